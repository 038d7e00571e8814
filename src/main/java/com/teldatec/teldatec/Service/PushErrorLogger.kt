/*
 * Volley error listener that prints each failed request's error; every request shares one
 * instance.
 */
package com.teldatec.teldatec.Service

import com.android.volley.Response
import com.android.volley.VolleyError

internal class PushErrorLogger : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        println("有问题！" + error);
    }
    companion object {

        val instance = PushErrorLogger()
    }

}
