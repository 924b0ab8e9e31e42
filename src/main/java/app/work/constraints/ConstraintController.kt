package app.work.constraints

import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Keeps the specs passing meetsConstraint. It is registered on the tracker only while at least one
 * spec matches.
 */
abstract class ConstraintController<T : Any?>(tracker: ConstraintTracker<T>) :
    ConstraintListener<T> {
    interface ConstraintListener {
        /**
         * Called when work is no longer constrained.
         *
         * @param workSpecs All [WorkSpec]s affected by this change.
         */
        fun onConstrained(workSpecs: List<WorkSpec>)

        /**
         * Called when one or more work specs becomes constrained.
         *
         * @param workSpecs All [WorkSpec]s affected by this change.
         */
        fun onUnconstrained(workSpecs: List<WorkSpec>)
    }

    private val matchingWorkSpecs: MutableList<WorkSpec>
    private val matchingWorkSpecIds: MutableList<String?>
    private val lastValue: ConstraintTracker<T>

    private var listener: ConstraintListener? = null

    /**
     * Returns last known state of the controller.
     */
    private var state: T? = null

    init {
        matchingWorkSpecs = ArrayList<WorkSpec>()
        matchingWorkSpecIds = ArrayList<String?>()
        lastValue = tracker
    }

    abstract fun isSatisfied(value: T): Boolean

    /**
     * Returns whether [WorkSpec] matches the controller criterion.
     *
     * @param workSpec is a [WorkSpec] to check
     * @return `true` if workSpec matches, `false` otherwise.
     */
    abstract fun meetsConstraint(workSpec: WorkSpec): Boolean

    override fun onConstraintChanged(value: T) {
        state = value
        notifyListener(this.listener, this.state)
    }

    /**
     * Checks if work is constrained for the `workSpecId`.
     */
    fun isConstrained(workSpecId: String): Boolean {
        val state = this.state
        return state != null && isSatisfied(state)
                && this.matchingWorkSpecIds.contains(workSpecId)
    }

    /**
     * Replaces the tracked `workSpecs` with the workSpecs matching the controller criterion.
     *
     * @param workSpecs The complete list of current [WorkSpec].
     */
    fun replace(workSpecs: MutableIterable<WorkSpec>) {
        // Both lists are cleared first, so each call fully replaces the previous matches rather
        // than merging with them.
        matchingWorkSpecs.clear()
        matchingWorkSpecIds.clear()

        // Filter the matching work specs
        for (spec in workSpecs) if (meetsConstraint(spec)) {
            matchingWorkSpecs.add(spec)
        }

        // Update the set of matched work ids
        for (spec in matchingWorkSpecs) {
            matchingWorkSpecIds.add(spec.id)
        }

        // Registering only while specs match means the tracker never calls back when there is no
        // work to report.
        if (matchingWorkSpecs.isEmpty()) {
            lastValue.removeListener(this)
        } else {
            lastValue.addListener(this)
        }
        // Sends the last known state at once, so the listener learns the new spec set without
        // waiting for a tracker change.
        notifyListener(this.listener, this.state)
    }

    fun reset() {
        if (!matchingWorkSpecs.isEmpty()) {
            matchingWorkSpecs.clear()
            lastValue.removeListener(this)
        }
    }

    /**
     * The identity check avoids repeat notifications when the same listener is set again. A null
     * listener receives nothing.
     */
    fun setListener(listener: ConstraintListener?) {
        if (this.listener !== listener) {
            this.listener = listener
            notifyListener(listener, this.state)
        }
    }

    private fun notifyListener(listener: ConstraintListener?, state: T?) {
        // Do not notify if your list of constrained work is empty
        if (matchingWorkSpecs.isEmpty() || listener == null) {
            return
        }
        if (state == null || isSatisfied(state)) {
            listener.onUnconstrained(matchingWorkSpecs)
        } else {
            listener.onConstrained(matchingWorkSpecs)
        }
    }
}
