package app.development.wellefen.galbevo.bookshelf

import kotlinx.coroutines.CoroutineScope

// Reloads the shelf source only while the grouped count is zero.
private class EmptyShelfReload(private val repository: BookshelfRepository) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val groupedSize = repository.groupedSize.value
        // A non-zero count leaves both the source and the refreshing flag as they are.
        if (groupedSize == 0) {
            repository.shelfSource.reload()
            // The refreshing flag is reset only after reload returns, so it stays set while the
            // reload is running.
            BookshelfRepository.setRefreshing(false)
        }
    }
}
