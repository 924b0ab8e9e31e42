/*
 * Pairs a view-model class with the function that builds an instance of it from creation extras,
 * and exposes both through getters.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

class Initializer internal constructor(
    private val clazz: KClass<*>,
    private val initializer: (CreationExtras) -> ViewModel,
){
    fun getClazz(): KClass<*>
    {
        return clazz
    }

    fun getInitializer(): (CreationExtras) -> ViewModel
    {
        return initializer
    }
}
