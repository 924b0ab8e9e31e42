/*
 * Holds resource ids of menu entries as constants; bookInfo comes from R.menu, the others from
 * R.id.
 */
package resources;

import app.development.wellefen.R;

public final class MenuIds {
    public static final int settings = R.id.settings;
    public static final int license = R.id.license;
    public static final int bookmark = R.id.bookmark;
    public static final int outline = R.id.outline;
    public static final int bookInfo = R.menu.bookInfo;
}
