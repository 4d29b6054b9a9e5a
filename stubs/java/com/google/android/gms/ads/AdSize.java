// Stand-in for Google Mobile Ads (not served here): SMART_BANNER is the size HomeActivity asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
