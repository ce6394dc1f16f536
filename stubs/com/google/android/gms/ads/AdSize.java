/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad is ever filled. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
