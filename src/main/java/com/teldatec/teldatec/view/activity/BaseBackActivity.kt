/*
 * Wraps each subclass layout in a shared frame that holds a toolbar, a back container and a
 * centered title. onCreate installs the frame first, then calls setupActivityComponent and
 * initWindow. Subclasses therefore set their own content afterwards through the overridden
 * setContentView, which routes it into the frame and wires the back container to
 * fanhuiActivityComponent. The title helpers combine changes to the action-bar title and to
 * home-as-up with the center text view.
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

abstract class BaseBackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calls the superclass overload so the frame is set directly and not routed through the
        // overrides below.
        super.setContentView(R.layout.activity_base_back)
        setupActivityComponent()
        initWindow(this.window)
    }

    /**
     * Inflates the layout and hands it to the View overload, which attaches the back-button listener.
     */
    override fun setContentView(layoutResID: Int) {
        setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        addRootView(this, view)
        // fanhuiImageButton must be found at this point, or the !! throws; each View passed here
        // makes the back container visible and attaches the listener again.
        swithfanhuiTextVisible(View.VISIBLE)!!.setOnClickListener { fanhuiActivityComponent() }
    }

    internal abstract fun setupActivityComponent()
    internal abstract fun fanhuiActivityComponent()

    private fun setCenterTitle(res: String) {
        swithCenterTextVisible(View.VISIBLE)!!.setText(res)
    }

    /**
     * The argument is a View visibility constant.
     */
    private fun swithfanhuiTextVisible(visible: Int): LinearLayout? {
        val fanhuiImageButton = findViewById<LinearLayout>(R.id.fanhuiImageButton)
        fanhuiImageButton?.visibility = visible
        return fanhuiImageButton
    }

    private fun swithCenterTextVisible(visible: Int): TextView? {
        val centerTitle = findViewById<TextView>(R.id.toolbar_center_title)
        centerTitle?.visibility = visible
        return centerTitle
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
        // Null clears the action-bar title so that only the centered text is shown.
        setActionBarTitle(supportActionBar, null)
        hideHomeAsUp(supportActionBar)
        setCenterTitle(title)
    }
}
