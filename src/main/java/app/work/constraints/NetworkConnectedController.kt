/*
 * Selects work specs that require the CONNECTED network type. isSatisfied returns true unless the
 * network is connected, and on API 26 and above also validated; a connected but unvalidated
 * network on API 28 gives true.
 */
package app.work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Tracks network connected.
 */
class NetworkConnectedController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED
    }

    override fun isSatisfied(value: NetworkState): Boolean {
        // On API 26+ a connected network must also be validated
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) !((value.isConnected && value.isValidated)) else !value.isConnected
    }
}
