package model

/** One row of a menu list: an icon and its text. */
data class MenuItem(
    val iconRes: Int,
    val label: String
)
