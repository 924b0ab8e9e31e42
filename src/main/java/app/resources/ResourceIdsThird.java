/*
 * Holds eight mutable ints named after their ascending starting literals, 2131689473 to
 * 2131689484, and one final alias of the R.menu entry statusMenu.
 */
package app.resources;

import app.development.wellefen.R;

public abstract class ResourceIdsThird {
  public static int resId2131689473 = 2131689473;

  public static int resId2131689474 = 2131689474;

  public static int resId2131689475 = 2131689475;

  public static int resId2131689477 = 2131689477;

  public static int resId2131689479 = 2131689479;

  public static int resId2131689480 = 2131689480;

  public static int resId2131689481 = 2131689481;

  public static int resId2131689484 = 2131689484;
  public static final int statusMenu = R.menu.statusMenu;
}
