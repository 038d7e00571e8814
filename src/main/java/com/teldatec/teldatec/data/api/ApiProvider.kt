/*
 * Turns an annotated interface into a Retrofit proxy whose methods return RxJava Observables of
 * Gson-parsed responses.
 */
package com.teldatec.teldatec.data.api

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiProvider {
    companion object {
        /**
         * Builds a new Retrofit instance on every call, so nothing is cached; endPoint must be a
         * valid URL ending in '/', or the builder throws.
         */
        fun <T> createService(clazz: Class<T>, endPoint: String): T {
            // call adapter and converter factories
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(endPoint)
                    .build()
                    .create(clazz)
        }
    }
}
