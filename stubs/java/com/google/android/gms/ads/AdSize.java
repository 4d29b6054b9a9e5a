// Stand-in for Google Mobile Ads (not served here): g is the size HomeActivity asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
