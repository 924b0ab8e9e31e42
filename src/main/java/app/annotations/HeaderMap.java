/*
 * Runtime-retained annotation whose only element, allowUnsafeNonAsciiValues, defaults to false.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HeaderMap {

    boolean allowUnsafeNonAsciiValues() default false;
}
