/*
 * Handler that prints any Throwable's stack trace and does nothing else.
 */
package com.teldatec.teldatec.view.activity

object JoinListErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
