/*
 * Holds four animation resource ids as static int constants, each copied from the R.anim field of
 * the same name.
 */
package app.resources;

import app.development.wellefen.R;

public final class AnimationResources {
    public static final int fadeEnter = R.anim.fadeEnter;
    public static final int fadeUpEnter = R.anim.fadeUpEnter;
    public static final int zoomEnter = R.anim.zoomEnter;
    public static final int holdExit = R.anim.holdExit;
}
