/*
 * Holds the save action's generated resource id as a constant.
 */
package resources;

import app.development.wellefen.R;

public final class IdResources {
    public static final int action_save = R.id.action_save;
}
