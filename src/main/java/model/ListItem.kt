package model

/**
 * A list row kept as JSON in the app's preferences (BundleSerializer reads lists of it back); the
 * code in this version reads no fields of it.
 */
class ListItem
