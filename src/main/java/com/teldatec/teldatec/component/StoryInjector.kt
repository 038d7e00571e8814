/*
 * Declares inject overloads for the StoryDetailActivity and StoryFragment types.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.activity.StoryDetailActivity
import com.teldatec.teldatec.view.fragment.StoryFragment

interface StoryInjector {
    fun inject(target: StoryDetailActivity)
    fun inject(target: StoryFragment)
}
