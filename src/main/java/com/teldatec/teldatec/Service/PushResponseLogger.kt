/*
 * Volley success listener that prints each JSON response after a "response=" prefix; callers share
 * the single companion instance rather than creating their own.
 */
package com.teldatec.teldatec.Service

import com.android.volley.Response
import org.json.JSONObject

internal class PushResponseLogger : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {
        logResponse(response)
    }

    private fun logResponse(response: JSONObject) {
        val log = "response=" + response;
        println(log)
    }
    companion object {

        val instance = PushResponseLogger()
    }

}
