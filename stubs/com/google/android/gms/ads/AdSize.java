/* Stand-in for the mobile ads SDK, a service not rebuilt here: it fills no ad. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
