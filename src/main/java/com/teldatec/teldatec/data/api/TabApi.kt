/*
 * A single fixed GET for the tab list, on the same path as ZixunApi.getZixunTabs.
 */
package com.teldatec.teldatec.data.api

import com.teldatec.teldatec.data.model.zixun.TabData
import rx.Observable
import retrofit2.http.GET

interface TabApi {
    @GET("/index.php/App/Index/appzixuntab/state/klsadflaasdfasd121")
    fun getZixunTabs(): Observable<TabData>
}
