/*
 * Gives subclass fragments shared fields filled in onAttach: the attached context, the host
 * activity cast to AppCompatActivity, and the interstitial ad that AppUtils holds at that moment.
 * When the view is created, it calls isAdsFreeVersion on AppUtils unless isProVersion reports
 * true.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;

public class BaseFragment extends Fragment {

    protected Context context;
    protected String TAG = "interstitialAd";
    protected InterstitialAd mInterstitialAd;
    protected Activity mActivity;
    protected AppCompatActivity activity;


    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        mInterstitialAd = AppUtils.INSTANCE.getMInterstitialAd();
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        activity = (AppCompatActivity)getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!AppUtils.INSTANCE.isProVersion()) {
            AppUtils.INSTANCE.isAdsFreeVersion();
        }
    }
}
