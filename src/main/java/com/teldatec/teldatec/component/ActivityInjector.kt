/*
 * Declares one inject overload per activity type. A caller passes an activity, and overload
 * resolution on its static type picks the matching method. An implementation decides what each
 * call does to that activity.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.activity.BangDingMobileActivity
import com.teldatec.teldatec.view.activity.FabuEventListActivity
import com.teldatec.teldatec.view.activity.FollowEventListActivity
import com.teldatec.teldatec.view.activity.LikeEventListActivity
import com.teldatec.teldatec.view.activity.LoginActivity
import com.teldatec.teldatec.view.activity.TagsActivity
import com.teldatec.teldatec.view.activity.WanShanXinxiActivity
import com.teldatec.teldatec.view.activity.WodejiangpinActivity
import com.teldatec.teldatec.view.activity.XiaoXiActivity
import com.teldatec.teldatec.view.activity.XiaoxiViewActivity

/**
 * Every overload is abstract. Adding an activity here forces every implementation to add a
 * matching method, and the new activity's class must be importable from this package.
 */
interface ActivityInjector {
    fun inject(target: BangDingMobileActivity)
    fun inject(target: FabuEventListActivity)
    fun inject(target: FollowEventListActivity)
    fun inject(target: LikeEventListActivity)
    fun inject(target: LoginActivity)
    fun inject(target: TagsActivity)
    fun inject(target: WanShanXinxiActivity)
    fun inject(target: WodejiangpinActivity)
    fun inject(target: XiaoXiActivity)
    fun inject(target: XiaoxiViewActivity)
}
