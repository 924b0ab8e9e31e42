package app.ui.base

/**
 * A screen section over an included layout: show() fills its views, then sets its listeners.
 */
abstract class BindingHolder {
    abstract fun bind()

    abstract fun attachListeners()

    fun show() {
        // Views are filled before listeners attach, so setting their state here cannot trigger a
        // listener.
        bind()
        attachListeners()
    }
}
