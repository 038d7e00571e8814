/*
 * Shows the user profile or a login prompt, links to the user's other screens, and handles logout.
 * Visibility is recomputed in onStart, so changes made on other screens appear on return. Logout
 * refreshes in place, because onStart doesn't run again in that case.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.App
import com.teldatec.teldatec.R

/**
 * 我: the user (or a login entry), one entry to each of the user's screens, and logout. Sits
 * with the shop's bottom bar like the shop's other top-level screens.
 */
class IActivity : BaseItedoushopActivity() {

    /**
     * Set in onCreate, which always runs before onStart, so showUser can use it.
     */
    lateinit var app: App

    override fun setupActivityComponent() {
    }

    override fun shopActivityComponent() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_i)
        setLeftTitleAndDoNotDisplayHomeAsUp("我")
        app = application as App

        // Only the other four bottom-bar buttons get listeners; this screen's own 我 button gets
        // none.
        initimageBtn(this, findViewById(R.id.imageBtnShopHome), findViewById(R.id.imageBtnFenLei),
                findViewById(R.id.imageBtnEvent), findViewById(R.id.imageBtnRenWu))

        // Opens without finish(), so returning triggers onStart and the view switches to the
        // logged-in state.
        findViewById<View>(R.id.loginBtn).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Maps each entry view to the screen it opens; adding an entry needs only the view id in
        // the layout and one pair here.
        val entries = mapOf(
                R.id.grxx to GrxxActivity::class.java,
                R.id.xiaoxi to XiaoXiActivity::class.java,
                R.id.tags to TagsActivity::class.java,
                R.id.fabuEvent to FabuEventListActivity::class.java,
                R.id.followEvent to FollowEventListActivity::class.java,
                R.id.likeEvent to LikeEventListActivity::class.java,
                R.id.wodedingdan to WodeDingDanActivity::class.java,
                R.id.wodejiangpin to WodejiangpinActivity::class.java,
                R.id.shezhi to SheZhiActivity::class.java)
        for ((id, screen) in entries) {
            // These screens stack on top of this one, so Back returns here and onStart refreshes
            // the user.
            findViewById<View>(id).setOnClickListener { startActivity(Intent(this, screen)) }
        }
        findViewById<View>(R.id.loginOut).setOnClickListener {
            app.clearUserInfo()
            // A refresh is needed here: the screen stays in front, so onStart won't run.
            showUser()
        }
    }

    /**
     * Runs on every start, so a login or a profile edit made on another screen shows on return.
     */
    override fun onStart() {
        super.onStart()
        showUser()
    }

    private fun showUser() {
        // An empty login type means logged out; App.clearUserInfo writes "" for it.
        val loggedIn = !app.loginType.isNullOrEmpty()
        // The user views and the login views always take opposite visibilities.
        val userViews = if (loggedIn) View.VISIBLE else View.GONE
        val loginViews = if (loggedIn) View.GONE else View.VISIBLE
        val headImg = findViewById<ImageView>(R.id.headImg)
        headImg.visibility = userViews
        findViewById<TextView>(R.id.nickName).apply {
            visibility = userViews
            // A null userInfo leaves the nickname empty instead of throwing.
            text = app.userInfo?.nickname
        }
        findViewById<View>(R.id.grxx).visibility = userViews
        findViewById<View>(R.id.loginOut).visibility = userViews
        findViewById<View>(R.id.welcome).visibility = loginViews
        findViewById<View>(R.id.loginBtn).visibility = loginViews
        if (loggedIn) {
            val options = RequestOptions().circleCrop().placeholder(R.drawable.ava).error(R.drawable.ava)
            // Relies on userInfo being set whenever loginType is non-empty; if it were null, the
            // !! would throw here. The ava drawable shows while loading and if the image fails.
            Glide.with(this).load("http://www.sample-host.example/uc_server/avatar.php?uid=" + app.userInfo!!.uid + "&size=middle")
                    .apply(options).into(headImg)
        }
    }

    /**
     * Same rule as the bottom bar elsewhere: start the chosen screen, then finish this one so the
     * stack holds one top-level screen.
     */
    fun initimageBtn(context: Context, imageBtnShopHome: ImageButton, imageBtnFenLei: ImageButton, imageBtnEvent: ImageButton, imageBtnRenWu: ImageButton) {
        imageBtnShopHome.setOnClickListener {
            startActivity(Intent(context, ShopActivity::class.java))
            finish()
        }
        imageBtnFenLei.setOnClickListener {
            startActivity(Intent(context, FenLeiActivity::class.java))
            finish()
        }
        imageBtnEvent.setOnClickListener {
            startActivity(Intent(context, EventActivity::class.java))
            finish()
        }
        imageBtnRenWu.setOnClickListener {
            startActivity(Intent(context, RenWuActivity::class.java))
            finish()
        }
    }
}
