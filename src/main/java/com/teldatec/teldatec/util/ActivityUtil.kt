/*
 * Top-level functions that put a screen's layout and toolbar into the shell and style the window.
 * The ActionBar helpers tolerate a screen that has no action bar yet.
 */
package com.teldatec.teldatec.util

import android.support.v4.content.ContextCompat
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.teldatec.teldatec.R

/**
 * Screen-shell helpers of the Base*Activity classes: each shell layout holds a toolbar
 * (R.id.toolbar, used as the action bar) and a container (R.id.content_container) for the
 * screen's own layout.
 */
fun setContentLayout(activity: AppCompatActivity, layoutResID: Int) {
    // The container only supplies the parent for resolving the root's LayoutParams; with
    // attachToRoot false the inflated view is not added to it here.
    val container = activity.findViewById<ViewGroup>(R.id.content_container)
    // Goes through setContentView(View), so the shell's toolbar buttons are wired.
    activity.setContentView(activity.layoutInflater.inflate(layoutResID, container, false))
}

/**
 * Both R.id.content_container and R.id.toolbar must already be in the content view; the toolbar
 * becomes the action bar only if none is set, so a second call keeps the first one.
 */
fun addRootView(activity: AppCompatActivity, view: View) {
    activity.findViewById<ViewGroup>(R.id.content_container).addView(view)
    if (activity.supportActionBar == null) {
        activity.setSupportActionBar(activity.findViewById<Toolbar>(R.id.toolbar))
    }
}

fun initWindow(window: Window) {
    // Window.setStatusBarColor needs API 21 or later.
    window.statusBarColor = ContextCompat.getColor(window.context, R.color.colorPrimaryDark)
}

/**
 * These three take a nullable ActionBar and do nothing when it is null, for example before
 * addRootView has installed the toolbar.
 */
fun setActionBarTitle(actionBar: ActionBar?, title: String?) {
    actionBar?.title = title
}

fun showHomeAsUp(actionBar: ActionBar?) {
    actionBar?.setDisplayHomeAsUpEnabled(true)
}

fun hideHomeAsUp(actionBar: ActionBar?) {
    actionBar?.setDisplayHomeAsUpEnabled(false)
}
