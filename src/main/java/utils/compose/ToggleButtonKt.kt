/*
 * Draws outlined buttons whose fill and elevation reflect a selected or highlighted state, and
 * lays a list of options out as a row of them. The group compares each option with the highlighted
 * and selected values and passes the result down. Clicks report the option back through
 * onSelectOption, so the caller owns and updates the selection.
 */
package utils.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.unit.dp

/** A generic ToggleButton composable that amorphously selects and highlights its content. */
@Composable
fun ToggleButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    highlighted: Boolean = false,
    selected: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val contentColor = colors.primary
    // Selected takes priority over highlighted, so a button that is both gets the 15% tint. Each
    // tint is composited over surface to give an opaque fill.
    val backgroundColor =
        when {
            selected -> colors.primary.copy(alpha = .15f).compositeOver(colors.surface)
            highlighted -> colors.primary.copy(alpha = .05f).compositeOver(colors.surface)
            else -> colors.surface
        }

    // The same container and content colors are passed for every button state.
    val colorScheme = ButtonDefaults.outlinedButtonColors(backgroundColor, contentColor)

    // Only the selected button is raised
    val elevation = if (selected) ButtonDefaults.buttonElevation(2.dp) else null

    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        colors = colorScheme,
        elevation = elevation,
        content = content,
    )
}

/** A row of [ToggleButton]s, one for each of [options]. */
@Composable
fun <T> ToggleButtonGroup(
    options: List<T>,
    highlighted: T?,
    selected: T?,
    onSelectOption: (T) -> Unit,
    isEnabled: (T) -> Boolean = { true },
    content: @Composable RowScope.(T) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        options.forEach { option ->
            val enabled = isEnabled(option)
            // Matching uses equals, so a null highlighted or selected marks no option unless
            // options contains null, and duplicate options are all marked.
            val highlight = highlighted == option
            val select = selected == option
            ToggleButton(
                onClick = { onSelectOption(option) },
                enabled = enabled,
                highlighted = highlight,
                selected = select,
            ) {
                content(option)
            }
        }
    }
}
