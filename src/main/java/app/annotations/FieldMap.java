/*
 * Runtime-retained annotation whose only element is an encoded flag, false unless set.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldMap {

    boolean encoded() default false;
}
