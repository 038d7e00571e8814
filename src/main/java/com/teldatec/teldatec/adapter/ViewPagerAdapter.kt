/*
 * Feeds a fixed list of pre-built fragments and their titles to a ViewPager, using the page
 * position directly as the list index. Each fragment is given its position under "index" in its
 * arguments the first time getItem or prepareFragment reaches it.
 */
package com.teldatec.teldatec.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.teldatec.teldatec.view.fragment.BaseFragment

class ViewPagerAdapter(fm: FragmentManager, private val mFragmentList: ArrayList<BaseFragment>, private val titleList: ArrayList<String>) : FragmentStatePagerAdapter(fm) {
    private var currentFragment: BaseFragment? = null

    override fun getItem(position: Int): Fragment {
        currentFragment = mFragmentList[position]

        // Arguments are filled only when absent, so a bundle set earlier by prepareFragment or a
        // caller is kept.
        if (currentFragment!!.arguments == null) {
            val bundle = Bundle()
            bundle.putInt("index", position)
            currentFragment!!.arguments = bundle
        }

        return currentFragment!!
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * Lets a caller give a fragment its "index" bundle before the pager asks for that page.
     */
    fun prepareFragment(position: Int) {
        currentFragment = mFragmentList[position]
        if (currentFragment!!.arguments == null) {
            val bundle = Bundle()
            bundle.putInt("index", position)
            currentFragment!!.arguments = bundle
        }

    }

    /**
     * titleList needs an entry for every fragment position.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }
}
