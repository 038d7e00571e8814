/*
 * Groups inject overloads for two list adapters, four activities and three fragments.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventCommentList
import com.teldatec.teldatec.adapter.event.MultipleItemQuickAdapterForEventJoinList
import com.teldatec.teldatec.view.activity.EventCommentListActivity
import com.teldatec.teldatec.view.activity.EventDetailActivity
import com.teldatec.teldatec.view.activity.EventJoinListActivity
import com.teldatec.teldatec.view.activity.PaiqiEventActivity
import com.teldatec.teldatec.view.fragment.JiJiangEventFragment
import com.teldatec.teldatec.view.fragment.JieShuEventFragment
import com.teldatec.teldatec.view.fragment.JinXingEventFragment

/**
 * The overload is chosen at compile time from the argument's declared type. Passing a reference
 * typed as a shared supertype therefore matches no method and fails to compile. Each new target
 * type needs its own method here and in every implementation.
 */
interface EventInjector {
    fun inject(target: MultipleItemQuickAdapterForEventCommentList)
    fun inject(target: MultipleItemQuickAdapterForEventJoinList)
    fun inject(target: EventCommentListActivity)
    fun inject(target: EventDetailActivity)
    fun inject(target: EventJoinListActivity)
    fun inject(target: PaiqiEventActivity)
    fun inject(target: JiJiangEventFragment)
    fun inject(target: JieShuEventFragment)
    fun inject(target: JinXingEventFragment)
}
