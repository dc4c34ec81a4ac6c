/*
 * Builds the Retrofit implementation of ApiRequest, combining a lenient Gson converter, the
 * RxJava2 call adapter and an OkHttp client with 30-second timeouts and request logging.
 */
package com.se.passionfruitroom.model.api

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiHelper {

    companion object {

        /**
         * Declared as a getter, so the system property is read on every create() call; setting it
         * beforehand points later clients elsewhere, and Retrofit rejects a base URL that lacks a
         * trailing slash.
         */
        private val HOST get() = System.getProperty("passionfruitroom.api.host", "https://api2.app-backend.example/")

        private const val STAGING_HOST = "https://sandbox.app-backend.example/"

        private fun createHttpLogging(): OkHttpClient.Builder {

            val builder = OkHttpClient.Builder()

            // OkHttp applies read and write limits per I/O operation, so a slow but steady
            // response can run past 30 seconds overall.
            builder.readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)

            val interceptor = HttpLoggingInterceptor()

            // Request bodies carry passwords and purchase tokens, so only the request line is logged
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            builder.addInterceptor(interceptor)

            return builder
        }

        /**
         * Each call builds a new Retrofit instance and OkHttp client.
         */
        fun create(): ApiRequest {

            // Setup Gson
            val gson = GsonBuilder()
                    .setLenient()
                    .create()

            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(HOST)
                    .client(createHttpLogging().build())
                    .build()

            return retrofit.create(ApiRequest::class.java)

        }
    }

}
