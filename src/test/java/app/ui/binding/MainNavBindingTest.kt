package app.ui.binding

import android.view.LayoutInflater
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainNavBindingTest {

    @Test
    fun mainScreenLayoutInflatesWithEveryViewItsBindingNeeds() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(app.development.wellefen.R.style.AppTheme)
        val binding = MainNavBinding.inflate(LayoutInflater.from(context))
        assertNotNull(binding.bottomNav)
        assertNotNull(binding.fragmentHost)
        assertSame(binding.root, binding.bottomNav.rootView)
    }
}
