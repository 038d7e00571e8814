/*
 * Chrome client for the event detail web view; page load progress is ignored.
 */
package com.teldatec.teldatec.view.activity

import android.webkit.WebChromeClient
import android.webkit.WebView

class EventDetailWebChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }
}
