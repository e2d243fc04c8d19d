/* Stand-in for the video options of Play Services ads and their builder. */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /**
         * Ignores the flag, which the real builder keeps.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
