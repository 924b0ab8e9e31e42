/*
 * Holds the status bar color id, copied from the R.color field of the same name.
 */
package app.resources;

import app.development.wellefen.R;

public final class ColorIds {
    public static final int statusBar = R.color.statusBar;
}
