/*
 * Collects one initializer per view-model class and turns them into a provider factory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.ViewModelCreator
import app.viewmodel2.getClassName
import kotlin.reflect.KClass

class FactoryBuilder {
    private val initializers = mutableMapOf<KClass<*>, Initializer>()

    fun addInitializer(
        clazz: KClass<*>,
        initializer: (CreationExtras) -> ViewModel,
    ) {
        // Registering a second initializer for the same class throws IllegalArgumentException, so
        // each class maps to exactly one initializer.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: " +
                "${getClassName(clazz)}."
        }
        initializers[clazz] = Initializer(clazz, initializer)
    }

    fun build(): ViewModelProvider.Factory {
        // Each call passes the initializers registered up to that point.
        return ViewModelCreator.createFactory(initializers.values)
    }
}
