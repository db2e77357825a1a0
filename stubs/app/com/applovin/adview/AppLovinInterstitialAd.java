/*
 * Stand-in for the AppLovin SDK (not rebuilt here): no ad is ever ready.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            }

            @Override
            public boolean isAdReadyToDisplay() {
                // Always reports no ad ready, unlike the AppLovin SDK, which does once an ad has
                // loaded.
                return false;
            }

            @Override
            public void show() {
            }
        };
    }
}
