/*
 * Shows the user's books in a grid laid over a grid of placeholders, and runs imports from the
 * device's document picker or from a typed URL. Books flow from BookshelfRepository.books through
 * observeBooks, which keeps only those whose href PathUtil reports as available, into
 * BookshelfAdapter. On resume, syncProgress reloads that list when the UPDATE_PROGRESSION_KEY
 * preference is set. Repository events go to handleEvent, which shows a snackbar and, for every
 * event except Open, hides the progress panel, clears filterSuppressed and ends the sync through
 * LibraryService. A URI import sets filterSuppressed, starts BookService and follows
 * LibraryService's progress flows, so list updates pause until the next non-Open event arrives.
 */
package app.development.wellefen.galbevo.bookshelf

import adapter.BookshelfAdapter
import adapter.PlaceholderAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.development.wellefen.R
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.app.Index
import app.ui.binding.RefreshListBinding
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.book.Book
import app.development.wellefen.galbevo.data.model.PlaceholderBook
import app.development.wellefen.galbevo.opds.GridAutoFitLayoutManager
import app.development.wellefen.galbevo.reader.ReaderContract
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.service.BookService
import app.development.wellefen.utilsapp.service.isRunning
import app.ui.base.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.readium.r2.shared.util.AbsoluteUrl
import delegates.viewBinding
import app.ui.helpers.getBooleanPref
import app.ui.helpers.isOnline
import app.ui.helpers.putBooleanPref
import app.ui.helpers.startActivitySimple
import app.ui2.DialogHelper
import androidx.core.content.ContextCompat
import app.ui2.SnackbarHelper
import app.ui2.ViewHelpers
import app.ui2.ViewModelHostActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import paths.PathUtil
import app.sync.LibraryService
import timber.log.Timber

/**
 * The bookshelf fragment, displays the bookshelf with the user's books.
 */
class BookshelfFragment : BaseFragment() {
    /**
     * Filled by setBinding from onCreateView. It must not be read before onCreateView has run.
     */
    private var binding: RefreshListBinding by viewBinding(this)

    /**
     * Resolved in onViewCreated, from IndexActivity.bookshelfRepository when that is non-null and
     * otherwise from the host activity's view model.
     */
    private lateinit var bookshelfViewModel: BookshelfRepository

    /**
     * Built in onViewCreated. Its first callback goes to loadCover and its second to confirmBook.
     */
    private lateinit var bookshelfAdapter: BookshelfAdapter

    private lateinit var documentPickerLauncher: ActivityResultLauncher<String>

    /**
     * Results from this launcher go to onReaderResult. Books opened through the Open event are
     * started with startActivity, so they return nothing here.
     */
    private lateinit var readerResultLauncher: ActivityResultLauncher<Book>

    /**
     * Counts the placeholders added so far. It is a field, like placeholderItems, so a later
     * setupGrid call only adds the placeholders still missing.
     */
    private var itemCount = 0

    /**
     * While true, observeBooks drops every emission, so the grid keeps its current list.
     * importFromUri sets it and handleEvent clears it for any event other than Open.
     */
    private var filterSuppressed = false

    private var attachListener = AttachStateListener()

    /**
     * Column width handed to GridAutoFitLayoutManager for both the book grid and the placeholder
     * grid.
     */
    private val columnWidth = 160

    private var needsRefresh = true

    /**
     * Holds the loadingState collector so that the collector can cancel itself once it has seen
     * the first true value.
     */
    private var observerJob: Job? = null

    override fun onResume() {
        super.onResume()

        // Does nothing unless UPDATE_PROGRESSION_KEY is set, which importFromUri does before
        // starting BookService.
        syncProgress()

        loadLastBook()

        // Cancels whichever dialog sharedDialog points to at this moment. loadCover, importBook
        // and syncProgress each replace that reference when they run.
        sharedDialog?.cancel()
    }

    private fun handleEvent(event: BookshelfRepository.Event) {
        // Only Offline, Failed, Empty and Synced produce a message. Done, Open and any other event
        // give null, so no snackbar is shown for them.
        val snackbarMessage = when (event) {
            is BookshelfRepository.Event.Done -> {
                getString(R.string.import_done)

                IndexActivity.profileImageView?.let { ViewHelpers.hideView(it) }

                sharedDialog?.cancel()

                // The list ignored the shelf's changes while the import ran, so it is read again.
                syncProgress()

                null
            }

            is BookshelfRepository.Event.Open -> {
                // Built from ReaderContract but started with plain startActivity, so
                // onReaderResult is not called for books opened this way.
                startActivity(ReaderContract().createIntent(requireContext(), event.book))

                null
            }

            BookshelfRepository.Event.Offline,
            BookshelfRepository.Event.Failed,
            BookshelfRepository.Event.Empty -> getString(R.string.bookshelf_error)

            BookshelfRepository.Event.Synced -> {
                syncProgress()

                getString(R.string.bookshelf_synced)
            }

            else -> null
        }

        if (snackbarMessage != null) {
            // The fourth argument is true only for Synced. The same 60 is passed in the other
            // SnackbarHelper call.
            SnackbarHelper.show(
                requireContext(),
                snackbarMessage,
                binding.root,
                event == BookshelfRepository.Event.Synced,
                60
            )
        }

        // Open is left out so that opening a book does not reset the import state or close the
        // progress panel of an import that is still running.
        if (event !is BookshelfRepository.Event.Open) {
            ViewHelpers.hideView(binding.includedBinding.root)

            // needsRefresh is only written in this class; no read of it appears here.
            needsRefresh = true
            filterSuppressed = false
            sharedDialog?.cancel()

            // Closes the dialog that importFromUrl and importFromUri leave open. For those imports
            // this is the only place it is dismissed.
            loadingDialog.cancel()

            viewLifecycleOwner.lifecycleScope.launch {
                LibraryService.finishBookshelfSync(
                    requireActivity(),
                    isConfigActive = false,
                    showBottomBar = false
                )
            }
        }
    }

    /**
     * Connectivity is checked twice: first with isOnline before any dialog is shown, then with
     * FirestoreRefs.hasServerTime inside the coroutine. A failure at either step stops the import.
     */
    private fun importFromUrl(publication: AbsoluteUrl) {
        val ctx = requireContext()

        if (!ctx.isOnline()) {
            DialogHelper.showNoNetworkDialog(ctx)

            return
        }

        // Mostrar loading inmediatamente
        loadingDialog.show()

        viewLifecycleOwner.lifecycleScope.launch {
            // Verificar conexión
            val isConnected = FirestoreRefs.hasServerTime()

            if (isConnected) {
                // SHARED PREFERENCES UPDATE
                requireContext().putBooleanPref("P_F_E_S_KEY", true)

                // The result is not awaited here. The loading dialog stays open until a later
                // event reaches handleEvent.
                bookshelfViewModel.addBookFromPublication("-1", isImport = true, publication = publication)

            } else {
                primaryHelper.showNetworkError(true)

                sharedDialog?.cancel()

                loadingDialog.cancel()
            }
        }
    }

    /**
     * Follows the same two connectivity checks as importFromUrl, but hands the work to BookService
     * instead of the repository.
     */
    private fun importFromUri(uri: Uri) {
        val context = requireContext()

        if (context.isOnline()) {
            loadingDialog.show()

            viewLifecycleOwner.lifecycleScope.launch {
                if (FirestoreRefs.hasServerTime()) {
                    // Freezes the grid so partial results from the service don't replace the list
                    // while the import runs. handleEvent unfreezes it.
                    filterSuppressed = true

                    ViewHelpers.showView(binding.includedBinding.root)

                    requireContext().putBooleanPref("P_F_E_S_KEY", true)

                    // Marks the list as stale, so the next syncProgress (on resume or after Done
                    // or Synced) reloads the books from the repository.
                    requireContext().putBooleanPref("UPDATE_PROGRESSION_KEY", true)

                    // Started before the service, so that the first progress and size values reach
                    // the panel.
                    observeProgress()

                    // The uri travels as its string form in "U_IM_KEY", together with the
                    // "IM_FR_PU_DE_KEY" flag.
                    requireActivity().startService(
                        Intent(requireActivity(), BookService::class.java)
                            .putExtra("IM_FR_PU_DE_KEY", true).putExtra("U_IM_KEY", uri.toString())
                    )

                } else {
                    primaryHelper.showNetworkError(true)

                    sharedDialog?.cancel()

                    loadingDialog.cancel()
                }
            }
        } else {
            DialogHelper.showNoNetworkDialog(context)
        }
    }

    private fun launchDocumentPicker() {
        val ctx = requireContext()

        // Recorded before the picker opens and cleared in onDocumentPicked. If onViewCreated later
        // finds it still true, showStoragePermissionDialog runs instead.
        ctx.putBooleanPref("IS_DOC_PIC_LAUN_KEY", true)

        documentPickerLauncher.launch("*/*")
    }

    private fun observeBooks() {
        bookshelfViewModel.books.onEach { books ->
            if (!filterSuppressed) {
                // Keeps a book only when its href is non-null and PathUtil.isAvailable accepts it.
                // A null list becomes an empty one.
                val validBooks = books?.filter { book ->
                    book.href?.let { href -> PathUtil.isAvailable(href) } == true
                } ?: emptyList()

                bookshelfAdapter.submitList(validBooks)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Refuses to open the add dialog while BookService is importing or busy, or while the
     * repository is refreshing. In that case only an informational dialog appears.
     */
    private fun onAddBookClick(fragment: BookshelfFragment, view: View) {
        // si ya se esta ejecutando el proceso de importacion
        if (BookService.isImporting() || BookService.isBusy() || BookshelfRepository.isRefreshing) {
            fragment.primaryHelper.showConfirmDialog(
                fragment.getString(R.string.import_in_progress_title),
                fragment.getString(R.string.import_in_progress_message),
                "Entenido"
            ) {}
            return
        }

        // Captured by the choice listener below and read when Accept is pressed. 0 is the first
        // entry of add_book_options and opens the document picker; any other index opens the URL
        // dialog.
        var selectedOption = 0

        MaterialAlertDialogBuilder(fragment.requireContext()).setTitle(fragment.getString(R.string.add_book_title))
            .setIcon(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.dialog_icon))
            .setNegativeButton(fragment.getString(R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            .setPositiveButton(fragment.getString(R.string.accept)) { _, _ ->

                if (selectedOption == 0) {
                    fragment.launchDocumentPicker()
                } else {
                    val text = EditText(fragment.requireContext())

                    val dialog = MaterialAlertDialogBuilder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.add_book_title))
                        .setIcon(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.dialog_icon))
                        .setTitle(R.string.add_book_url_title).setView(text)
                        .setNegativeButton(R.string.cancel) { dialog, _ ->
                            dialog.cancel()
                        }.setPositiveButton(fragment.getString(R.string.accept), null).show()

                    // The button is fetched after show() and given its own listener, because the
                    // positive button was passed a null listener. This way an invalid URL keeps
                    // the dialog open instead of dismissing it.
                    val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

                    positiveButton.setOnClickListener {
                        val url = AbsoluteUrl(text.text.toString())

                        // Two checks must pass: AbsoluteUrl must return non-null and URLUtil must accept
                        // the raw text. Otherwise the field shows an error and the dialog stays
                        // open.
                        if (url == null || !URLUtil.isValidUrl(text.text.toString())) {
                            text.error = fragment.getString(R.string.invalid_url)
                        } else {
                            // fragment.flag decides the route: when false the URL is imported,
                            // when true the login prompt is shown instead.
                            if (!fragment.flag) {
                                fragment.importFromUrl(url)
                            } else {
                                showLoginPrompt(fragment.requireContext(), fragment.primaryHelper)
                            }

                            dialog.cancel()
                        }
                    }
                }
            }.setSingleChoiceItems(R.array.add_book_options, selectedOption) { _, which ->
                selectedOption = which
            }.show()
    }

    /**
     * Empties the grid, then starts one more observeBooks collector, which resubmits the
     * repository's current list. The spinner is stopped at once rather than when the data arrives.
     */
    private fun onRefresh(fragment: BookshelfFragment, swipe: SwipeRefreshLayout) {
        fragment.bookshelfAdapter.submitList(emptyList())

        fragment.observeBooks()

        swipe.isRefreshing = false
    }

    private fun onDocumentPicked(fragment: BookshelfFragment, uri: Uri?) {
        // Cleared before the null check, so a cancelled picker (null uri) also clears the flag.
        fragment.requireContext().putBooleanPref("IS_DOC_PIC_LAUN_KEY", false)
        uri ?: return

        if (fragment.requireContext().isOnline()) {
            fragment.importFromUri(uri)
        } else {
            DialogHelper.showNoNetworkDialog(fragment.requireContext())
        }
    }

    private fun onReaderResult(fragment: BookshelfFragment, result: ReaderContract.ReaderResult?) {
        // A null result means the reader returned nothing; the last-read book is then left
        // unchanged.
        if (result == null) return

        try {
            fragment.bookshelfViewModel.updateLastRead(result.book)
        } catch (e: Exception) {
            Timber.e(e, "in tryOrLog()")
        }
    }

    /**
     * Renamed on the JVM so it does not clash with the setter generated for the delegated binding
     * property, which has the same signature.
     */
    @JvmName("assignBinding")
    private fun setBinding(s: RefreshListBinding) {
        binding = s
    }

    // Ajusta los márgenes inferiores según la barra inferior
    private fun adjustLayoutMargins() {
        val s = binding

        // Assigning the params back makes the view lay out again with the new bottom margin
        // computed by buildLayoutParams.
        s.primaryList.apply {
            layoutParams = this.buildLayoutParams(false)
        }

        s.addButton.apply {
            layoutParams = this.buildLayoutParams(true)
        }
    }

    private fun observeProgress() {
        // Each call launches three new collectors tied to the view's lifecycle; they run until the
        // view is destroyed.
        LibraryService.progressFlow.onEach {
            binding.includedBinding.progressBar.progress = it.toInt()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        LibraryService.sizeFlow.onEach {
            val progressView = binding.includedBinding

            ViewHelpers.showView(progressView.root)

            progressView.titleText.text = BookshelfRepository.sizeText

            // For example, a size value of 12 with LibraryService.totalSize at 40 shows "12MB"
            // above "/ 40MB".
            progressView.subtitleText.text = "${it}MB"

            progressView.countText.text = "/ ${LibraryService.totalSize}MB"
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        LibraryService.isRefreshingFlow.onEach {
            // When a refresh starts, the last read book is refreshed first. Then the Empty event
            // runs handleEvent, which shows the error snackbar and resets the import state.
            if (it) {
                checkLastReadBook()

                handleEvent(BookshelfRepository.Event.Empty)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Runs when the view is recreated while a picker launch was still pending. It clears that
     * flag, ends the bookshelf sync and explains the situation in a dialog.
     */
    private fun showStoragePermissionDialog() {
        requireContext().putBooleanPref("IS_DOC_PIC_LAUN_KEY", false)

        viewLifecycleOwner.lifecycleScope.launch {
            LibraryService.finishBookshelfSync(
                requireActivity(),
                isConfigActive = false,
                showBottomBar = false
            )
        }

        primaryHelper.showConfirmDialog(
            getString(R.string.document_picker_title), getString(R.string.document_picker_message), "Entenido"
        ) {}
    }

    /* LOGIC */
    private fun importBook(book: Book) {
        // Unlike the import paths, this one uses sharedDialog and closes it itself once addBook
        // returns, whether it succeeded or not.
        val context = requireContext()

        if (!context.isOnline()) {
            DialogHelper.showNoNetworkDialog(context)

            return
        }

        sharedDialog = primaryHelper.createLoadingDialog(getString(R.string.book_processing))

        sharedDialog!!.show()

        viewLifecycleOwner.lifecycleScope.launch {
            val success = bookshelfViewModel.addBook(book)

            if (success) {
                SnackbarHelper.show(
                    requireContext(),
                    getString(R.string.book_processed),
                    binding.root,
                    false,
                    60
                )
            } else {
                val helper = primaryHelper

                val connected = FirestoreRefs.hasServerTime()

                // The helper receives true when hasServerTime reports no connection and false when
                // the server is reachable but addBook failed.
                helper.showNetworkError(!connected)
            }

            sharedDialog!!.cancel()
        }
    }

    /**
     * Books without a databaseId are ignored. Otherwise the cover appears at once, and the local
     * copy is then looked up by publicationId.
     */
    private fun loadCover(book: Book) {
        if (book.databaseId == null) return

        // This throws if IndexActivity.profileImageView is null.
        val cover = IndexActivity.profileImageView!!

        ViewHelpers.showView(cover)

        secondaryHelper.loadCover(book.coverUrl, cover)

        sharedDialog = primaryHelper.createLoadingDialog("")

        sharedDialog!!.show()

        viewLifecycleOwner.lifecycleScope.launch {
            val localBook =
                bookshelfViewModel.findBookByPublicationId(book.publicationId)

            val href = localBook?.href

            // A local copy counts only when it has an href that PathUtil.isMissing rejects.
            // Otherwise the cover is hidden and the not-found dialog is shown.
            if (href != null && !PathUtil.isMissing(href)) {
                startBookService()

                // Only a negative answer hides the cover and closes the dialog here. When the book
                // exists, both are left as they are.
                bookshelfViewModel.verifyBook(
                    book,
                    onExists = { exists ->
                        if (!exists) {
                            ViewHelpers.hideView(cover)

                            sharedDialog?.cancel()
                        }
                    })
            } else {
                ViewHelpers.hideView(cover)

                sharedDialog?.cancel()

                primaryHelper.showConfirmDialog(
                    getString(R.string.book_not_found_title), getString(R.string.book_not_found_message), "Entenido"
                ) {}
            }
        }
    }

    private fun setupGrid() {
        viewLifecycleOwner.lifecycleScope.launch {
            val size = bookshelfViewModel.getBookshelfSize()

            // The grid gets at least 24 placeholders, and otherwise one more than the bookshelf
            // size. For example, a size of 10 gives 24 and a size of 30 gives 31.
            if (size < 24) {
                while (itemCount < 24) {
                    placeholderItems.add(PlaceholderBook())

                    itemCount++
                }
            } else {
                while (itemCount < size + 1) {
                    placeholderItems.add(PlaceholderBook())

                    itemCount++
                }
            }

            // The adapter receives the same placeholderItems list that the loops above fill.
            val adapter = PlaceholderAdapter(placeholderItems, requireContext())

            binding.secondaryList.apply {
                setHasFixedSize(true)

                layoutManager = GridAutoFitLayoutManager(requireContext(), columnWidth)

                this.adapter = adapter
            }
        }
    }

    /**
     * Loading dialog shown while a book is being imported.
     */
    private val loadingDialog by lazy { primaryHelper.createLoadingDialog(getString(R.string.bookshelf_loading)) }

    /**
     * Placeholder books used to fill the placeholder RecyclerView.
     */
    private val placeholderItems: MutableList<PlaceholderBook> = mutableListOf()

    /**
     * Extension function that adjusts the bottom margin of the views according to the bottom bar visibility.
     */
    private fun View.buildLayoutParams(isActionButtonElement: Boolean): FrameLayout.LayoutParams {
        // Assumes the view sits in a FrameLayout; any other params type makes this cast throw.
        val params = this.layoutParams as FrameLayout.LayoutParams

        // Margins are assigned in pixels. With the bottom bar hidden, the add button gets 80 and
        // the list 0; with it visible, they get 185 and 100.
        params.bottomMargin = if (!ViewHelpers.isViewVisible(IndexActivity.bottomBar)) {
            if (isActionButtonElement) 80 else 0
        } else if (isActionButtonElement) {
            185
        } else {
            100
        }

        return params
    }

    /**
     * Refreshes the last opened book; errors are logged and returned.
     */
    private suspend fun checkLastReadBook(): Any {
        try {
            val bookId = BookshelfRepository.lastBookId.value

            // -1 means no last book is recorded, so nothing is refreshed.
            if (bookId == -1L) return Unit

            val book = bookshelfViewModel.findBookByDatabaseId(bookId)
                ?: return Unit

            bookshelfViewModel.refreshBook(book, true)

            return Unit
        } catch (e: Exception) {
            Log.e("ERROR APP", e.toString())

            // The exception is wrapped and returned rather than thrown. The caller in
            // observeProgress ignores the return value.
            return Exception(e)
        }
    }

    /* LIFECYCLE */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setColorSchemeColors(
            ViewHelpers.resolveColor(requireContext(), R.color.secondaryTextColor)
        )

        // Links the root view to appIndex.readium whenever it is attached to a window and unlinks
        // it on detach.
        view.addOnAttachStateChangeListener(attachListener)

        bookshelfViewModel =
            IndexActivity.bookshelfRepository ?: ViewModelHostActivity.getBookshelfViewModel(requireActivity())

        setupGrid()

        // receiveAsFlow consumes each event once. Events that arrive while BookService is
        // importing are dropped, not delayed.
        bookshelfViewModel.events.receiveAsFlow().onEach { event ->
            if (!BookService.isImporting()) {
                handleEvent(event)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        bookshelfAdapter = BookshelfAdapter(
            { book -> loadCover(book) },
            { book -> confirmBook(book) }
        )

        // Both launchers are registered here, while the fragment is still in the CREATED state,
        // where registration is still allowed.
        documentPickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onDocumentPicked(this, uri)
        }

        readerResultLauncher = registerForActivityResult(ReaderContract()) { result ->
            onReaderResult(this, result)
        }

        binding.primaryList.apply {
            setHasFixedSize(true)

            layoutManager = GridAutoFitLayoutManager(requireContext(), columnWidth)

            adapter = bookshelfAdapter
        }

        // Must follow the adapter's creation, because every emission is submitted to
        // bookshelfAdapter.
        observeBooks()

        setupListeners()

        // A true flag means the picker was opened and its result never came back to
        // onDocumentPicked.
        if (requireContext().getBooleanPref("IS_DOC_PIC_LAUN_KEY", false)) {
            showStoragePermissionDialog()
        }

        // Margins are adjusted once, at the first true value, and the collector then cancels
        // itself. If IndexActivity.instance is null, nothing is observed and the margins keep
        // their layout values.
        observerJob = IndexActivity.instance?.loadingState?.onEach { login ->
            if (login) {
                adjustLayoutMargins()

                observerJob?.cancel()
            }
        }?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = RefreshListBinding.inflate(inflater, container, false).also { setBinding(it) }.let { binding.root }

    fun setupListeners() = with(binding) {
        val fragment = this@BookshelfFragment

        root.setOnRefreshListener { onRefresh(fragment, root) }

        /**
         * Create a dialog to add a book to the collection from storage or from a URL.
         */
        addButton.setOnClickListener { onAddBookClick(fragment, it) }
    }

    /**
     * Recarga los libros cuando hay progreso pendiente de actualizar
     */
    private fun syncProgress() {
        // Returns at once unless an import marked the list as stale, so an ordinary resume does no
        // reload.
        if (!requireContext().getBooleanPref("UPDATE_PROGRESSION_KEY", false)) return

        sharedDialog = primaryHelper.createLoadingDialog("")

        sharedDialog!!.show()

        viewLifecycleOwner.lifecycleScope.launch {
            val adapter = bookshelfAdapter

            val validBooks = ArrayList<Book>()

            val books = bookshelfViewModel.loadBooks()

            if (books != null) {
                for (book in books) {
                    val href = book.href

                    if (href != null && PathUtil.isAvailable(href)) {
                        validBooks.add(book)
                    }
                }
            }

            // An empty result leaves the current list in place, so an unavailable storage does not
            // blank the grid.
            if (validBooks.isNotEmpty()) {
                adapter.submitList(validBooks)

                // Forces every visible item to rebind, including items the new list considers
                // unchanged.
                adapter.notifyDataSetChanged()
            }

            // Cleared only after the reload, so the next resume skips it until another import sets
            // the flag again.
            requireContext().putBooleanPref("UPDATE_PROGRESSION_KEY", false)

            sharedDialog?.cancel()
        }
    }

    /**
     * Intenta obtener el último libro leido desde el repositorio y lo muestra en la portada del ImageView
     */
    private fun loadLastBook() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Nothing happens when no last read book is returned.
            val book = bookshelfViewModel.getLastReadBook() ?: return@launch

            loadCover(book)
        }
    }

    /**
     * Registered on the fragment's root view in onViewCreated.
     */
    private inner class AttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            appIndex.readium.attachView(v)
        }

        override fun onViewDetachedFromWindow(v: View) {
            appIndex.readium.detachView()
        }
    }

    /**
     * Inicia el servicio de libros si el fragmento lo permite y el libro lo requiere
     */
    private fun startBookService() {
        // The service is started only when flag is false and Book.isRunning returns true. The
        // "C_B_KEY" extra is set to true.
        if (!flag && Book.isRunning(requireContext())) {
            requireActivity().startService(
                Intent(
                    requireActivity(), BookService::class.java
                ).putExtra("C_B_KEY", true)
            )
        }
    }

    /**
     * Inicia un diálogo antes de ejecutar la función importBook()
     */
    private fun confirmBook(book: Book) {
        val q = primaryHelper

        q.showConfirmDialog(
            book.title,
            getString(R.string.book_confirm_message),
            "Aceptar"
        ) { ok ->
            if (ok == true) importBook(book)
        }
    }

    companion object LoginPrompt {
        fun showLoginPrompt(
            context: Context, dialogUtils: DialogHelper
        ) {
            dialogUtils.showConfirmDialog(
                context.getString(R.string.login_required_title),
                context.getString(R.string.login_required_message),
                "Aceptar"
            ) { accepted -> openLogin(context, accepted == true) }
        }

        private fun openLogin(context: Context, accepted: Boolean) {
            // Any answer other than acceptance leaves the user on the current screen.
            if (accepted) context.startActivitySimple(LoginActivity::class.java)
        }
    }

    /**
     * Casts the application context on every access; it throws if the application is not an Index.
     */
    private val appIndex: Index
        get() = requireContext().applicationContext as Index
}
