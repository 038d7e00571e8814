/*
 * Error handler that only prints the given Throwable's stack trace.
 */
package com.teldatec.teldatec.view.activity

object AddCommentErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
