/*
 * Hosts subclass screens in activity_base_itedoushop and turns the back key into a two-press exit.
 * onCreate sets the base layout through the superclass, lets setupActivityComponent supply content
 * through the redirected setContentView overloads, then calls initWindow. Supplying a View also
 * shows the toolbar_shop text and sends its clicks to shopActivityComponent.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.addRootView
import com.teldatec.teldatec.util.hideHomeAsUp
import com.teldatec.teldatec.util.initWindow
import com.teldatec.teldatec.util.setActionBarTitle
import com.teldatec.teldatec.util.setContentLayout
import com.teldatec.teldatec.util.showHomeAsUp

abstract class BaseItedoushopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        super.setContentView(R.layout.activity_base_itedoushop)

        setupActivityComponent()

        initWindow(window)
    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows it, since the current time minus 0 exceeds 2000.
     */
    private var exitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives
            // 1500, not over 2000, so the activity finishes. A press at 12500 instead gives 2500
            // and shows the toast again. A gap of exactly 2000 ms finishes.
            if (System.currentTimeMillis() - exitTime > 2000) {
                val toast = Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT)
                toast.show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Returning true consumes the back key down in both branches, so the default back
            // handling cannot close the screen on the first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setContentView(layoutResID: Int) {
        setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        addRootView(this, view)

        swithShopTextVisible(View.VISIBLE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                shopActivityComponent()
            }
        })
    }

    private fun setCenterTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_center_title).apply {
            visibility = View.VISIBLE
            text = title
        }
    }

    private fun swithShopTextVisible(visibility: Int) : TextView
            = findViewById<TextView>(R.id.toolbar_shop).apply {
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
        setActionBarTitle(supportActionBar, null)
        hideHomeAsUp(supportActionBar)
        setCenterTitle(title)
    }

    internal abstract fun setupActivityComponent()
    internal abstract fun shopActivityComponent()
}
