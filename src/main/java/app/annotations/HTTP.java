/*
 * Runtime-retained annotation requiring a method string, with an optional path and hasBody false
 * by default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HTTP {
    boolean hasBody() default false;

    String method();

    String path() default "";
}
