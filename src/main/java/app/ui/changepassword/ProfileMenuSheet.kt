/*
 * Fills a profile menu sheet whose content depends on whether the user is a guest. bindView
 * creates the binding and fills the notification counter, user details and menu list.
 * setClickListener reads that binding, so bindView must run first. It wires the close,
 * notifications, help and profile panels and the list item clicks, and most of those actions
 * cancel the shared BaseDialog.dialogFragmentInstance. Guests get a default image, a hidden email,
 * an empty menu and a login redirect from the profile panel.
 */
package app.ui.changepassword

import adapters.MenuAdapter
import android.content.Context
import android.view.View
import android.widget.AdapterView
import app.development.wellefen.app.FirestoreRefs
import app.development.wellefen.readerapp.ui.activity.LoginActivity
import app.development.wellefen.readerapp.ui.activity.ReaderProfileActivity
import app.development.wellefen.galbevo.utils.IndexActivity
import app.development.wellefen.utilsapp.activity.NotificationsActivity
import app.plugins.LayoutDialog
import app.resources.DrawableIds
import app.resources.ResourceIdsSecond
import app.ui.base.BaseDialog
import app.ui.binding.ListScreenBinding
import app.ui.helpers.applyZoomTransition
import app.ui.helpers.loadUserReader
import app.ui.helpers.startActivitySimple
import app.ui.helpers.startActivityWithExtra
import app.ui2.ImageLoader
import app.ui2.ViewHelpers
import app.callback.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MenuItem

class ProfileMenuSheet(private val context: Context, private val guest: Boolean) :
    app.ui.base.BaseDialog(context) {

    private lateinit var binding: ListScreenBinding

    override fun getContext3(): Context {
        return context
    }

    /**
     * logoutAction must not be null: the !! below throws before any list clicks are wired.
     */
    override fun setClickListener(logoutAction: ResultCallback?) {
        binding.closeButton.setOnClickListener { view: View -> this.dismissDialog(view) }
        binding.actionPanel.setOnClickListener { view: View -> this.onNotificationsClick(view) }
        binding.headerPanel.setOnClickListener { view: View -> this.onHelpClick(view) }
        binding.contentPanel.setOnClickListener { view: View -> this.onProfileClick(view) }
        setupMenuClick(logoutAction!!)
    }

    override fun bindView(view: View) {
        binding = ListScreenBinding.bind(view)
        showNotificationCount()
        bindUserInfo()
        binding.listView.adapter = MenuAdapter(context, createMenuItems())
    }

    /**
     * Guests get an empty list, so the logout entry, and with it any list click, exists only for
     * signed-in users.
     */
    private fun createMenuItems(): ArrayList<MenuItem> {
        val menuItems = ArrayList<MenuItem>()
        if (!guest) {
            menuItems.add(MenuItem(DrawableIds.ic_logout_icon, "Cerrar sesión"))
        }
        return menuItems
    }

    private fun setupMenuClick(logoutAction: ResultCallback) {
        binding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                this.onMenuItemClick(logoutAction, parent, view, position, id)
            }
    }

    private fun onMenuItemClick(logoutAction: ResultCallback, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 0 is the logout entry, the only one the list holds.
        if (position == 0) {
            logoutAction.onResult(true)
        }
    }

    private fun dismissDialog(view: View) {
        BaseDialog.dialogFragmentInstance.cancel()
    }

    private fun onNotificationsClick(view: View) {
        context.startActivitySimple(NotificationsActivity::class.java)
        BaseDialog.dialogFragmentInstance.cancel()
    }

    /**
     * The sheet is cancelled before the help layout dialog opens, so the two never show together.
     */
    private fun onHelpClick(view: View) {
        BaseDialog.dialogFragmentInstance.cancel()
        val helpDialog: app.ui.base.BaseDialog = LayoutDialog(context)
        helpDialog.showLayoutDialog(ResourceIdsSecond.dialog_layout)
    }

    private fun onProfileClick(view: View) {
        openProfile()
    }

    /**
     * Signed-in users open their own profile, passed as the "ID" extra with a zoom transition.
     * Guests are sent to login after the sheet closes.
     */
    private fun openProfile() {
        if (!guest) {
            context.startActivityWithExtra(ReaderProfileActivity::class.java, "ID", FirestoreRefs.getCurrentUserId())
            context.applyZoomTransition()
            BaseDialog.dialogFragmentInstance.cancel()
        } else {
            BaseDialog.dialogFragmentInstance.cancel()
            context.startActivitySimple(LoginActivity::class.java)
        }
    }

    private fun showNotificationCount() {
        val counterView = binding.nameText
        // With a count of zero or less the counter view is left in whatever visibility the layout
        // gives it.
        if (IndexActivity.notificationCount > 0) {
            ViewHelpers.showView(counterView!!)
            counterView.setText(IndexActivity.notificationCount.toString())
        }
    }

    private fun bindUserInfo() {
        val imageLoader = ImageLoader(context)
        if (guest) {
            ViewHelpers.hideView(binding.infoOne)
            imageLoader.loadResourceImage(DrawableIds.default_profile_image, binding.coverImage)
        } else {
            val reader = context.loadUserReader()
            var email: String? = reader.email
            // A missing stored email falls back to the current user's email, or to an empty string
            // if no user is returned.
            if (email == null) {
                val user = FirestoreRefs.getCurrentUser()
                email = user?.email ?: ""
            }
            binding.infoOne.setText(email)
            val imageUrl: Any? = reader.imageProfile
            // Only an empty string triggers the background fetch; a null URL takes the else branch
            // and is passed on as null.
            if (imageUrl == "") {
                // Fetched in the background; the image is loaded once the fetch finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    val fetchedUrl = withContext(Dispatchers.IO) {
                        // Throws if IndexActivity.accountViewModel has not been set.
                        IndexActivity.accountViewModel!!.fetchData("imageProfile")
                    }
                    imageLoader.loadUrlWithPlaceholder(fetchedUrl, binding.coverImage)
                }
            } else {
                imageLoader.loadUrlWithPlaceholder(imageUrl as String?, binding.coverImage)
            }
            val name = reader.name
            // An empty name hides the notifications panel and both info texts.
            if (name != "") binding.infoTwo.setText(name)
            else {
                ViewHelpers.hideView(binding.actionPanel)
                ViewHelpers.hideView(binding.infoOne)
                ViewHelpers.hideView(binding.infoTwo)
            }
        }
    }
}
