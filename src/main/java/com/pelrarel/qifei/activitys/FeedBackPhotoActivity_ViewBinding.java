package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

/**
 * Binds the photo viewer's header and pager, and routes img_back and img_other to click.
 */
public class FeedBackPhotoActivity_ViewBinding implements Unbinder {
  private FeedBackPhotoActivity target;

  private View imgBackView;

  private View imgOtherView;

  @UiThread
  public FeedBackPhotoActivity_ViewBinding(FeedBackPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackPhotoActivity_ViewBinding(final FeedBackPhotoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'click'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_other, "field 'imgOther' and method 'click'");
    target.imgOther = Utils.castView(view, R.id.img_other, "field 'imgOther'", ImageView.class);
    imgOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvProgress = null;
    target.imgOther = null;
    target.viewpager = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgOtherView.setOnClickListener(null);
    imgOtherView = null;
  }
}
