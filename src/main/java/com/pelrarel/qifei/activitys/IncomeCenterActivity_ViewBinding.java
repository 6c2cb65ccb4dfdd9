/*
 * Links IncomeCenterActivity's annotated fields to views under a root view, forwards clicks on
 * ll_hhrjd to hhrjd, and undoes all of this in unbind. Each lookup is required by id and, where
 * given, by type, so a missing or mismatched view fails during binding with the field name in the
 * message. The one-argument constructor uses the activity window's decor view as the root.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

public class IncomeCenterActivity_ViewBinding implements Unbinder {
    private IncomeCenterActivity target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View view;

    @UiThread
    public IncomeCenterActivity_ViewBinding(IncomeCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IncomeCenterActivity_ViewBinding(final IncomeCenterActivity target, View source) {
        this.target = target;

        View view;
        target.tvBullionProgress = Utils.findRequiredViewAsType(source, R.id.tvBullionProgress, "field 'tvBullionProgress'", TextView.class);
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
        target.progress_horizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'progress_horizontal'", ProgressBar.class);
        target.tv_invite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tv_invite'", TextView.class);
        target.layout_today = Utils.findRequiredView(source, R.id.layout_today, "field 'layout_today'");
        target.layout_yestofay = Utils.findRequiredView(source, R.id.layout_yestofay, "field 'layout_yestofay'");
        target.vTopBackGround = Utils.findRequiredView(source, R.id.vTopBackGround, "field 'vTopBackGround'");
        target.tvAccProfit = Utils.findRequiredViewAsType(source, R.id.tvAccProfit, "field 'tvAccProfit'", TextView.class);
        target.tvPendingProfit = Utils.findRequiredViewAsType(source, R.id.tvPendingProfit, "field 'tvPendingProfit'", TextView.class);
        target.tvSettledProfit = Utils.findRequiredViewAsType(source, R.id.tvSettledProfit, "field 'tvSettledProfit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_hhrjd, "method 'hhrjd'");
        this.view = view;
        // The debouncing listener drops rapid repeat clicks before calling hhrjd.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hhrjd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IncomeCenterActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBullionProgress = null;
        target.img_head = null;
        target.progress_horizontal = null;
        target.tv_invite = null;
        target.layout_today = null;
        target.layout_yestofay = null;
        target.vTopBackGround = null;
        target.tvAccProfit = null;
        target.tvPendingProfit = null;
        target.tvSettledProfit = null;

        // Clearing the listener drops the anonymous listener's hold on the activity.
        view.setOnClickListener(null);
        view = null;
    }
}
