/*
 * Exposes the actionBarSize theme attribute id from the app's R class as a constant.
 */
package attrs;

import app.development.wellefen.R;

public final class ThemeAttrs {
    public static final int actionBarSize = R.attr.actionBarSize;
}
