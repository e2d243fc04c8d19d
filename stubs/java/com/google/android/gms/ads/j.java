/* Stand-in for the video options of Play Services ads and their builder. */
package com.google.android.gms.ads;

public class j {
    public static class a_2 {
        public a_2 a(boolean startMuted) {
            return this;
        }

        public j a() {
            return new j();
        }
    }
}
