package app.ui.menu

import android.view.View
import android.widget.PopupMenu

/**
 * A row that opens a popup menu from one of its views; the menu's choices come back to
 * onMenuItemClick.
 */
interface MenuRegistrar : PopupMenu.OnMenuItemClickListener {

    fun register(anchor: View, menuRes: Int, listener: PopupMenu.OnMenuItemClickListener) {
        // A new popup is built and inflated on every click; nothing is kept between clicks.
        anchor.setOnClickListener {
            val popup = PopupMenu(anchor.context, anchor)
            popup.inflate(menuRes)
            // The given listener gets the choice, which need not be this registrar.
            popup.setOnMenuItemClickListener(listener)
            popup.show()
        }
    }
}
