/*
 * Pairs a display title with an action to run.
 */
package app.repo

class TitledAction(val title: String, val apply: () -> Unit)
