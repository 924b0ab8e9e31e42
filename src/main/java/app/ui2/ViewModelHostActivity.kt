/*
 * Companion helpers that fetch ViewModels scoped to the calling screen by casting its context to
 * ViewModelStoreOwner. A context that is not an owner makes the cast throw ClassCastException.
 * Within one owner, each call returns the same cached instance.
 */
package app.ui2

import app.account.AccountViewModel
import app.account.AuthViewModel
import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.development.wellefen.galbevo.bookshelf.BookshelfRepository
import app.wellefen.content.ContentViewModel
import app.wellefen.content.HighlightViewModel
import app.wellefen.content.LibrarySyncViewModel
import search.SearchViewModel
import app.ui.base.BaseFactory

abstract class ViewModelHostActivity : Activity() {

    companion object {

        /**
         * Query and category reach the factory only when the SearchViewModel is first created for
         * this owner. Later calls with other values get the existing instance unchanged.
         */
        fun getArgsViewModel(context: Context, query: String? = null, category: String? = null): SearchViewModel {
            val homeViewModelFactory = BaseFactory.FactoryArg(context, query, category, SearchViewModel::class.java)
            return ViewModelProvider(context as ViewModelStoreOwner, homeViewModelFactory)[SearchViewModel::class.java]
        }
        /**
         * These getters pass no factory, so the owner's default factory creates each class on
         * first use. The returned type decides the instance; for example, getProgressViewModel
         * yields the AccountViewModel.
         */
        fun getBookshelfViewModel(context: Context): BookshelfRepository {
            return ViewModelProvider(context as ViewModelStoreOwner)[BookshelfRepository::class.java]
        }
        fun getProgressViewModel(context: Context): AccountViewModel {
            return ViewModelProvider(context as ViewModelStoreOwner)[AccountViewModel::class.java]
        }
        fun getReaderViewModel(context: Context): HighlightViewModel {
            return ViewModelProvider(context as ViewModelStoreOwner)[HighlightViewModel::class.java]
        }
        fun getSearchViewModel(context: Context): ContentViewModel {
            return ViewModelProvider(context as ViewModelStoreOwner)[ContentViewModel::class.java]
        }
        fun getNotesViewModel(context: Context): AuthViewModel {
            return ViewModelProvider(context as ViewModelStoreOwner)[AuthViewModel::class.java]
        }
        fun getThemeViewModel(context: Context): LibrarySyncViewModel {
            return ViewModelProvider(context as ViewModelStoreOwner)[LibrarySyncViewModel::class.java]
        }

    }

}
