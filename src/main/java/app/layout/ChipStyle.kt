/*
 * Holds an immutable set of chip styling values (title text, a parts list, a mode, two optional
 * icons with their sizes, spacing, item styles and four paddings) and gives it value semantics.
 * The init block copies each constructor argument into a read-only property. equals and hashCode
 * both cover all fourteen properties, so two instances built from equal arguments compare equal
 * and hash alike. That makes them usable as map keys or for change checks.
 */
package app.layout

import app.style.ChipMode
import app.style.InputSectionBinding
import app.style.ItemsStyle
import app.style.ItemsTextStyle

class ChipStyle(
    title: String,
    parts: List<*>,
    mode: ChipMode,
    startDrawable: InputSectionBinding?,
    startIconSize: Float,
    itemsIcon: InputSectionBinding?,
    itemsIconSize: Float,
    spacing: Float,
    items: ItemsStyle,
    itemsText: ItemsTextStyle,
    paddingLeft: Float,
    paddingTop: Float,
    paddingRight: Float,
    paddingBottom: Float
) : ChipBase() {
    val title: String
    val parts: List<*>
    val mode: ChipMode
    val startDrawable: InputSectionBinding?
    val startIconSize: Float
    val itemsIcon: InputSectionBinding?
    val itemsIconSize: Float
    val spacing: Float
    val items: ItemsStyle
    val itemsText: ItemsTextStyle
    val paddingLeft: Float
    val paddingTop: Float
    val paddingRight: Float
    val paddingBottom: Float

    init {
        this.title = title
        this.parts = parts
        this.mode = mode
        this.startDrawable = startDrawable
        this.startIconSize = startIconSize
        this.itemsIcon = itemsIcon
        this.itemsIconSize = itemsIconSize
        this.spacing = spacing
        this.items = items
        this.itemsText = itemsText
        this.paddingLeft = paddingLeft
        this.paddingTop = paddingTop
        this.paddingRight = paddingRight
        this.paddingBottom = paddingBottom
    }

    /**
     * Requires the exact same runtime class, so any other ChipBase type never equals a ChipStyle.
     * parts is compared last, so a mismatch in any scalar or style field returns false before the
     * list is walked element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ChipStyle
        if (title != other.title) return false
        if (startDrawable != other.startDrawable) return false
        if (startIconSize != other.startIconSize) return false
        if (itemsIcon != other.itemsIcon) return false
        if (itemsIconSize != other.itemsIconSize) return false
        if (spacing != other.spacing) return false
        if (items != other.items) return false
        if (itemsText != other.itemsText) return false
        if (paddingLeft != other.paddingLeft) return false
        if (paddingTop != other.paddingTop) return false
        if (paddingRight != other.paddingRight) return false
        if (paddingBottom != other.paddingBottom) return false
        if (mode != other.mode) return false
        if (parts != other.parts) return false
        return true
    }

    /**
     * Folds in each field with the usual multiply-by-31 step. A null startDrawable or itemsIcon
     * contributes 0; for example, with both icons null, those two steps reduce to result = 31 *
     * result.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + parts.hashCode()
        result = 31 * result + (startDrawable?.hashCode() ?: 0)
        result = 31 * result + startIconSize.hashCode()
        result = 31 * result + (itemsIcon?.hashCode() ?: 0)
        result = 31 * result + itemsIconSize.hashCode()
        result = 31 * result + spacing.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + itemsText.hashCode()
        result = 31 * result + paddingLeft.hashCode()
        result = 31 * result + paddingTop.hashCode()
        result = 31 * result + paddingRight.hashCode()
        result = 31 * result + paddingBottom.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }
}
