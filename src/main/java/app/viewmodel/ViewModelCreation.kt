/*
 * Creates a view model through a factory. If the factory lacks the newer method
 * (AbstractMethodError), it falls back from the KClass overload to the Class overload with extras,
 * and then to the one without extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal fun <T : ViewModel> create(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<T>,
    extras: CreationExtras,
): ViewModel =
    try {
        factory.create(modelClass, extras)
    } catch (e: AbstractMethodError) {
        try {
            factory.create(modelClass.java, extras)
        } catch (e: AbstractMethodError) {
            // Extras are dropped in this last fallback.
            factory.create(modelClass.java)
        }
    }
