/* Stand-in for the ad listener of Play Services ads: a() loaded, a(int) failed, b() closed. */
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
