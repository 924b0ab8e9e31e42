/*
 * Selects work specs that need an UNMETERED network, or TEMPORARILY_UNMETERED on SDK 30 and above,
 * so below SDK 30 that type never matches. isSatisfied returns false only for a connected network
 * that is not metered; a disconnected or metered network gives true.
 */
package app.work.constraints

import android.os.Build
import androidx.work.NetworkType
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/**
 * Tracks unmetered network connections.
 */
class NetworkUnmeteredController(tracker: ConstraintTracker<NetworkState>) :
    ConstraintController<NetworkState>(tracker) {
    override fun meetsConstraint(workSpec: WorkSpec): Boolean {
        val networkType: NetworkType = workSpec.constraints.requiredNetworkType
        return (networkType == NetworkType.UNMETERED
                || ((Build.VERSION.SDK_INT >= 30)
                && networkType == NetworkType.TEMPORARILY_UNMETERED))
    }

    override fun isSatisfied(value: NetworkState): Boolean {
        // Returns false only for a connected, unmetered network.
        return !value.isConnected || value.isMetered
    }
}
