/*
 * Builds one delimited summary string from timed events and grouped payload timings, then passes
 * it to outer.onSummary with the first event's a value; separators come from the first four
 * entries of outer.separators.
 */
package com.startapp.sdk.eventtracer

import com.startapp.sdk.internal.ki

internal class StopTracingSummary (
    private val outer: EventTracerImpl,
    private val events: List<Pair<ki, Long>>,
    private val data: Map<ki, List<Pair <CharSequence, Long>>>)
{
    fun summarize() {
        // No events means no summary and no onSummary call.
        if (events.isEmpty()) {
            return
        }
        // idle holds the previous event's time, so times 100, 130, 170 yield gaps 30 and 40.
        var idle = 0L
        var start = 0L
        var tid: String? = null
        val json = StringBuilder()
        val separator = outer.separators.value[0]
        val separatorFromPlayload = outer.separators.value[1]
        val separatorOfGroups = outer.separators.value[2]
        val separatorOfPayloadGroups = outer.separators.value[3]
        events.forEach { (tid1, time) ->
            val tidName = tid1.a
            // The first event is not written; it only fixes start and the name passed on.
            if (tid == null) {
                start = time
                tid = tidName
            } else {
                json.append(tidName)
                    .append(separator)
                    .append((time - idle))
                    .append(separatorFromPlayload)
            }
            idle = time
        }
        tid?.let {
            // Total is last minus first time, 70 in that example.
            json.append("total").append(separator).append(idle - start)
                .append(separatorOfPayloadGroups)
            data.forEach { (tid, list) ->
                json.append(tid.a)
                // The fold value is the separator before each entry: separatorOfGroups first, then
                // separatorFromPlayload.
                list.fold(separatorOfGroups) { sg, (name, current) ->
                    val payload = name.replace(Regex(outer.pattern.value), outer.replacement.value)
                    // Offsets count from the first event's time.
                    json.append(sg).append(payload).append(separator).append(current - start)
                    separatorFromPlayload
                }
                json.append(separatorOfPayloadGroups)
            }
            outer.onSummary(it, json.toString())
        }
    }
}
