package com.landarel.backgroundremover.naturephotoframe.activity

import android.os.Bundle

/**
 * The portrait frame list of one category (ActivityFrameSelection). Callers set the companion
 * flag before opening it for a result; it is copied into ActivityFrameSelection's own flag before
 * the screen starts, so every path of that screen sees the same result mode.
 */
class PortraitCategoriesFrames : ActivityFrameSelection() {

    companion object {
        var openedForResult = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so the parent sees the flag while it sets itself up.
        ActivityFrameSelection.openedForResult = Companion.openedForResult
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed() {
        // Cleared on back so a later plain open does not return a result.
        Companion.openedForResult = false
        super.onBackPressed()
    }
}
