/*
 * Holds the app theme's generated style id as a constant.
 */
package style;

import app.development.wellefen.R;

public final class Themes {
    public static final int appTheme = R.style.AppTheme;
}
