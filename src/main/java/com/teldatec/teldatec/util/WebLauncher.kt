/*
 * Opens WebLiuLanActivity from the given activity. It passes the url, image url, title and
 * description as string extras under the keys "url", "imageUrl", "title" and "description".
 */
package com.teldatec.teldatec.util

import android.app.Activity
import android.content.Intent
import com.teldatec.teldatec.view.activity.WebLiuLanActivity

class WebLauncher {
    companion object {
        fun start(activity: Activity, url: String, imageUrl: String, title: String, description: String) {
            val intent = Intent(activity, WebLiuLanActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("imageUrl", imageUrl)
            intent.putExtra("title", title)
            intent.putExtra("description", description)
            activity.startActivity(intent)
        }
    }
}
