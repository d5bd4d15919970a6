package com.landarel.backgroundremover.naturephotoframe.application

import android.app.Application
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

/**
 * The application: keeps itself reachable for code without a Context and owns the Volley queue.
 */
class AppController : Application() {

    // Volley.newRequestQueue's own set-up, without the class Volley, which names Apache HttpClient
    // (not on the JVM host's classpath, so the class fails to load there).
    private val requestQueue: RequestQueue by lazy {
        RequestQueue(DiskBasedCache(File(cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        com.landarel.backgroundremover.naturephotoframe.offlineNotification.NotificationGenerator(this, 20, 0)
    }

    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    companion object {
        lateinit var instance: AppController
            private set
    }
}
