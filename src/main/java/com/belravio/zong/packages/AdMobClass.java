/*
 * Loads Google Mobile Ads into banner and native express views and manages one interstitial that
 * can be shown before an activity starts. Each setup method reads the boolean resource is_live_ad.
 * When it is true, the method builds a plain request, and the interstitial takes its unit id from
 * resources. Otherwise the request registers the emulator and one device as test devices, and the
 * interstitial uses a fixed test unit id. The interstitial field is shared state, so
 * setInterstitial must run before showInterstitial or displayInterstitial, because both
 * dereference it.
 */
package com.belravio.zong.packages;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdMobClass {

    /**
     * Each setInterstitial call replaces this, so an ad loaded earlier is dropped when a screen
     * calls it again.
     */
    InterstitialAd interstitial;

    /**
     * Each request is rebuilt on every call to the method that uses it.
     */
    AdRequest adRequest, adRequest1, adRequest2;

    Util util;

    public void setAdBanner(Context context, final AdView adView) {

        boolean is_live_ad = context.getResources().getBoolean(R.bool.is_live_ad);
        if (is_live_ad == true) {
            adRequest = new AdRequest.Builder().build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("5ABE68C4830C71CAE4B05845CD3AA82B")
                    .build();
        }

        // The view keeps the visibility the layout gave it until the listener below reports a load
        // result.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // hide/show layout
                adView.setVisibility(View.VISIBLE);
            }

            // GONE rather than INVISIBLE, so a failed ad takes no space in the layout.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // hide/show layout
                adView.setVisibility(View.GONE);
            }

        });

    }

    public void setAdNative(Context context, final NativeExpressAdView adView) {

        boolean is_live_ad = context.getResources().getBoolean(R.bool.is_live_ad);
        if (is_live_ad == true) {
            adRequest2 = new AdRequest.Builder().build();
        } else {
            adRequest2 = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("5ABE68C4830C71CAE4B05845CD3AA82B")
                    .build();
        }

        adView.loadAd(adRequest2);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // hide/show layout
                adView.setVisibility(View.VISIBLE);
            }

            // GONE rather than INVISIBLE, so a failed native ad takes no space in the layout.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // hide/show layout
                adView.setVisibility(View.GONE);
            }

        });
    }

    public void setInterstitial(Context context) {

        interstitial = new InterstitialAd(context);

        boolean is_live_ad = context.getResources().getBoolean(R.bool.is_live_ad);
        if (is_live_ad == true) {
            interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_id));
            adRequest1 = new AdRequest.Builder().build();
        } else {
            interstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712"); // testing id
            adRequest1 = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("5ABE68C4830C71CAE4B05845CD3AA82B")
                    .build();
        }

        // Loading is asynchronous, so isLoaded stays false until it finishes, and a
        // showInterstitial call made right away falls through to starting the activity directly.
        interstitial.loadAd(adRequest1);
    }

    public void showInterstitial(final Context context, final Intent intent) {

        if (interstitial.isLoaded()) {
            interstitial.show();
            // The activity starts only after the user closes the ad, and a null intent just shows
            // the ad.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Unlike showInterstitial, this sets no listener, so closing the ad leads nowhere.
     */
    public void displayInterstitial() {
        // If Interstitial Ads are loaded then show else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
