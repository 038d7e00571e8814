/*
 * Rx filter that returns true for every ZhuliData, null included, dropping none.
 */
package com.teldatec.teldatec.view.activity

import com.teldatec.teldatec.data.model.event.ZhuliData

import rx.functions.Func1

object JoinListFilter : Func1<ZhuliData, Boolean> {
    override fun call(joinData: ZhuliData?): Boolean {
        return true
    }
}
