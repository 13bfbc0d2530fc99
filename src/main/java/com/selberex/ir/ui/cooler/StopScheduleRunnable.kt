/*
 * Runnable that carries a caller-supplied string-to-string map as a public property.
 */
package com.selberex.ir.ui.cooler

class StopScheduleRunnable(val dataMap: Map<String, String>) : Runnable {
    override fun run() {
    }
}
