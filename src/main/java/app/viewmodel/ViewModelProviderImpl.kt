/*
 * Provides cached view models. A stored instance of the requested class is reused; otherwise the
 * factory builds a new one, which replaces whatever was stored under the key.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.viewmodel2.ViewModelCreator
import kotlin.reflect.KClass

/**
 * Returns the view models kept in [store], creating missing ones with [factory].
 */
class ViewModelProviderImpl internal constructor(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras,
)
{
    /**
     * Passing an existing key with a different class makes the stored instance be replaced rather
     * than returned.
     */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String = ViewModelCreator.defaultKey(modelClass)): T
    {
        val viewModel = store.get(key)

        // isInstance is false for null, so a missing key also falls through to creation, and the
        // !! on the next line cannot fail.
        if (modelClass.isInstance(viewModel))
        {
            (factory as? ViewModelProvider.OnRequeryFactory)?.onRequery(viewModel!!)
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }

        // The extras are copied and the key is added under ViewModelKey, so the factory sees the
        // key without the shared extras being changed.
        val creationExtras = MutableCreationExtras(extras)
            .apply { this[ViewModelCreator.ViewModelKey] = key }
        val createdViewModel = app.viewmodel.create(factory, modelClass, creationExtras)
        // Storing before returning means the next call with this key gets the same instance.
        store.put(key, createdViewModel)
        return createdViewModel as T
    }
}
