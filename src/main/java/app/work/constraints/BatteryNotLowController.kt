package app.work.constraints

import model.WorkSpec
import trackers.BatteryTracker

/**
 * A false tracker value makes isSatisfied return true, which isConstrained reports for matching
 * specs.
 */
class BatteryNotLowController(tracker: BatteryTracker) :
    ConstraintController<Boolean>(tracker) {
    override fun isSatisfied(value: Boolean): Boolean {
        return !value
    }

    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }
}
