/*
 * Declares one inject overload per activity type, so the compiler picks the entry point from the
 * target's static type.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.activity.WebActivity
import com.teldatec.teldatec.view.activity.ZhiboActivity

/**
 * WebActivity and ZhiboActivity share this injector, each with its own overload.
 */
interface ZhiboInjector {
    fun inject(target: WebActivity)
    fun inject(target: ZhiboActivity)
}
