/*
 * onCreate sets the static instance for code that has no Context. The Volley queue is built
 * lazily, on the first addToRequestQueue call, using the application context.
 */
package com.landarel.backgroundremover.naturephotoframe.application

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.landarel.backgroundremover.naturephotoframe.offlineNotification.NotificationGenerator

/**
 * The application: keeps itself reachable for code without a Context and owns the Volley queue.
 */
class AppController : Application() {

    private val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(applicationContext) }

    override fun onCreate() {
        super.onCreate()
        instance = this
        NotificationGenerator(this, 20, 0)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    companion object {
        /**
         * Reading instance before onCreate has run throws, because lateinit has no value yet. The
         * private setter means only this class can assign it.
         */
        lateinit var instance: AppController
            private set
    }
}
