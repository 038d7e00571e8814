/*
 * Builds the events screen: a pager of three event fragments whose tabs are taken from the pager,
 * a badge on the 我 button, and the shop bottom bar. Every bottom-bar button replaces this screen
 * rather than stacking on it. The schedule entry opens on top of this screen instead.
 */
package com.teldatec.teldatec.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageButton

import com.teldatec.teldatec.App
import com.teldatec.teldatec.R
import com.teldatec.teldatec.adapter.ViewPagerAdapter
import com.teldatec.teldatec.chongxie.BadgeView
import com.teldatec.teldatec.data.model.zixun.TabData
import com.teldatec.teldatec.view.fragment.BaseFragment
import com.teldatec.teldatec.view.fragment.JiJiangEventFragment
import com.teldatec.teldatec.view.fragment.JieShuEventFragment
import com.teldatec.teldatec.view.fragment.JinXingEventFragment

import javax.inject.Inject

import rx.Observable

/**
 * 活动: the shop bottom bar's events tab, with pages of ongoing, upcoming and ended events and an
 * entry to the schedule.
 */
class EventActivity : BaseItedoushopActivity() {

    @Inject
    lateinit var tabObservable: Observable<TabData>

    lateinit var badge: BadgeView

    override fun setupActivityComponent() {
    }

    /**
     * Opens the news screen and finishes this one, so Back doesn't return here.
     */
    override fun shopActivityComponent() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event)
        // The title sits at the left and no Up arrow is shown, as befits a top-level tab of the
        // bottom bar.
        setLeftTitleAndDoNotDisplayHomeAsUp("活动")

        val imageBtnShopHome = findViewById<ImageButton>(R.id.imageBtnShopHome)
        val imageBtnFenLei = findViewById<ImageButton>(R.id.imageBtnFenLei)
        val imageBtnEvent = findViewById<ImageButton>(R.id.imageBtnEvent)
        val imageBtnRenWu = findViewById<ImageButton>(R.id.imageBtnRenWu)
        val imageBtnI = findViewById<ImageButton>(R.id.imageBtnI)
        initimageBtn(this, imageBtnShopHome, imageBtnFenLei, imageBtnEvent, imageBtnRenWu, imageBtnI)

        badge = BadgeView(this)
        badge.setTargetView(imageBtnI)
        badge.setBadgeMargin(5, 5, 5, 5)
        // The count is read once from App at creation; nothing here updates it while the screen is
        // open.
        badge.setBadgeCount((application as App).downloadCount)

        val viewPager = findViewById<ViewPager>(R.id.viewPager_event)
        // Fragments and titles are given in matching order: 进行中, 即将开始, 已结束.
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager,
                arrayListOf<BaseFragment>(JinXingEventFragment(), JiJiangEventFragment(), JieShuEventFragment()),
                arrayListOf("进行中", "即将开始", "已结束"))
        // TabLayout takes its tab labels from the adapter's page titles, so the pager needs its
        // adapter before this call.
        findViewById<TabLayout>(R.id.tabLayout_event).setupWithViewPager(viewPager)

        // The schedule opens without finish(), so Back comes back to this screen.
        findViewById<View>(R.id.tv_paiqi).setOnClickListener {
            startActivity(Intent(this, PaiqiEventActivity::class.java))
        }
    }

    /**
     * Each button starts its screen and finishes this one, so only one bottom-bar screen stays on
     * the back stack. Pressing the events button here replaces this screen with a fresh
     * EventActivity.
     */
    fun initimageBtn(context: Context, imageBtnShopHome: ImageButton, imageBtnFenLei: ImageButton, imageBtnEvent: ImageButton, imageBtnRenWu: ImageButton, imageBtnI: ImageButton) {
        imageBtnShopHome.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, ShopActivity::class.java))
            finish()
        })
        imageBtnFenLei.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, FenLeiActivity::class.java))
            finish()
        })
        imageBtnEvent.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, EventActivity::class.java))
            finish()
        })
        imageBtnRenWu.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, RenWuActivity::class.java))
            finish()
        })
        imageBtnI.setOnClickListener(View.OnClickListener {
            startActivity(Intent(context, IActivity::class.java))
            finish()
        })
    }
}
