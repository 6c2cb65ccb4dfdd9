package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.RadarView;

/**
 * Binds the progress texts, bar, buttons and radar chart, and routes ten views to click, which
 * branches on the view id.
 */
public class MustgetFhyActivity_ViewBinding implements Unbinder {
  private MustgetFhyActivity target;

  private View tvMyhardworkView;

  private View tvTudihelpView;

  private View tvTusunhelpView;

  private View tvProgressView;

  private View stvGameUpView;

  private View stvInvitationView;

  private View stvShareView;

  private View tvTitleView;

  private View tvContentView;

  private View tvContent1View;

  @UiThread
  public MustgetFhyActivity_ViewBinding(MustgetFhyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MustgetFhyActivity_ViewBinding(final MustgetFhyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_myhardwork, "field 'tv_myhardwork' and method 'click'");
    target.tv_myhardwork = Utils.castView(view, R.id.tv_myhardwork, "field 'tv_myhardwork'", TextView.class);
    tvMyhardworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tudihelp, "field 'tv_tudihelp' and method 'click'");
    target.tv_tudihelp = Utils.castView(view, R.id.tv_tudihelp, "field 'tv_tudihelp'", TextView.class);
    tvTudihelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tusunhelp, "field 'tv_tusunhelp' and method 'click'");
    target.tv_tusunhelp = Utils.castView(view, R.id.tv_tusunhelp, "field 'tv_tusunhelp'", TextView.class);
    tvTusunhelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_progress, "field 'tv_progress' and method 'click'");
    target.tv_progress = Utils.castView(view, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    tvProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.progress_horizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'progress_horizontal'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.stvGameUp, "field 'stvGameUp' and method 'click'");
    target.stvGameUp = Utils.castView(view, R.id.stvGameUp, "field 'stvGameUp'", SuperTextView.class);
    stvGameUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvInvitation, "field 'stvInvitation' and method 'click'");
    target.stvInvitation = Utils.castView(view, R.id.stvInvitation, "field 'stvInvitation'", SuperTextView.class);
    stvInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stvShare, "field 'stvShare' and method 'click'");
    target.stvShare = Utils.castView(view, R.id.stvShare, "field 'stvShare'", SuperTextView.class);
    stvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.radarView = Utils.findRequiredViewAsType(source, R.id.radarView, "field 'radarView'", RadarView.class);
    view = Utils.findRequiredView(source, R.id.tvTitle, "method 'click'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContent, "method 'click'");
    tvContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContent1, "method 'click'");
    tvContent1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MustgetFhyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_myhardwork = null;
    target.tv_tudihelp = null;
    target.tv_tusunhelp = null;
    target.tv_progress = null;
    target.progress_horizontal = null;
    target.stvGameUp = null;
    target.stvInvitation = null;
    target.stvShare = null;
    target.radarView = null;

    tvMyhardworkView.setOnClickListener(null);
    tvMyhardworkView = null;
    tvTudihelpView.setOnClickListener(null);
    tvTudihelpView = null;
    tvTusunhelpView.setOnClickListener(null);
    tvTusunhelpView = null;
    tvProgressView.setOnClickListener(null);
    tvProgressView = null;
    stvGameUpView.setOnClickListener(null);
    stvGameUpView = null;
    stvInvitationView.setOnClickListener(null);
    stvInvitationView = null;
    stvShareView.setOnClickListener(null);
    stvShareView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvContentView.setOnClickListener(null);
    tvContentView = null;
    tvContent1View.setOnClickListener(null);
    tvContent1View = null;
  }
}
