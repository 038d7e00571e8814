/*
 * Sets activity_base_teldatec through the superclass in onCreate, then calls
 * setupActivityComponent so the subclass can add its content. Both setContentView overloads go to
 * the util helpers rather than replacing the base layout. Back presses more than 2000 ms apart
 * show a toast, and a second press within that window finishes the activity. The title helpers
 * switch between a left action bar title and the centered toolbar text.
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
import com.teldatec.teldatec.util.setActionBarTitle
import com.teldatec.teldatec.util.setContentLayout
import com.teldatec.teldatec.util.showHomeAsUp

/**
 * Base for screens shown inside activity_base_teldatec, with a press-back-twice exit.
 */
abstract class BaseTeldatecActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        super.setContentView(R.layout.activity_base_teldatec)

        setupActivityComponent()
    }

    /**
     * Starts at 0, so the first back press always shows the toast. It is updated only when the
     * toast shows, so the 2000 ms window is measured from that press.
     */
    private var exitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                val toast = Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT)
                toast.show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Consumes the back key down in both branches, so the default handling cannot finish
            // the activity on the first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setContentView(layoutResID: Int) {
        setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        addRootView(this, view)
    }

    private fun setCenterTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_center_title).apply {
            visibility = View.VISIBLE
            text = title
        }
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
        // Null clears the left action bar title, leaving only the centered text.
        setActionBarTitle(supportActionBar, null)
        hideHomeAsUp(supportActionBar)
        setCenterTitle(title)
    }

    internal abstract fun setupActivityComponent()
    internal abstract fun youxiActivityComponent()
    internal abstract fun shopActivityComponent()
}
