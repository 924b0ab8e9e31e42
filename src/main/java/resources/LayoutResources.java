/*
 * Holds the two generated password dialog layout ids as constants here.
 */
package resources;

import app.development.wellefen.R;

public final class LayoutResources {
    public static final int dialog_change_password = R.layout.dialog_change_password;
    public static final int dialog_change_password_mode = R.layout.dialog_change_password_mode;
}
