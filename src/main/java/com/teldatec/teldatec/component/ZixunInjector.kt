/*
 * Declares inject overloads for three activities and one fragment.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.activity.SearchActivity
import com.teldatec.teldatec.view.activity.XiangguanZixunActivity
import com.teldatec.teldatec.view.activity.ZixunDetailActivity
import com.teldatec.teldatec.view.fragment.ZixunFragment

/**
 * The static type of each argument picks the overload, and implementations must cover all four
 * methods.
 */
interface ZixunInjector {
    fun inject(target: SearchActivity)
    fun inject(target: XiangguanZixunActivity)
    fun inject(target: ZixunDetailActivity)
    fun inject(target: ZixunFragment)
}
