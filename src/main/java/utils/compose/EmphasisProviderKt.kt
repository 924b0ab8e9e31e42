/*
 * Maps an emphasis level to a content color and a font weight, then hands both to nested
 * composables through composition locals. Content inside EmphasisProvider picks up the color from
 * LocalContentColor and the weight from the provided text style.
 */
package utils.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.ProvideTextStyle

/**
 * Readers outside any provider get Medium; EmphasisProvider itself only reads the value of the
 * ProvidedValue it is given.
 */
val defaultEmphasis = compositionLocalOf { EmphasisLevel.Medium }

/**
 * EmphasisProvider provides a different content color and text weight depending on [emphasis]
 *
 */
@Composable
fun EmphasisProvider(emphasis: ProvidedValue<EmphasisLevel>, content: @Composable () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // Disabled dims onSurface to 38% alpha, while Medium switches to the secondary color rather
    // than fading onSurface.
    val contentColor = when (emphasis.value) {
        EmphasisLevel.Disabled -> colors.onSurface.copy(alpha = .38f)
        EmphasisLevel.Medium -> colors.secondary
        EmphasisLevel.High -> colors.onSurface
    }

    // Only High is bold; Disabled and Medium both keep normal weight.
    val emphasisLevel = when (emphasis.value) {
        EmphasisLevel.High -> FontWeight.Bold
        else -> FontWeight.Normal
    }

    CompositionLocalProvider(LocalContentColor provides contentColor) {
        ProvideTextStyle(value = TextStyle(fontWeight = emphasisLevel), content = content)
    }
}
