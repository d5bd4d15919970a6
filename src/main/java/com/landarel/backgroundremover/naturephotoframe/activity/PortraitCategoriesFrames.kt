package com.landarel.backgroundremover.naturephotoframe.activity

import android.os.Bundle

/**
 * The portrait frame list of one category (ActivityFrameSelection). Callers set the companion
 * flag before opening it for a result; it is copied into ActivityFrameSelection's own flag before
 * the screen starts, so every path of that screen sees the same result mode.
 */
class PortraitCategoriesFrames : ActivityFrameSelection() {

    companion object {
        var startActivityForResult1 = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityFrameSelection.startActivityForResult1 = Companion.startActivityForResult1
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        Companion.startActivityForResult1 = false
        super.onBackPressed()
    }
}
