/*
 * Shows book reviews in a RecyclerView using one of two binding shapes: BaseContentBinding shows
 * the reviewer's avatar, name and an expandable body, and RatingRowBinding shows the reviewed
 * book's cover, title and author. bind copies the review's fields into the holder right away. It
 * then starts a coroutine that loads remote data and, only if the holder still shows the same
 * review, calls bindData and then attachClickListeners. A like click goes through
 * performLikeToggle, which syncs with reviewViewModel and updates the counters in place. The
 * comments screen is started through likeLauncher with a bundle built from the holder's state. The
 * adapter-level profileImageUrl and userName are filled once and shared by every holder when
 * layoutId equals LIKE_ICON_RES.
 */
package app.books.items

import app.model.Review
import model.ItemNotification
import app.notification.NotificationType
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.bookapp.ui.activity.CommentsReviewActivity
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.readerapp.ui.activity.ReaderProfileActivity
import app.wellefen.content.ContentViewModel
import app.resources.DrawableIds
import app.resources.ResourceIdsSecond
import app.ui.binding.BaseContentBinding
import app.ui.binding.RatingRowBinding
import app.ui.helpers.applyZoomTransition
import app.ui.helpers.startActivityForResult
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithExtra
import app.ui.helpers.startActivityWithFlags
import app.ui2.DateUtils
import app.ui2.DialogHelper
import app.ui2.ImageLoader
import app.ui2.ViewHelpers
import app.book.Book
import search.SearchViewModel
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Адаптер отзывов к книгам

class ReviewAdapter(
    private var reviews: List<Review>?, // Список отзывов
    private val context: Context, // Контект приложения
    private val layoutId: Int, // Идентификатор элемента разметки
    private val dateFormatStyle: Long,
    private val compact: Boolean,
    private val reviewViewModel: ContentViewModel, // ViewModel отзыва
    private val coroutineScope: CoroutineScope, // Подключение корутины
    private val glideUtils: ImageLoader, // Glide
    private val likeLauncher: ActivityResultLauncher<Intent> // Запуск экрана комментариев
) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {
    /**
     * Created only when first used, which here is when a like sync fails.
     */
    private val dataSource : DialogHelper by lazy { DialogHelper(context) }
    // Книги отзывов (обложка, название, автор)
    private val bookSource by lazy { SearchViewModel(context, null, null) }

    // Текущее время // ID пользователя
    private val referenceTimestamp = DateUtils.currentTimestamp()
    /**
     * Read once when the adapter is built and sent as the sender in every like notification. guest
     * is also fixed at construction, so a later login is not seen by this adapter.
     */
    private val currentUserId = FirestoreRefs.getCurrentUserId()

    // Правленный бул
    internal var busy = false
    // Является ли пользователь анонимным
    private val guest = FirestoreRefs.isAnonymousUser()


    // Фото и имя пользователя
    private var profileImageUrl: String? = null
    private var userName: String? = null

    // Обновить список
    fun setReviews(newReviews: MutableList<Review>) {
        // The given list is stored as is and replaces the old one.
        reviews = newReviews
        // Rebinds every visible row with no diffing, so each visible holder starts its remote
        // loads again.
        notifyDataSetChanged()
    }

    // Сущность адаптера
    companion object ReviewActions {
        // Все нужные константы
        val PROFILE_PLACEHOLDER = ResourceIdsSecond.item_review
        /**
         * Both constants are compared with layoutId. LIKE_ICON_RES selects the book-row loading
         * path in bind. PROFILE_PLACEHOLDER decides whether openCommentsScreen sends holder-level
         * or adapter-level profile data.
         */
        val LIKE_ICON_RES = ResourceIdsSecond.item_user_review

        // Загрузка данных пользователя
        suspend fun fetchUserInfo(id: String, viewModel: ContentViewModel): ArrayList<String?> {
            // Callers read index 0 as the image URL and index 1 as the name, without checking the
            // list size.
            return viewModel.loadLectorList(id)
        }

        // Привязка фото лайка
        fun bindLikeIcon(view: ImageView, isLiked: Boolean, glideUtils: ImageLoader) {
            // A true isLiked loads likedIcon, and false loads likeIcon.
            glideUtils.loadResourceImage(
                if (!isLiked) DrawableIds.likeIcon else DrawableIds.likedIcon,
                view
            )
        }

        // Переход в профиль читателя

        fun openProfile(context: Context, reviewerUserId: String) {
            // Anonymity is checked at call time here, unlike the adapter's guest field. An
            // anonymous user is sent to LoginActivity instead of the profile.
            if (!FirestoreRefs.isAnonymousUser()) {
                // The reviewer's id goes in the extra key "ID".
                context.startActivityWithExtra(
                    ReaderProfileActivity::class.java,
                    "ID",
                    reviewerUserId
                )
                context.applyZoomTransition()
            } else {
                context.startActivitySimple(LoginActivity::class.java)
            }
        }
    }


    // Создание и наполнение ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The concrete binding
        // type picks the branches in bindData and attachClickListeners, and a layout of any other
        // type gets no data and no listeners.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false
        ) as ViewDataBinding
        return ReviewViewHolder(binding)
    }

    // Привязка позиции
    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // reviews is never null here, because a null list makes getItemCount return 0 and no rows
        // are bound.
        holder.bind(reviews!![position])
    }

    // Размер списка
    override fun getItemCount(): Int {
        // A null list is shown as empty.
        return reviews?.size ?: 0
    }


    // Класс ViewHolder
    inner class ReviewViewHolder(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Сам отзыв
        private var item : Review? = null

        // Все поля отзыва
        private var rating = 0.0 // Рейтинг поста
        /**
         * Filled only on the path for layouts other than LIKE_ICON_RES, from fetchUserInfo index
         * 0.
         */
        private var profileImage : String? = null // Фото профиля
        private var userName : String?  = null // Имя пользователя
        private lateinit var reviewBody : String // Тело поста
        private lateinit var reviewOwnerId : String // Автор поста
        /**
         * Set only on the LIKE_ICON_RES path, once getRemoteBook returns for the review still
         * shown.
         */
        private var ownerProfile : Book? = null // Данные книги (автора)
        private var likesCount = 0 // Количество лайков
        private var commentsCount = 0 // Количество комментариев
        private var timestamp = 0L // Дата поста
        /**
         * Assigned at the start of each bind, so click handlers always see a value.
         */
        private lateinit var publicationId : String // ИД самой книги
        /**
         * Assigned only inside bindData. Listeners are attached after bindData, so
         * openCommentsScreen never reads it before it is set.
         */
        private lateinit var reviewDate : String // Дата поста
        private var edited = false // Редактирование поста
        /**
         * Holds whatever toggleExpandedText last returned and is passed back to it on the next
         * call.
         */
        private var expanded = true // Флаг развернутого отзыва

        // Флаги лайков
        private var likedByUser = false
        /**
         * A snapshot of the like state at bind time. performLikeToggle compares against it to
         * decide whether to set the adapter's busy flag.
         */
        private var previouslyLiked = false

        // Привязка отзывов
        fun bind(itemReview: Review) {
            // Само полученное сообщение
            item = itemReview

            // These fields are copied before the coroutine starts, so counters and ids belong to
            // the new review even while remote loads are still pending.
            reviewOwnerId = itemReview.ownerId
            likesCount = itemReview.likesCount
            // also gives previouslyLiked the same starting value as likedByUser.
            likedByUser = itemReview.likedByUser.also { previouslyLiked = it }
            rating = itemReview.rating
            commentsCount = itemReview.commentsCount
            reviewBody = itemReview.body
            // Throws if the review has no publicationId.
            publicationId = itemReview.publicationId!!
            timestamp = itemReview.timestamp
            edited = itemReview.edited

            // Загрузка данных
            coroutineScope.launch {
                // Layouts other than LIKE_ICON_RES load the review owner's profile for each row.
                // The LIKE_ICON_RES layout loads the book instead and shares one adapter-level
                // profile.
                if (layoutId != LIKE_ICON_RES) {
                    // Фото и имя автора каждого отзыва
                    val userInfo = fetchUserInfo(reviewOwnerId, reviewViewModel)
                    // The holder may have been rebound while the fetch was suspended. For example,
                    // it binds review A, is recycled and binds B, and then A's fetch returns. item
                    // is now B, so A's result is dropped instead of overwriting B's row.
                    if (item !== itemReview) return@launch
                    profileImage = userInfo[0]
                    userName = userInfo[1]
                    // bindData runs before attachClickListeners so reviewDate is set before any
                    // click can read it.
                    bindData()
                    attachClickListeners()
                    return@launch
                }

                // Фото и имя пользователя загружаются один раз на весь адаптер
                if (this@ReviewAdapter.userName == null || profileImageUrl == null) {
                    // Fetched with the first bound review's ownerId and reused for every later
                    // row, until both adapter fields are non-null.
                    val userInfo = fetchUserInfo(reviewOwnerId, reviewViewModel)
                    profileImageUrl = userInfo[0]
                    this@ReviewAdapter.userName = userInfo[1]
                }

                // Fetched again on every bind, with no caching, and keyed by the review's
                // publicationId.
                val remoteBook = bookSource.getRemoteBook(publicationId)
                // The same stale-bind check as above, applied after the book load.
                if (item !== itemReview) return@launch
                ownerProfile = remoteBook

                bindData()
                attachClickListeners()
            }
        }

        // Переключение лайка
        private suspend fun performLikeToggle(icon: ImageView): Boolean {
            // The requested state is the opposite of the current one.
            val isLike = !likedByUser

            // The notification carries the current user as sender, the review-like type, the book
            // id and the review owner as target.
            val params = ItemNotification.buildParams(
                currentUserId,
                NotificationType.NEW_LIKE_REVIEW_TYPE.value,
                this@ReviewViewHolder.publicationId,
                reviewOwnerId,
                null,
                null
            )

            // Returns the new like count from the server, or -100 when the sync fails.
            val sync = reviewViewModel.syncReview(
                like = isLike,
                params
            )

            // -100 означает неудачную синхронизацию
            if (sync != -100) {
                // The server's count is used instead of adding or subtracting one locally.
                likesCount = sync
                likedByUser = isLike
                // busy is only ever set to true here, never cleared. For example, a review bound
                // as unliked and then liked sets busy, and unliking it again leaves busy true.
                if (previouslyLiked != likedByUser && !compact) busy = true
                // Only the like counter text is updated. The row is not rebound.
                when (binding) {
                    is BaseContentBinding -> {
                        binding.contentBinding.headerBinding.subtitleView.text = sync.toString()
                    }

                    is RatingRowBinding -> {
                        binding.infoLayout.subtitleView.text = sync.toString()
                    }
                }
                // Строка иконки
                bindLikeIcon(icon, isLike, glideUtils)
                // The icon shows the new state.
                return true
            }
            // likedByUser has not changed here, so the icon is set back to the current state.
            bindLikeIcon(icon, likedByUser, glideUtils)
            // The flag passed depends on whether server time is available.
            dataSource.showNetworkError(!FirestoreRefs.hasServerTime())
            // The failure result is not used by the shown click handlers, which re-enable the
            // container either way.
            return false
        }

        // Добавление кликов
        private fun attachClickListeners() {
            // Обработчики бинарного класса
            when (binding) {
                // ViewBinding
                is BaseContentBinding -> {

                    val contentBind = binding.contentBinding
                    // Переход в профиль
                    contentBind.imageView.setOnClickListener {
                        // The avatar and the name both open the reviewer's profile.
                        openProfile(context, reviewOwnerId)
                    }
                    contentBind.countView.setOnClickListener {
                        openProfile(context, reviewOwnerId)
                    }

                    // Обновить размеры текста
                    contentBind.priceView.setOnClickListener { updateBodyEllipsis() }
                    // Запуск комментариев
                    contentBind.subtitleView.setOnClickListener {
                        // Only this entry opens the comments screen in focus mode. Guests are sent
                        // to login, judged by the guest flag captured at construction.
                        if (!guest) openCommentsScreen(isFocusMode = true)
                        else context.startActivityWithFlags(LoginActivity::class.java)
                    }
                    // Переход в комментарии
                    contentBind.descriptionView.setOnClickListener { openCommentsScreen(false) }


                    // Действие с лайком поста
                    contentBind.headerBinding.rightContainer.setOnClickListener { container ->
                        if (guest) {
                            context.startActivityWithFlags(LoginActivity::class.java)
                        }
                        else {
                            // The container stays disabled while the sync is in flight, so
                            // repeated taps cannot start overlapping toggles.
                            container.isEnabled = false
                            val icon = contentBind.headerBinding.iconView

                            // A loading icon is shown until performLikeToggle replaces it on
                            // success or on failure.
                            glideUtils.loadResourceImage(DrawableIds.loadingIcon, icon)

                            coroutineScope.launch {
                                performLikeToggle(icon)
                                // Re-enabled whether or not the sync succeeded.
                                container.isEnabled = true
                            }
                        }
                    }
                    // Переход в комментарии
                    contentBind.headerBinding.leftContainer.setOnClickListener { openCommentsScreen(false) }
                }

                // RowBinding
                is RatingRowBinding -> {
                    // Переход в комментарии
                    binding.ratingContainer.setOnClickListener { openCommentsScreen(false) }

                    // The row layout has the same like and comments behaviour, but no profile or
                    // expand listeners.
                    val infoBind = binding.infoLayout
                    // Действие с лайком поста
                    infoBind.rightContainer.setOnClickListener { container ->
                        if (guest) {
                            context.startActivityWithFlags(LoginActivity::class.java)
                        }
                        else {
                            container.isEnabled = false
                            val icon = infoBind.iconView

                            // As in the other branch, the loading icon is replaced by
                            // performLikeToggle on success or on failure.
                            glideUtils.loadResourceImage(DrawableIds.loadingIcon, icon)

                            coroutineScope.launch {
                                performLikeToggle(icon)
                                container.isEnabled = true
                            }
                        }
                    }
                    // Запуск комментариев
                    infoBind.leftContainer.setOnClickListener { openCommentsScreen(false) }
                }
            }
        }

        // Добавить данные
        private fun bindData() {
            when(binding) {
                // ViewBinding
                is BaseContentBinding -> {

                    val contentBind = binding.contentBinding
                    // Надпись изображения (имя пользователя)
                    glideUtils.loadUrlWithPlaceholder(profileImage, contentBind.imageView)
                    // Uses the holder's name from this row's fetch, not the adapter-level cached
                    // name.
                    contentBind.countView.text = userName

                    // Рейтинг
                    contentBind.ratingBar.rating = rating.toFloat()
                    // Дата поста
                    reviewDate = if (timestamp > referenceTimestamp)
                        // Only timestamps later than referenceTimestamp, taken when the adapter
                        // was built, use the relative format with dateFormatStyle. For example,
                        // with an adapter built at time T, a review at T plus five seconds gets
                        // the relative form, and one at T minus one day gets the absolute form.
                        DateUtils.formatRelativeDate(dateFormatStyle, timestamp)
                    else DateUtils.formatAbsoluteDate(timestamp)
                    // The formatted date is also kept in reviewDate for the comments bundle.
                    contentBind.titleView.text = reviewDate

                    // Комментарий
                    contentBind.headerBinding.titleView.text = commentsCount.toString()
                    // Лайк
                    contentBind.headerBinding.subtitleView.text = likesCount.toString()
                    // Действие с лайком
                    bindLikeIcon(
                        contentBind.headerBinding.iconView,
                        likedByUser,
                        glideUtils
                    )
                    // Тело поста
                    updateBodyEllipsis()

                    // Скрыть, если нет редактирования
                    if (!edited) ViewHelpers.
                    hideView(contentBind.footerView)
                }

                // RowBinding
                is RatingRowBinding -> {
                    // Обложка, название и автор книги
                    ownerProfile?.let {
                        // Applied only once the book has loaded. A null ownerProfile leaves these
                        // views unchanged.
                        glideUtils.loadCover(it.coverUrl, binding.thumbImage)
                        binding.countText.text = it.title
                        binding.titleText.text = it.author
                    }

                    // Рейтинг
                    binding.ratingBar.rating = rating.toFloat()

                    // Создание даты поста
                    reviewDate = if (timestamp > referenceTimestamp)
                        // The same relative-or-absolute choice as in the other binding.
                        DateUtils.formatRelativeDate(dateFormatStyle, timestamp)
                    else DateUtils.formatAbsoluteDate(timestamp)
                    binding.subtitleText.text = reviewDate

                    // Количество комментариев
                    binding.infoLayout.titleView.text = commentsCount.toString()

                    // Значение лайка поста
                    binding.infoLayout.subtitleView.text = likesCount.toString()
                    // The row's like icon follows the bound like state.
                    bindLikeIcon(
                        binding.infoLayout.iconView,
                        likedByUser,
                        glideUtils
                    )

                    // Тело поста
                    binding.dateText.text = reviewBody
                    // Скрыть, если нет редактирования
                    if (!edited) ViewHelpers.hideView(binding.priceText)
                }
            }
        }


        // Запуск экрана комментариев к отзыву
        private fun openCommentsScreen(isFocusMode : Boolean) {
            // PROFILE_PLACEHOLDER layouts send the holder's per-review profile, and other layouts
            // send the adapter-level cached one. bindingAdapterPosition is NO_POSITION if the
            // holder is no longer bound to an adapter position.
            val options = bundleOf(
                "imageProfile" to if (layoutId == PROFILE_PLACEHOLDER)
                    profileImage else profileImageUrl,
                "name" to if (layoutId == PROFILE_PLACEHOLDER)
                    userName else this@ReviewAdapter.userName,
                "ratingByUser" to rating,
                "dateReview" to reviewDate,
                "publicationId" to publicationId,
                "reviewBody" to reviewBody,
                "likesCounter" to likesCount,
                "ownerId" to reviewOwnerId,
                "likedByUser" to likedByUser,
                "edited" to edited,
                "commentsCounter" to commentsCount,
                "D_COMM_KEY" to isFocusMode,
                "ABS_IT_POS_KEY" to bindingAdapterPosition,
            )

            // The result comes back through likeLauncher's callback, which is registered outside
            // this adapter.
            context.startActivityForResult(
                likeLauncher,
                CommentsReviewActivity::class.java,
                options
            )
        }
        // Изменение длины тела поста
        private fun updateBodyEllipsis() {
            // Only BaseContentBinding has an expandable body. RatingRowBinding shows the full text
            // in bindData.
            when (binding) {
                is BaseContentBinding -> {

                    val contentBind = binding.contentBinding
                    // The full body is set first, so the toggle works from the complete text on
                    // each call.
                    contentBind.descriptionView.text = reviewBody

                    // Called on every bind and on each click of priceView.
                    expanded = ViewHelpers.toggleExpandedText(
                        contentBind.descriptionView,
                        contentBind.priceView,
                        reviewBody,
                        expanded
                    )

                }
            }
        }
    }
}
