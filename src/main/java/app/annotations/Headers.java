/*
 * Runtime-retained annotation requiring a string array, with allowUnsafeNonAsciiValues false
 * unless set.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Headers {

    boolean allowUnsafeNonAsciiValues() default false;

    String[] value();
}
