/*
 * Connects a MineAntActivity to the views of its layout. The constructor looks up each required id
 * under a root view, casts the view to the declared type and stores it in the activity's field. It
 * also sends clicks on the ivSynthetic view to the activity's click method. unbind reverses this
 * by nulling every field and detaching the listener, so it must run once, after construction, and
 * the activity must not use these fields afterwards.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.CustomMineAntTabView;

public class MineAntActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only while bound; a null value marks the bindings as cleared.
   */
  private MineAntActivity target;

  /**
   * Kept apart from the activity's ivSynthetic field so unbind can still remove the listener after
   * that field has been nulled.
   */
  private View ivSyntheticView;

  @UiThread
  public MineAntActivity_ViewBinding(MineAntActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // are found; the content view must already be set or every lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAntActivity_ViewBinding(final MineAntActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source tree or its view is not of the given
    // class, and the quoted text names the field in the error.
    target.antTabTopup = Utils.findRequiredViewAsType(source, R.id.antTab_topup, "field 'antTabTopup'", CustomMineAntTabView.class);
    target.antTabShopping = Utils.findRequiredViewAsType(source, R.id.antTab_shopping, "field 'antTabShopping'", CustomMineAntTabView.class);
    target.antTabComeon = Utils.findRequiredViewAsType(source, R.id.antTab_comeon, "field 'antTabComeon'", CustomMineAntTabView.class);
    target.antTabTakeAway = Utils.findRequiredViewAsType(source, R.id.antTab_takeAway, "field 'antTabTakeAway'", CustomMineAntTabView.class);
    target.antTabPlay = Utils.findRequiredViewAsType(source, R.id.antTab_play, "field 'antTabPlay'", CustomMineAntTabView.class);
    target.ivAntOne = Utils.findRequiredViewAsType(source, R.id.ivAntOne, "field 'ivAntOne'", ImageView.class);
    target.ivAntTwo = Utils.findRequiredViewAsType(source, R.id.ivAntTwo, "field 'ivAntTwo'", ImageView.class);
    target.ivAntThree = Utils.findRequiredViewAsType(source, R.id.ivAntThree, "field 'ivAntThree'", ImageView.class);
    target.ivAntFour = Utils.findRequiredViewAsType(source, R.id.ivAntFour, "field 'ivAntFour'", ImageView.class);
    target.ivAntFive = Utils.findRequiredViewAsType(source, R.id.ivAntFive, "field 'ivAntFive'", ImageView.class);
    // The view is found once as a plain View and then cast for the field, because the same
    // instance also carries the click listener.
    View view = Utils.findRequiredView(source, R.id.ivSynthetic, "field 'ivSynthetic' and method 'click'");
    target.ivSynthetic = Utils.castView(view, R.id.ivSynthetic, "field 'ivSynthetic'", ImageView.class);
    ivSyntheticView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handed off, so rapid taps reach target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivSyntheticShape = Utils.findRequiredViewAsType(source, R.id.ivSyntheticShape, "field 'ivSyntheticShape'", ImageView.class);
    target.ivSyntheticBg = Utils.findRequiredViewAsType(source, R.id.ivSyntheticBg, "field 'ivSyntheticBg'", ImageView.class);
    target.vContent = Utils.findRequiredViewAsType(source, R.id.vContent, "field 'vContent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.vBottom = Utils.findRequiredView(source, R.id.vBottom, "field 'vBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAntActivity target = this.target;
    // Guards against a second unbind: after the first call target is null, so a repeat call fails
    // at once instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.antTabTopup = null;
    target.antTabShopping = null;
    target.antTabComeon = null;
    target.antTabTakeAway = null;
    target.antTabPlay = null;
    target.ivAntOne = null;
    target.ivAntTwo = null;
    target.ivAntThree = null;
    target.ivAntFour = null;
    target.ivAntFive = null;
    target.ivSynthetic = null;
    target.ivSyntheticShape = null;
    target.ivSyntheticBg = null;
    target.vContent = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.vBottom = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener that captured it.
    ivSyntheticView.setOnClickListener(null);
    ivSyntheticView = null;
  }
}
