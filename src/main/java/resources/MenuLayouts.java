/*
 * Holds the reader menu resource's generated id as a constant.
 */
package resources;

import app.development.wellefen.R;

public final class MenuLayouts {
    public static final int reader = R.menu.reader;
}
