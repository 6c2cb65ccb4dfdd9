// Stand-in for cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper (BGASwipeBackLayout library): starts
// and finishes the activity for its Delegate. The edge swipe itself is not rebuilt, so the look setters
// are accepted and the helper is never sliding.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Intent;

public class BGASwipeBackHelper {
    private final Activity activity;

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    /**
     * The delegate is dropped, so its slide, cancel and executed callbacks never fire. The
     * library's helper calls them while an edge swipe runs.
     */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean needShowShadow) {
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean alphaGradient) {
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    public boolean isSliding() {
        return false;
    }

    public void forward(Intent intent) {
        activity.startActivity(intent);
    }

    public void forward(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void backward() {
        activity.finish();
    }

    public void swipeBackward() {
        activity.finish();
    }
}
