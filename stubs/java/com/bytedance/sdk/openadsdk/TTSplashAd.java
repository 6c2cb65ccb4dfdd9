// Stand-in for com.bytedance.sdk.openadsdk.TTSplashAd (Pangle/CSJ ad SDK): a loaded splash ad. The
// stand-in loader never has one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
