/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): no ad is ever loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
