/*
 * Abstract base fragment that adds an empty clearViewCache hook for subclasses.
 */
package com.teldatec.teldatec.view.fragment

import android.support.v4.app.Fragment

/**
 * Description : FragmentBase
 */
abstract class BaseFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun clearViewCache() {}

}
