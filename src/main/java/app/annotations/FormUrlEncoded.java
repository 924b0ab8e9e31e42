/*
 * Runtime-retained marker annotation without elements, detectable by reflection at run time.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FormUrlEncoded {
}
