/*
 * Hosts subclass screens in activity_base_web, a base layout with back, share and center-title
 * toolbar views. onCreate sets it through the superclass, calls setupActivityComponent for the
 * subclass content, then calls initWindow. Content passed as a View also shows the back and share
 * containers and routes their clicks to the abstract hooks.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.addRootView
import com.teldatec.teldatec.util.hideHomeAsUp
import com.teldatec.teldatec.util.initWindow
import com.teldatec.teldatec.util.setActionBarTitle
import com.teldatec.teldatec.util.setContentLayout
import com.teldatec.teldatec.util.showHomeAsUp

abstract class BaseWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Going through super keeps this call from being redirected to setContentLayout by the
        // override below.
        super.setContentView(R.layout.activity_base_web)

        setupActivityComponent()

        initWindow(window)
    }

    override fun setContentView(layoutResID: Int) {
        setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        // Listeners are attached only in this overload; content given as a layout id is handed to
        // setContentLayout with no wiring here.
        addRootView(this, view)

        swithfenxiangTextVisible(View.VISIBLE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fenxiangActivityComponent()
            }
        })

        swithfanhuiTextVisible(View.VISIBLE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fanhuiActivityComponent()
            }
        })
    }

    private fun setCenterTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_center_title).apply {
            visibility = View.VISIBLE
            text = title
        }
    }

    /**
     * Each call searches the current view tree, so the id must be present in the base layout.
     * Returning the view lets the caller attach a listener in one expression.
     */
    private fun swithfanhuiTextVisible(visibility: Int) : LinearLayout
            = findViewById<LinearLayout>(R.id.fanhuiImageButton).apply {
        setVisibility(visibility)
    }

    private fun swithfenxiangTextVisible(visibility: Int) : LinearLayout
            = findViewById<LinearLayout>(R.id.fenxiangImageButton).apply {
        setVisibility(visibility)
    }

    private fun swithCenterTextVisible(visibility: Int) : TextView
            = findViewById<TextView>(R.id.toolbar_center_title).apply {
        setVisibility(visibility)
    }

    fun setLeftTitleAndDoNotDisplayHomeAsUp(title: String) {
        setActionBarTitle(supportActionBar, title)
        hideHomeAsUp(supportActionBar)
    }

    fun setLeftTitleAndDisplayHomeAsUp(title: String) {
        setActionBarTitle(supportActionBar, title)
        showHomeAsUp(supportActionBar)
    }

    fun setLeftTitleAndHideCenterText(title: String) {
        setActionBarTitle(supportActionBar, title)
        hideHomeAsUp(supportActionBar)
        // GONE rather than INVISIBLE, so the center text takes no space beside the left title.
        swithCenterTextVisible(View.GONE)
    }

    fun setCenterTitleOnly(title: String) {
        setActionBarTitle(supportActionBar, null)
        hideHomeAsUp(supportActionBar)
        setCenterTitle(title)
    }

    internal abstract fun setupActivityComponent()
    internal abstract fun fenxiangActivityComponent()
    internal abstract fun fanhuiActivityComponent()
}
