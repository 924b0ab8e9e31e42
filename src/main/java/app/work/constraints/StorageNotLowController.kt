/*
 * Selects work specs that require storage not low; isSatisfied returns the inverse of the
 * tracker's Boolean, true exactly when it reports false.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.trackers.ConstraintTracker

class StorageNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    override fun isSatisfied(value: Boolean): Boolean {
        return !value
    }

    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }
}
