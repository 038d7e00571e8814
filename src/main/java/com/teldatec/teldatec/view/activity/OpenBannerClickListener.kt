/*
 * Starts the screen a clicked banner links to, skipping placeholder URLs. urltype "zixun" parses
 * murl as an integer for ZixunDetailActivity, "event" parses murl as Event JSON and passes its id
 * and re-serialised JSON to EventDetailActivity, and any other type opens murl with the title in
 * WebLiuLanActivity.
 */
package com.teldatec.teldatec.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.google.gson.Gson
import com.teldatec.teldatec.data.model.banner.Banner
import com.teldatec.teldatec.data.model.event.Event

class OpenBannerClickListener(private val activity: Activity, private val tmpbanner: Banner) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Placeholder links open nothing
        if (tmpbanner.murl != "" && tmpbanner.murl != "#" && tmpbanner.murl != "http://www.home.example") {

            if (tmpbanner.urltype == "zixun") {
                // parseInt throws NumberFormatException if murl is not a whole number.
                activity.startActivity(Intent(activity, ZixunDetailActivity::class.java).putExtra("aId", Integer.parseInt(tmpbanner.murl)).putExtra("zixunTitle", tmpbanner.title))

            } else if (tmpbanner.urltype == "event") {
                val event = Gson().fromJson(tmpbanner.murl, Event::class.java)
                val eventJson = Gson().toJson(event)
                activity.startActivity(Intent(activity, EventDetailActivity::class.java).putExtra("id", event.id).putExtra("eventJson", eventJson))

            } else
                activity.startActivity(Intent(activity, WebLiuLanActivity::class.java).putExtra("url", tmpbanner.murl).putExtra("title", tmpbanner.title))
        }

    }
}
