package delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds a value tied to the fragment's view: it is set in onCreateView and dropped when that view
 * is destroyed, so a binding never outlives its views.
 */
class AutoClearedValue<T : Any> : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    /**
     * Throws IllegalStateException when read before the first set or after the view was destroyed.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read outside the view's lifetime")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        // Each set adds another observer; all of them clear the same field.
        thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The view lifecycle's onDestroy comes with the fragment's onDestroyView.
            override fun onDestroy(owner: LifecycleOwner) {
                this@AutoClearedValue.value = null
            }
        })
    }
}

fun <T : Any> autoCleared(): AutoClearedValue<T> = AutoClearedValue()

/** The fragment argument is not needed; the delegate gets the fragment on each access. */
fun <T : Any> viewBinding(fragment: Fragment? = null): AutoClearedValue<T> = AutoClearedValue()
