/*
 * Offers a single inject entry point, which takes a OneFragment.
 */
package com.teldatec.teldatec.component

import com.teldatec.teldatec.view.fragment.OneFragment

interface OneFragmentInjector {
    fun inject(target: OneFragment)
}
