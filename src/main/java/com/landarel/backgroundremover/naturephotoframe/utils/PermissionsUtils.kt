package com.landarel.backgroundremover.naturephotoframe.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Checks the photo permissions the main screen asks for.
 */
object PermissionsUtils {

    /* True when every permission of this OS level's set (as MainActivity requests it) is granted. */
    fun hasPermissions(context: Context): Boolean {
        // From API 33 the storage permissions no longer grant image access, so READ_MEDIA_IMAGES
        // takes their place.
        val permissions = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // Every permission of the set must be granted; one denial gives false.
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
