/* Stand-in for the interstitial ad of Play Services ads: a load always fails, so it is never loaded. */
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdRequest request) {
        if (listener != null) {
            listener.a(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
