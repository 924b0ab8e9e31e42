package app.work.constraints

import model.WorkSpec
import trackers.ConstraintsTracker

/**
 * A false tracker value makes isSatisfied return true, which isConstrained reports for matching
 * specs.
 */
class IdleController(tracker: ConstraintsTracker) :
    ConstraintController<Boolean>(tracker) {
    override fun isSatisfied(value: Boolean): Boolean {
        return !value
    }

    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresDeviceIdle()
    }
}
