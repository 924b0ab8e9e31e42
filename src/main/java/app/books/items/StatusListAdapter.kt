/*
 * Lists books for one reading status, one row per Book, showing the cover, title, genre, author,
 * reading progress and the user's rating. When editable is true, each row gets a status menu.
 * Picking an option sets a new status, asks for confirmation only for unmarking, checks
 * connectivity, then calls the view model's toggleBookStatus in the given coroutine scope while
 * the shimmer runs. The result goes back through onUpdateFragment, and row taps go to onBookClick.
 * setItems replaces the whole list and redraws every row.
 */
package app.books.items

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.book.Book
import app.resources.ResourceIdsFirst
import app.resources.ResourceIdsThird
import app.resources.StringResources
import search.SearchViewModel
import app.ui.binding.ProfileBinding
import app.ui.helpers.isOnline
import app.ui.menu.MenuRegistrar
import app.ui.setDebouncedClickListener
import app.ui.statusbooks.StatusBooksFragment
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import com.facebook.shimmer.ShimmerFrameLayout
import kotlinx.coroutines.launch

/**
 * items may be null, which getItemCount treats as an empty list. name is the list owner's name and
 * appears in the rating text only when the list is not editable.
 */
class StatusListAdapter(
    private var items: List<Book>?,
    private val context: Context,
    private val editable: Boolean,
    private val name: String,
    private val bookViewModel: SearchViewModel,
    private val tabLayoutShimmer: ShimmerFrameLayout,
    private val coroutineScope: LifecycleCoroutineScope,
    private val onBookClick: (Book) -> Unit,
    private val onUpdateFragment: (NewStatusDataItem) -> Unit
) : RecyclerView.Adapter<StatusListAdapter.StatusViewHolder>() {

    // Método para actualizar la lista dinámicamente
    fun setItems(items: List<Book>?) {
        // notifyDataSetChanged rebinds every visible row rather than diffing, so each holder's
        // stored fields are refreshed on its next bind.
        this.items = items
        // Notifica que los datos han cambiado
        notifyDataSetChanged()
    }

    /**
     * Each row is inflated from BookAdapter.templateLarge, so that layout must provide every view
     * ProfileBinding exposes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        // Usar DataBindingUtil.inflate para crear el binding y el ViewHolder
        val binding = DataBindingUtil.inflate<ProfileBinding>(
            LayoutInflater.from(parent.context),
            BookAdapter.templateLarge,
            parent,
            false
        )
        return StatusViewHolder(binding)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        // The non-null assertion relies on RecyclerView binding only positions below getItemCount,
        // which is 0 while items is null.
        holder.bind(items!![position])
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Keeps copies of the bound book's fields so that the menu callback and the dialog, which run
     * later, act on the book this holder last showed.
     */
    inner class StatusViewHolder(private val binding: ProfileBinding) :
        RecyclerView.ViewHolder(binding.root), MenuRegistrar {

        // Declarar propiedades mutables
        private lateinit var title: String
        private lateinit var genre: String
        private lateinit var coverUrl: String
        private lateinit var author: String
        private lateinit var publicationId: String
        private lateinit var newStatus: String
        // Variable para el estado del libro
        private lateinit var currentStatus: String
        /**
         * isAvailable is filled from Book.uploadedByUser and isRead from Book.onBookshelf, and
         * both are passed to toggleBookStatus.
         */
        private var isAvailable: Boolean = false
        /**
         * Despite its name, progress holds the adapter position taken at bind time, not reading
         * progress. applyStatus uses it to pick the book it reports back.
         */
        private var progress: Int = 0
        /**
         * A rating of exactly 0.0 is what bind treats as not yet rated.
         */
        private var rating:Double = 0.0
        private var isRead:Boolean = false
        // Cargador de imágenes
        private val glideUtils by lazy{
            ImageLoader(context)
        }

        /**
         * The menu is registered only once per holder, at creation, and only when editable. After
         * that, bind only shows or hides the badge.
         */
        init {
            if (editable) {
                val menuButton = binding.profileBadge

                register(menuButton, ResourceIdsThird.statusMenu, this)
            }
        }

        // Método que maneja las opciones del menú
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            // handled starts true and becomes false only for an unknown item id. That value is
            // what the menu callback returns.
            var handled = true
            // Determinar el nuevo estado según la opción seleccionada
            when (menuItem.itemId) {
                ResourceIdsFirst.menuRead -> newStatus = "Leído"
                ResourceIdsFirst.menuReading -> newStatus = "Leyendo"
                ResourceIdsFirst.menuToRead -> newStatus = "Por leer"
                ResourceIdsFirst.menuAbandoned -> newStatus = "Abandonado"
                ResourceIdsFirst.menuUnmark -> newStatus = "Desmarcar"
                else -> handled = false
            }

            // Pedir confirmación antes de desmarcar
            if (newStatus == "Desmarcar") {
                // Only unmarking goes through the confirmation dialog. Every other status is
                // applied at once.
                showStatusDialog()
            } else {
                applyStatus()
            }

            return handled
        }

        private fun applyStatus() {
            // Aplicar el nuevo estado solo si hay conexión
            if (context.isOnline()) {
                // Choosing the status the book already has only shows a snackbar, for example
                // "¡<title> ya es un libro Leído!", and makes no view model call.
                if (currentStatus == newStatus) {
                    SnackbarHelper.showSnackbar(
                        context, "¡$title ya es un libro $newStatus!", itemView
                    )
                } else {
                    // Cambiar el estado del libro usando Kotlin corrutinas
                    StatusBooksFragment.startShimmer(tabLayoutShimmer)
                    // The coroutine runs in the lifecycle scope passed to the adapter, so its
                    // lifetime follows that scope.
                    coroutineScope.launch {
                        val status = bookViewModel.toggleBookStatus(
                            currentStatus, newStatus, isRead, publicationId, genre, isAvailable
                        )

                        // A false result is reported as the string "FAILURE" instead of the new
                        // status. The receiver of onUpdateFragment tells success from failure by
                        // that value.
                        val statusResult = if (status) newStatus else "FAILURE"
                        // The book is taken from items at the position stored during the last
                        // bind, not from the fields copied into this holder.
                        onUpdateFragment(NewStatusDataItem(statusResult, items!![progress]))
                    }
                }
            } else
                SnackbarHelper.showSnackbar(
                    context,
                    context.getString(StringResources.noInternetConnection),
                    itemView
                )
        }

        /**
         * applyStatus runs only when the callback reports a positive answer. Otherwise the book
         * keeps its status.
         */
        private fun showStatusDialog() {
            DialogHelper(context).showConfirmDialog(
                title = title,
                msg = context.getString(StringResources.unmarkBookMessage),
                labelPositive = "Aceptar"
            ) { confirmed ->
                if (confirmed!!) {
                    applyStatus()
                }
            }
        }

        // Método para enlazar datos al ViewHolder
        fun bind(itemStatus: Book) {
            // The locator is used only to work out the reading percentage further down.
            val locator = itemStatus.locator

            title = itemStatus.title
            genre = itemStatus.genre
            coverUrl = itemStatus.coverUrl
            author = itemStatus.author
            currentStatus = itemStatus.readingStatus
            isAvailable = itemStatus.uploadedByUser
            isRead = itemStatus.onBookshelf
            publicationId = itemStatus.publicationId
            rating = itemStatus.userRating
            progress = adapterPosition

            glideUtils.loadCover(itemStatus.coverUrl, binding.profileAvatar)
            binding.profileName.text = title
            // The genre strings "unknown" and "null" count as missing and hide the genre label.
            if (genre !in listOf(
                    "unknown",
                    "null"
                )
            ) {
                binding.profileLocation.text = genre
                ViewHelpers.showView(binding.profileLocation)
            } else ViewHelpers.hideView(binding.profileLocation)
            binding.profileEmail.text = author

            // Ocultar la opción del menú de estado si el usuario no es el usuario actual
            if (editable) ViewHelpers.showView(binding.profileBadge)
            else ViewHelpers.hideView(binding.profileBadge)

            // 🔄 Mostrar u ocultar porcentaje de lectura según estado
            if (itemStatus.readingStatus == "Leyendo") {
                // A locator that is null, "{}" or "null" counts as no progress and gives 0%. Any
                // other value goes to Book.calculateProgressPercent, and the result fills both the
                // text and the progress bar.
                val percent = if (locator != null && locator !in listOf("{}", "null")) {
                    Book.calculateProgressPercent(locator)
                } else 0

                binding.profileBio.text = "Porcentaje de lectura: ${percent}%"
                binding.profileProgress.progress = percent

                ViewHelpers.showView(binding.profileBio)
                ViewHelpers.showView(binding.profileProgress)
            } else {
                ViewHelpers.hideView(binding.profileProgress)
                ViewHelpers.hideView(binding.profileBio)
            }

            // Actualizar la UI según el rating del usuario
            if (rating == 0.0) {
                // When the list belongs to someone else, the unrated message names that person
                // through name.
                binding.profileStatus.text =
                    if (!editable) "$name aún no ha calificado este libro."
                    else "Aún no has calificado este libro."
                ViewHelpers.hideView(binding.profileRatingBar)
            } else {
                // Set the text of reading status
                binding.profileStatus.text =
                    if (editable) "Lo calificaste con:" else "$name lo calificó con:"
                ViewHelpers.showView(binding.profileRatingBar)
                // The Double rating is converted to Float for the RatingBar, so 4.5 becomes 4.5f.
                binding.profileRatingBar.rating = rating.toFloat()
            }
            // Configurar el clic en el item
            binding.root.setDebouncedClickListener {
                // The click passes the Book captured by this bind, so a rebind with another book
                // also replaces the listener.
                onBookClick(itemStatus)
            }
        }
    }
}
