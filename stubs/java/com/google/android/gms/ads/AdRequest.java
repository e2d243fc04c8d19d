/* Stand-in for the ad request of Play Services ads (not rebuilt: no ad is ever served). */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
}
