/*
 * Collects a flow in the owner's lifecycleScope only while the lifecycle is started, handing each
 * value to the collector callback through FlowEmitter. onStart launches collection unless a job
 * already exists, and onStop cancels and clears that job, so every restart begins a fresh
 * collection of the flow.
 */
package app.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LifecycleFlowCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<*>,
    private val collector: suspend (Any?) -> Unit,
) : DefaultLifecycleObserver {
    private var job: Job? = null

    private inner class FlowEmitter : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            collector(value)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Guards against launching a second collection on repeated onStart calls.
        if (job == null) {
            job = lifecycleOwner.lifecycleScope.launch {
                flow.collect(FlowEmitter())
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        job?.cancel()
        job = null
    }
}
