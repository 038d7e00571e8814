package com.teldatec.teldatec.data.api

import c.h
import c.v
import retrofit2.Retrofit

class ApiProvider {
    companion object {
        fun <T> createService(clazz: Class<T>, endPoint: String): T {
            // call adapter and converter factories
            return Retrofit.Builder()
                    .addCallAdapterFactory(v.a())
                    .addConverterFactory(h.a())
                    .baseUrl(endPoint)
                    .build()
                    .create(clazz)
        }
    }
}
