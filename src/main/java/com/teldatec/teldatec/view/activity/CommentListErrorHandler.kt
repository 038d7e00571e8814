/*
 * Prints the stack trace of each Throwable passed in, nothing more.
 */
package com.teldatec.teldatec.view.activity

object CommentListErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
