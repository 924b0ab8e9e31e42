/*
 * Runtime-retained annotation requiring a string value, with encoded defaulting to false.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Path {
    boolean encoded() default false;

    String value();
}
