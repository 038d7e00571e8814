/*
 * Rx filter that accepts every CommentData, null included, so none are dropped.
 */
package com.teldatec.teldatec.view.activity

import com.teldatec.teldatec.data.model.event.CommentData

import rx.functions.Func1

object CommentListFilter : Func1<CommentData, Boolean> {
    override fun call(commentData: CommentData?): Boolean {
        return true
    }
}
