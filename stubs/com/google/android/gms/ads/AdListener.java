/* Stand-in for the mobile ads SDK, a service not rebuilt here: it fills no ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
