/*
 * Gathers color resource ids as static int constants, each copied from the R.color field of the
 * same name, so callers can name a color through this class.
 */
package app.resources;

import app.development.wellefen.R;

/**
 * The class has only static fields; the ints are passed on as they stand, and nothing here
 * resolves them to an actual color.
 */
public final class ColorResources {
    public static final int refreshIndicator = R.color.refreshIndicator;
    public static final int primary = R.color.primary;
    public static final int primaryDark = R.color.primaryDark;
    public static final int surface = R.color.surface;
    public static final int onSurface = R.color.onSurface;
    public static final int hint = R.color.hint;
    public static final int accent = R.color.accent;
    public static final int error = R.color.error;
    public static final int divider = R.color.divider;
    public static final int textSecondary = R.color.textSecondary;
    public static final int background = R.color.background;
    public static final int outline = R.color.outline;
    public static final int button = R.color.button;
    public static final int link = R.color.link;
    public static final int icon = R.color.icon;
    /**
     * white and black are ids like the rest, so what they paint depends on the resources they
     * name, not on these names.
     */
    public static final int white = R.color.white;
    public static final int black = R.color.black;
    public static final int text = R.color.text;
    public static final int shadow = R.color.shadow;
    public static final int tint = R.color.tint;
    public static final int highlight = R.color.highlight;
    public static final int selected = R.color.selected;
    public static final int disabled = R.color.disabled;
    public static final int subtle = R.color.subtle;
    public static final int muted = R.color.muted;
}
