/*
 * Exposes FirestoreRefs.isAnonymousUser as a no-argument function that returns a nullable Boolean.
 */
package app.development.wellefen.bookapp.ui.activity

import app.development.wellefen.app.FirestoreRefs

object LoginStateProvider : Function0<Boolean?> {
    override fun invoke(): Boolean? {
        return FirestoreRefs.isAnonymousUser()
    }
}
