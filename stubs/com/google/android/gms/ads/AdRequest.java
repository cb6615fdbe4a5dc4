/* Stand-in for the mobile ads SDK, a service not rebuilt here: it fills no ad. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
