/*
 * Supplies a ViewModelProvider factory that picks the view model to build by the classModel given
 * at construction, not by the modelClass the provider passes in.
 */
package app.ui.base

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import search.SearchViewModel

open class BaseFactory : ViewModel() {
    class FactoryArg(
        private val context: Context,
        private val argument: String?,
        private val controller: String?,
        private val classModel : Class<*>
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {


            val model = when {
                // Only SearchViewModel is built, from the stored context, argument and controller.
                classModel == SearchViewModel::class.java -> SearchViewModel(context,argument, controller)
                else -> null
            }
            return model as T
        }
    }
}
