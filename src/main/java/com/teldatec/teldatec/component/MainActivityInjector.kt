/*
 * Offers a single inject entry point, which takes the MainActivity.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.activity.MainActivity

interface MainActivityInjector {
    fun inject(target: MainActivity)
}
