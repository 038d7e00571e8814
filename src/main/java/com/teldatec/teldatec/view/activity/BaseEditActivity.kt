/*
 * Hosts subclass screens in activity_base_edit, a base layout with back, share and center-title
 * toolbar views. onCreate installs that layout, calls setupActivityComponent for the subclass
 * content and then calls initWindow. Both setContentView overloads are sent to util helpers.
 * Passing a View also shows the back and share containers and routes their clicks to
 * fanhuiActivityComponent and fenxiangActivityComponent.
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

abstract class BaseEditActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Calling super installs the base layout directly; the overridden setContentView would
        // instead hand it to setContentLayout.
        super.setContentView(R.layout.activity_base_edit)

        // Subclasses supply their content here, after the base layout exists, so the toolbar
        // lookups done by the View overload can find their ids.
        setupActivityComponent()

        initWindow(window)
    }

    override fun setContentView(layoutResID: Int) {
        setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        // Only this overload shows and wires the toolbar buttons; the layout-id overload above
        // does not do so itself.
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
            // Made VISIBLE here so a center title set GONE earlier by
            // setLeftTitleAndHideCenterText shows again.
            visibility = View.VISIBLE
            text = title
        }
    }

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
        swithCenterTextVisible(View.GONE)
    }

    fun setCenterTitleOnly(title: String) {
        // A null title clears the left action bar title, leaving only the centered text.
        setActionBarTitle(supportActionBar, null)
        hideHomeAsUp(supportActionBar)
        setCenterTitle(title)
    }

    internal abstract fun setupActivityComponent()
    internal abstract fun fenxiangActivityComponent()
    internal abstract fun fanhuiActivityComponent()
}
