/*
 * Hosts subclass screens in activity_base_search, whose toolbar carries a back container, a
 * btnShare container and a SearchView. onCreate sets that layout through the superclass, calls
 * setupActivityComponent and then initWindow. Supplying content as a View wires the back and
 * btnShare clicks and restyles the SearchView's inner text field and magnifier icon. It also
 * presets the text and hint, and only then forwards query submits and edits to the abstract search
 * hooks. setsearchView lets a subclass replace the query text later.
 */
package com.teldatec.teldatec.view.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teldatec.teldatec.R
import com.teldatec.teldatec.util.addRootView
import com.teldatec.teldatec.util.hideHomeAsUp
import com.teldatec.teldatec.util.initWindow
import com.teldatec.teldatec.util.setActionBarTitle
import com.teldatec.teldatec.util.setContentLayout
import com.teldatec.teldatec.util.showHomeAsUp

abstract class BaseSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        super.setContentView(R.layout.activity_base_search)

        setupActivityComponent()

        initWindow(window)
    }

    override fun setContentView(layoutResID: Int) {
        setContentLayout(this, layoutResID)
    }

    override fun setContentView(view: View) {
        addRootView(this, view)

        // The back container is shown and wired here, not in onCreate, so it responds only once
        // subclass content arrives as a View.
        swithfanhuiTextVisible(View.VISIBLE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fanhuiActivityComponent()
            }
        })

        (findViewById<LinearLayout>(R.id.btnShare)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               searchActivityComponent()
            }

        })

        val search_view = findViewById<SearchView>(R.id.searchView)
        // search_src_text is the AppCompat SearchView's own text field. Reaching it directly
        // allows setting text size and colors that SearchView exposes no properties for.
        val mSearchAutoComplete = search_view.findViewById<SearchView.SearchAutoComplete>(android.support.v7.appcompat.R.id.search_src_text)
        //设置字体大小
        mSearchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // Full width and content height, centered vertically inside the SearchView's horizontal
        // row.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER_VERTICAL
        mSearchAutoComplete.layoutParams = params
        mSearchAutoComplete.setTextColor(ContextCompat.getColor(this, R.color.zhusediao))
        mSearchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.primary_gray))
        // Set before the query listener is registered below, so this preset text does not reach
        // searchQueryTextChangeActivityComponent.
        mSearchAutoComplete.setText("电影")
        search_view.queryHint = "请输入搜索内容"

        val imgSearch = search_view.findViewById<ImageView>(android.support.v7.appcompat.R.id.search_mag_icon)
        // The magnifier icon keeps its own size and is only centered vertically, then its image is
        // swapped for the app drawable.
        val Buttonparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Buttonparams.gravity = Gravity.CENTER_VERTICAL
        imgSearch.layoutParams = Buttonparams
        imgSearch.setImageResource(R.drawable.search)

        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Returning true marks the submit as handled, so SearchView skips its default submit
            // action.
            override fun onQueryTextSubmit(query : String) : Boolean {
                searchQueryTextSubmitActivityComponent(query)
                return true
            }
            override fun onQueryTextChange(newText : String) : Boolean {
                searchQueryTextChangeActivityComponent(newText)
                return true
            }
        })
    }

    /**
     * Writes straight into the inner text field. Once setContentView(View) has registered the
     * listener, this also fires the text-change hook with the new query.
     */
    fun setsearchView(query : String){
        val search_view = findViewById<SearchView>(R.id.searchView)
        search_view.findViewById<SearchView.SearchAutoComplete>(android.support.v7.appcompat.R.id.search_src_text).setText(query)
    }

    private fun setCenterTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_center_title).apply {
            visibility = View.VISIBLE
            text = title
        }
    }

    private fun swithfanhuiTextVisible(visibility: Int) : LinearLayout
            = findViewById<LinearLayout>(R.id.fanhuiImageButton).apply {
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
    internal abstract fun fanhuiActivityComponent()
    internal abstract fun searchQueryTextSubmitActivityComponent(query : String)
    internal abstract fun searchQueryTextChangeActivityComponent(query : String)
    internal abstract fun searchActivityComponent()
}
