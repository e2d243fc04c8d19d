/* Stand-in for the video controller of Play Services ads: no video ever plays. */
package com.google.android.gms.ads;

public class i {
    public void a(a_2 callbacks) {
    }

    public abstract static class a_2 {
        public void a() {
        }
    }
}
