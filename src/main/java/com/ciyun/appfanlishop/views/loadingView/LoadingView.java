package com.ciyun.appfanlishop.views.loadingView;

import android.view.View;

/**
 * Drives the frame that covers a page while it loads. State 3 (loaded) hides the frame; the other
 * states (1 loading, 2 empty, 4 no network) keep it shown over the page.
 */
public class LoadingView {
    public static final int STATE_SUCCESS = 3;

    private View mFrame;

    public LoadingView(View frame) {
        this.mFrame = frame;
    }

    public void setLoadState(int state) {
        if (mFrame != null) {
            mFrame.setVisibility(state == STATE_SUCCESS ? View.GONE : View.VISIBLE);
        }
    }
}
