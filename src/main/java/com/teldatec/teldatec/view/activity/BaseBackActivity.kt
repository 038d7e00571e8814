package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.ActivityUtil

abstract class BaseBackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base frame must be installed first, because the overridden setContentView(int)
        // inserts subclass layouts into it.
        super.setContentView(R.layout.activity_base_back)
        // Runs before the subclass's onCreate body continues, so fields set there are not yet
        // available.
        setupActivityComponent()
        ActivityUtil.initWindow(this.window)
    }

    /**
     * Unlike the View overload, this one does not attach the back-button listener.
     */
    override fun setContentView(layoutResID: Int) {
        ActivityUtil.setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        ActivityUtil.addRootView(this, view)
        swithfanhuiTextVisible(0)!!.setOnClickListener { fanhuiActivityComponent() }
    }

    internal abstract fun setupActivityComponent()
    internal abstract fun fanhuiActivityComponent()

    private fun setCenterTitle(res: String) {
        swithCenterTextVisible(0)!!.setText(res)
    }

    /**
     * The argument is a View visibility constant; 0 equals View.VISIBLE.
     */
    private fun swithfanhuiTextVisible(visible: Int): LinearLayout? {
        val fanhuiImageButton = findViewById(R.id.fanhuiImageButton) as LinearLayout
        fanhuiImageButton?.visibility = visible
        return fanhuiImageButton
    }

    private fun swithCenterTextVisible(visible: Int): TextView? {
        val centerTitle = findViewById(R.id.toolbar_center_title) as TextView
        centerTitle?.visibility = visible
        return centerTitle
    }

    fun setLeftTitleAndDoNotDisplayHomeAsUp(title: String) {
        ActivityUtil.setActionBarTitle(supportActionBar, title)
        ActivityUtil.hideHomeAsUp(supportActionBar)
    }

    fun setLeftTitleAndDisplayHomeAsUp(title: String) {
        ActivityUtil.setActionBarTitle(supportActionBar, title)
        ActivityUtil.showHomeAsUp(supportActionBar)
    }

    fun setLeftTitleAndHideCenterText(title: String) {
        ActivityUtil.setActionBarTitle(supportActionBar, title)
        ActivityUtil.hideHomeAsUp(supportActionBar)
        swithCenterTextVisible(View.GONE)
    }

    fun setCenterTitleOnly(title: String) {
        // The action-bar title is cleared so only the centered text shows.
        ActivityUtil.setActionBarTitle(supportActionBar, null)
        ActivityUtil.hideHomeAsUp(supportActionBar)
        setCenterTitle(title)
    }
}
