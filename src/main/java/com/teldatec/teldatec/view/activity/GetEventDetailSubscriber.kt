/*
 * Applies one EventDetail from an Rx stream to an EventDetailActivity by looking views up by id.
 * onNext stores the detail and share fields on the activity, then fills its registration button,
 * counters, like and follow icons, web views and optional banner block. Both onCompleted and
 * onError dismiss the activity's mMaterialDialog, so that dialog must be set before the
 * subscription ends. The banner vote buttons rebuild EventComponent and inject it into the
 * activity before calling its vote methods.
 */
package com.teldatec.teldatec.view.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldatec.teldatec.R
import com.teldatec.teldatec.data.model.event.EventDetail
import com.teldatec.teldatec.component.EventComponent
import com.teldatec.teldatec.request.EventService
import com.teldatec.teldatec.util.AppUtil
import com.teldatec.teldatec.util.HtmlBuilder

import rx.Subscriber

import java.io.UnsupportedEncodingException

class GetEventDetailSubscriber(private val activity: EventDetailActivity) : Subscriber<EventDetail>() {

    override fun onCompleted() {
        activity.mMaterialDialog!!.dismiss()
    }

    override fun onError(e: Throwable) {
        activity.mMaterialDialog!!.dismiss()
        e.printStackTrace()
    }

    override fun onNext(ed: EventDetail) {

        activity.eventDetail = ed
        activity.url = ed.share_url
        // With an empty eventJson the event comes from this detail and the info view is built;
        // otherwise activity.event keeps its current value, which the share fields below read.
        if (activity.eventJson == "") {
            activity.event = ed.event
            activity.initxinxiview()
        }

        activity.imageUrl = activity.event?.pic
        activity.sharetitle = activity.event?.title
        // Dates are multiplied by 1000 before formatting, e.g. a start_date of 60 becomes 60000;
        // the !! throws if the event or either date is null.
        activity.description = "开始时间：" + AppUtil.formatDate(activity.event?.start_date!!.toLong() * 1000) + "\n结束时间：" + AppUtil.formatDate(activity.event?.joinend_date!!.toLong() * 1000) + "\n活动地点：" + activity.event?.city
        // New lists on each onNext, so a second emission replaces rather than appends to the
        // earlier css and js.
        activity.css = ArrayList()
        activity.js = ArrayList()
        val js = ed.js
        val css = ed.css
        try {
            var i = 0
            var size = css.size
            while (i < size) {
                activity.css?.add(css[i])
                i++
            }
            i = 0
            size = js.size
            while (i < size) {
                activity.js?.add(js[i])
                i++
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val end = "是否结束：" + ed.isend
        println(end)
        // isend is checked first: an ended event hides btnBaoming even when isjoin is 1, and the
        // button shows only when neither flag is 1.
        if (ed.isend == 1) {
            activity.findViewById<Button>(R.id.btn_woyaobaoming).text = "已结束"
            activity.findViewById<View>(R.id.btnBaoming)!!.visibility = View.GONE
        } else if (ed.isjoin == 1) {
            activity.findViewById<Button>(R.id.btn_woyaobaoming).text = "已报名"
            activity.findViewById<View>(R.id.btnBaoming)!!.visibility = View.GONE
        } else {
            activity.findViewById<View>(R.id.btnBaoming)!!.visibility = View.VISIBLE
            activity.findViewById<Button>(R.id.btn_woyaobaoming).text = "未报名"
        }

        activity.findViewById<TextView>(R.id.follow).text = Integer.toString(ed.follow)
        activity.findViewById<TextView>(R.id.like_num).text = Integer.toString(ed.like_num)
        activity.findViewById<TextView>(R.id.join_num).text = Integer.toString(ed.join_num)

        // Only the value 1 picks the filled icon; any other value picks the alternate one.
        if (ed.is_like_num == 1)
            activity.findViewById<View>(R.id.btnLike)!!.setBackgroundResource(R.drawable.like)
        else
            activity.findViewById<View>(R.id.btnLike)!!.setBackgroundResource(R.drawable.likek)

        if (ed.is_follow == 1)
            activity.findViewById<View>(R.id.btnShoucang)!!.setBackgroundResource(R.drawable.shoucang)
        else
            activity.findViewById<View>(R.id.btnShoucang)!!.setBackgroundResource(R.drawable.shoucangk)

        // Intro HTML is wrapped with the collected css and js and loaded with no base URL.
        activity.findViewById<WebView>(R.id.eventjieshao_webView).loadDataWithBaseURL(null, HtmlBuilder.buildHtml(ed.introduction, activity.css, activity.js), "text/html", "utf-8", null)
        val html = HtmlBuilder.buildHtml(ed.introduction, activity.css, activity.js)
        print(html)
        // A null bmxz hides its web view instead of loading it.
        if (ed.bmxz != null) {
            activity.findViewById<WebView>(R.id.eventbmxz_webView).loadDataWithBaseURL(null, HtmlBuilder.buildHtml(ed.bmxz, activity.css, activity.js), "text/html", "utf-8", null)
        } else
            activity.findViewById<View>(R.id.eventbmxz_webView)!!.visibility = View.GONE
        // The banner block is only shown when a banner is attached and active
        if (ed.banner_id > 0 && ed.banner!!.status == 0) {
            // Reached only when banner_id is positive and banner status is 0; && short-circuits,
            // so banner is read only for a positive id, and the !! throws if that id comes with a
            // null banner.
            activity.findViewById<View>(R.id.banner_LinearLayout_fg)!!.visibility = View.VISIBLE
            activity.findViewById<View>(R.id.banner_LinearLayout)!!.visibility = View.VISIBLE
            activity.banner = ed.banner

            val options = RequestOptions()
            // The logo is shown while the picture loads and if loading fails, and the image is
            // center-cropped.
            options.centerCrop().placeholder(R.drawable.nav_logo).error(R.drawable.nav_logo)
            Glide.with(activity).load(activity.banner?.pic).apply(options).into(activity.findViewById<ImageView>(R.id.banner_pic))

            activity.findViewById<TextView>(R.id.bannerZan).text = activity.banner?.zan.toString()
            activity.findViewById<TextView>(R.id.bannerFanZan).text = activity.banner?.fanzan.toString()
            activity.findViewById<Button>(R.id.btn_banner_title).text = activity.banner?.title

            // An empty description hides the banner web view rather than loading empty HTML.
            if (activity.banner?.description == "")
                activity.findViewById<View>(R.id.eventbanner_webView)!!.visibility = View.GONE
            else
                activity.findViewById<WebView>(R.id.eventbanner_webView).loadDataWithBaseURL(null, HtmlBuilder.buildHtml(activity.banner?.description, activity.css, activity.js), "text/html", "utf-8", null)

            // Title and picture get click handlers only for a non-empty URL other than "#";
            // otherwise no handler is set here.
            if (activity.banner?.url != "" && activity.banner?.url != "#") {

                activity.findViewById<View>(R.id.btn_banner_title)!!.setOnClickListener { activity.startActivity(Intent(activity, WebLiuLanActivity::class.java).putExtra("url", activity.banner?.url).putExtra("title", activity.banner?.title)) }
                activity.findViewById<View>(R.id.banner_pic)!!.setOnClickListener { activity.startActivity(Intent(activity, WebLiuLanActivity::class.java).putExtra("url", activity.banner?.url).putExtra("title", activity.banner?.title)) }
            }

            // Each tap builds a fresh component from the banner's id and the uid and injects it
            // before getEventbannerzan runs, so the injection must stay ahead of the call.
            activity.findViewById<ImageButton>(R.id.imageBtnZan).setOnClickListener {
                EventComponent.builder()
                        .eventModule(EventService(activity.banner?.id!!, activity.uid))
                        .build()
                        .inject(activity)
                activity.getEventbannerzan()
            }
            // Same pattern as the zan button, ending in getEventbannerfanzan.
            activity.findViewById<ImageButton>(R.id.imageBtnFanZan).setOnClickListener {
                EventComponent.builder()
                        .eventModule(EventService(activity.banner?.id!!, activity.uid))
                        .build()
                        .inject(activity)
                activity.getEventbannerfanzan()
            }

        } else {
            // Without an active banner both banner layouts are hidden.
            activity.findViewById<View>(R.id.banner_LinearLayout_fg)!!.visibility = View.GONE
            activity.findViewById<View>(R.id.banner_LinearLayout)!!.visibility = View.GONE
        }

    }
}
