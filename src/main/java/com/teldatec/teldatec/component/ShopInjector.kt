/*
 * Declares one inject overload for each activity type listed here: category, task, product view,
 * shop, cart, cart checkout, buy-now, points and order screens.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.activity.FenLeiActivity
import com.teldatec.teldatec.view.activity.RenWuActivity
import com.teldatec.teldatec.view.activity.ShangpinViewActivity
import com.teldatec.teldatec.view.activity.ShopActivity
import com.teldatec.teldatec.view.activity.ShopCartActivity
import com.teldatec.teldatec.view.activity.ShopCartJieSuanActivity
import com.teldatec.teldatec.view.activity.ShopLijiGoumaiActivity
import com.teldatec.teldatec.view.activity.ShopZhuanJiFenActivity
import com.teldatec.teldatec.view.activity.WodeDingDanActivity

/**
 * The argument's static type selects the overload. Every implementation must supply all nine
 * methods, and adding an activity here means adding it to each implementation.
 */
interface ShopInjector {
    fun inject(target: FenLeiActivity)
    fun inject(target: RenWuActivity)
    fun inject(target: ShangpinViewActivity)
    fun inject(target: ShopActivity)
    fun inject(target: ShopCartActivity)
    fun inject(target: ShopCartJieSuanActivity)
    fun inject(target: ShopLijiGoumaiActivity)
    fun inject(target: ShopZhuanJiFenActivity)
    fun inject(target: WodeDingDanActivity)
}
