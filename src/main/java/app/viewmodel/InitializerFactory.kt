/*
 * Factory that passes the requested class, as a Kotlin class, to ViewModelCreator.createViewModel,
 * together with the extras and all of its initializers. The extras here are the androidx
 * CreationExtras type, not the class of the same name in this package.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.viewmodel2.ViewModelCreator

class InitializerFactory internal constructor(
    private vararg val initializers: Initializer,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T {
        val kotlinClass = modelClass.kotlin
        // The cast to T is unchecked, so a result of the wrong type fails only where the caller
        // uses it.
        return ViewModelCreator.createViewModel(
            kotlinClass, extras, *initializers
        ) as T
    }
}
