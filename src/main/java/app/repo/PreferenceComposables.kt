/*
 * Holds two reusable composable lambdas, each drawing one fixed text label in a row scope, built
 * once and handed out through the two getters. Each lambda wraps a singleton object of the
 * (RowScope, Composer, Int) function type. When invoked, it either skips its group or draws its
 * label, wrapped in trace events only while tracing is active.
 */
package app.repo

import L.Text
import N.Composer
import N.isTraceInProgress
import N.traceEventEnd
import N.traceEventStart
import V.composableLambdaInstance
import y.RowScope

internal object PreferenceComposables {

    /**
     * Created once when the object initialises, with the same key that PresetsLabelComposable
     * later passes to traceEventStart.
     */
    private var presetsLabelContent = composableLambdaInstance(
        -1400029851,
        false,
        PresetsLabelComposable.instance,
    )

    private var defaultLabelContent = composableLambdaInstance(
        -298460864,
        false,
        DefaultLabelComposable.instance,
    )

    private class PresetsLabelComposable private constructor() : (RowScope, Composer, Int) -> Unit {

        override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
            drawPresetsLabel(scope, composer, changed)

        private fun drawPresetsLabel(scope: RowScope, composer: Composer, i: Int) {
            // Skips only when the changed bits masked with 81 equal exactly 16 and the composer
            // reports it may skip. For example, 16 skips but 17 draws.
            if (i and 81 == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Trace start and end are each guarded on their own, so the draw itself never
                // depends on tracing.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1400029851,
                        i,
                        -1,
                        "app.development.sample.galbevo.reader.preferences.ComposableSingletons\$UserPreferencesKt.lambda-2.<anonymous> (UserPreferences.kt:601)",
                    )
                }
                // The scope parameter is unused; only the text, the composer and the last three
                // ints carry values, and the rest are null, zero or false.
                Text(
                    "Preajustes", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070,
                )
                // The end event is sent only if tracing is active at this point, checked
                // separately from the start.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        companion object {
            /**
             * The private constructor keeps this the only instance, so every lambda built from it
             * shares one object.
             */
            val instance = PresetsLabelComposable()
        }
    }

    private class DefaultLabelComposable private constructor() : (RowScope, Composer, Int) -> Unit {

        override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
            drawDefaultLabel(scope, composer, changed)

        private fun drawDefaultLabel(scope: RowScope, composer: Composer, i: Int) {
            if (i and 81 == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -298460864,
                        i,
                        -1,
                        "app.development.sample.galbevo.reader.preferences.ComposableSingletons\$UserPreferencesKt.lambda-1.<anonymous> (UserPreferences.kt:74)",
                    )
                }
                Text(
                    "Predeterminado", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        companion object {
            val instance = DefaultLabelComposable()
        }
    }

    /**
     * Returns the same lambda object on every call, never a new one.
     */
    fun getDefaultLabelContent() =
        defaultLabelContent

    fun getPresetsLabelContent() =
        presetsLabelContent

}
