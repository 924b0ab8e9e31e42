package utils.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * A [DropdownMenuButton] combines an [OutlinedButton] with a [DropdownMenu]
 *
 * The dropdown menu will expand when the button is pressed
 * @param text what the button contains. This is often just [Text].
 * @param content the dropdown menu's choices. This is often a set of [DropdownMenuItem].
 */
@Composable
fun DropdownMenuButton(
    text: @Composable (RowScope.() -> Unit),
    content: @Composable ColumnScope.(dismiss: () -> Unit) -> Unit,
) {
    // Remembered so the open state survives recomposition; it starts closed and only a button
    // press opens it.
    val expanded = remember { mutableStateOf(false) }

    OutlinedButton(onClick = { expanded.isExpanded = true }) {
        text()
        // The menu sits inside the button so it anchors to it; tapping outside or pressing back
        // closes it through onDismissRequest.
        DropdownMenu(expanded = expanded.isExpanded, onDismissRequest = { expanded.isExpanded = false }) {
            // Each choice gets a dismiss callback so picking an option can close the menu itself.
            content { expanded.dismiss() }
        }
    }
}

private fun MutableState<Boolean>.dismiss() {
    value = false
}

private var <T> MutableState<T>.isExpanded: T
    get() = value
    set(expanded) {
        value = expanded
    }
