package app.development.wellefen.galbevo.bookshelf

import android.view.View
import app.development.wellefen.galbevo.utils.IndexActivity
import app.resources.ResourceIdsFirst

/** The bottom navigation of the running IndexActivity; only read while that screen exists. */
val IndexActivity.Companion.bottomBar: View
    get() = instance!!.findViewById(ResourceIdsFirst.bottom_nav)
