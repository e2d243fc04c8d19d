/* Stand-in for the native express ad view of Play Services ads: a load always fails, so it stays hidden. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private a_2 listener;
    private final i videoController = new i();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(AdRequest request) {
        if (listener != null) {
            listener.a(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public void setVideoOptions(j options) {
    }

    public i getVideoController() {
        return videoController;
    }
}
