/*
 * Holds color ints parsed once with Color.parseColor when the class loads, so the static getters
 * return cached ints without parsing again. The class is abstract and has only static members, so
 * it is used without instances.
 */
package app.model;

import android.graphics.Color;

public abstract class ThemeColors {
    private static final int lightBackground = Color.parseColor("#FFFFFF");
    private static final int darkSurface = Color.parseColor("#121212");

    private static final int lightSurface = Color.parseColor("#FEFEFE");
    private static final int black = Color.parseColor("#000000");
    private static final int sepiaBackground = Color.parseColor("#faf4e8");
    /**
     * Parses the same string as darkSurface, so both getters return an equal int.
     */
    private static final int darkBackground = Color.parseColor("#121212");

    public static final int getLightBackground() {
        return lightBackground;
    }

    public static final int getDarkSurface() {
        return darkSurface;
    }

    public static final int getBlack() {
        return black;
    }

    public static final int getLightSurface() {
        return lightSurface;
    }

    public static final int getSepiaBackground() {
        return sepiaBackground;
    }

    public static final int getDarkBackground() {
        return darkBackground;
    }

}
