/*
 * Holds the save menu resource's generated id as a constant.
 */
package resources;

import app.development.wellefen.R;

public final class MenuResources {
    public static final int menu_save = R.menu.menu_save;
}
