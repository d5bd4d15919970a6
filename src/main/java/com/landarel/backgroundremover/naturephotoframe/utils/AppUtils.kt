package com.landarel.backgroundremover.naturephotoframe.utils

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.landarel.backgroundremover.naturephotoframe.R

/**
 * Ad state shared by all screens: the loaded interstitial and rewarded ads, the interstitial
 * counter and the pro flag.
 */
object AppUtils {

    /**
     * Kept across screens until something clears it; while it is non-null, loadInterstitial
     * requests nothing.
     */
    var mInterstitialAd: InterstitialAd? = null
    var mRewardedAd: RewardedAd? = null
    var adcounter: Int = 0
    var interstitialopen: Boolean = false
    var isProVersion: Boolean = false

    /* Loads an interstitial into mInterstitialAd unless one is already held. */
    fun loadInterstitial(activity: Activity) {
        // Only an ad already held is checked. A request still loading is not, so two quick calls
        // can both start a load.
        if (mInterstitialAd != null) return
        InterstitialAd.load(activity, activity.getString(R.string.Interstitial_ID), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load leaves the slot empty, so the next call asks again.
                    mInterstitialAd = null
                }
            })
    }

    /* Loads a rewarded ad into mRewardedAd unless one is already held. */
    fun loadRewardedVideoAd(activity: Activity) {
        // Same rule as the interstitial: a held rewarded ad is never replaced by a new load.
        if (mRewardedAd != null) return
        RewardedAd.load(activity, activity.getString(R.string.rewardedVideo), AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    mRewardedAd = rewardedAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mRewardedAd = null
                }
            })
    }

    /* Ads are off exactly when the user is marked pro. */
    fun isAdsFreeVersion(): Boolean = isProVersion

    /**
     * The ad layout must contain ad_headline, ad_body and ad_call_to_action; if any is missing,
     * the !! throws. setNativeAd comes after the asset views are registered so the SDK binds the
     * ad to them.
     */
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val headline = adView.findViewById<TextView>(R.id.ad_headline)!!
        val body = adView.findViewById<TextView>(R.id.ad_body)!!
        val callToAction = adView.findViewById<Button>(R.id.ad_call_to_action)!!
        headline.text = nativeAd.headline
        body.text = nativeAd.body
        callToAction.text = nativeAd.callToAction
        adView.setHeadlineView(headline)
        adView.setBodyView(body)
        adView.setCallToActionView(callToAction)
        adView.setNativeAd(nativeAd)
    }

    /* Asks before leaving the app: leaving closes every screen of the task. */
    fun exitDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.core_exit_message)
            .setPositiveButton(R.string.core_exit_leave) { _, _ -> activity.finishAffinity() }
            .setNegativeButton(R.string.core_exit_stay) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
