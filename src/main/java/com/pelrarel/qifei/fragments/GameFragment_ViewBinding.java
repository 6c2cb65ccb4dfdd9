/*
 * Wires a GameFragment to the views of its inflated layout, then releases that wiring when unbind
 * is called. The constructor looks up each view by id under the given source view and stores it in
 * the fragment's fields. For fourteen views it also attaches a debounced click listener that sends
 * the clicked view to the fragment's single click(View) method. It keeps those fourteen views in
 * its own fields so unbind can take the listeners off again. unbind can run only once per
 * instance, and it must run on the same object the constructor filled.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.CountdownTextView;
import com.pelrarel.qifei.views.StrokeDountdownTextView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment is non-null from construction until the first unbind, and it doubles as the
   * flag that makes a second unbind fail.
   */
  private GameFragment target;

  /**
   * Each of these fields holds a view that got a click listener, and it exists only so unbind can
   * detach that listener; views without a listener are not kept here.
   */
  private View ivTujianView;

  private View ivWanfaView;

  private View ivZsyView;

  private View tvIncomeView;

  private View viewAntClickView;

  private View vHongbaoView;

  private View btnNowView;

  private View vSuspensionMiddleView;

  private View tvSharetogetckView;

  private View ivSuspensionLeftView;

  private View ivSuspensionRightView;

  private View imgGetckView;

  private View tvExchangeView;

  private View rlCkView;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, which fits fields declared as View; no cast is
    // checked here.
    target.rl_root = Utils.findRequiredView(source, R.id.rl_root, "field 'rl_root'");
    target.ll_body = Utils.findRequiredView(source, R.id.ll_body, "field 'll_body'");
    // findRequiredViewAsType also checks the view's class, so a layout that puts a different
    // widget type under this id fails here instead of later in the fragment.
    target.tvBinggan = Utils.findRequiredViewAsType(source, R.id.tvBinggan, "field 'tvBinggan'", TextView.class);
    target.tvHongbao = Utils.findRequiredViewAsType(source, R.id.tvHongbao, "field 'tvHongbao'", TextView.class);
    // Clickable views take three steps: look up untyped, cast into the fragment's field, then
    // remember the untyped view locally for unbind. The shared local `view` is reused for each of
    // them in turn.
    View view = Utils.findRequiredView(source, R.id.ivTujian, "field 'ivTujian' and method 'click'");
    target.ivTujian = Utils.castView(view, R.id.ivTujian, "field 'ivTujian'", ImageView.class);
    ivTujianView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // handled the re-enable it posts after the first one, so a fast double tap reaches the
    // fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's final target, not this.target, so it keeps
        // calling the fragment until unbind removes the listener itself. Passing the clicked view
        // lets the one shared handler tell which control fired.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWanfa, "field 'ivWanfa' and method 'click'");
    target.ivWanfa = Utils.castView(view, R.id.ivWanfa, "field 'ivWanfa'", ImageView.class);
    ivWanfaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivZsy, "field 'ivZsy' and method 'click'");
    target.ivZsy = Utils.castView(view, R.id.ivZsy, "field 'ivZsy'", ImageView.class);
    ivZsyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.ivTitle, "field 'ivTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvIncome, "field 'tvIncome' and method 'click'");
    target.tvIncome = Utils.castView(view, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    tvIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.imgAnimMy = Utils.findRequiredViewAsType(source, R.id.img_anim_my, "field 'imgAnimMy'", ImageView.class);
    // The layout id here is view_anim_my_click while the field is viewAntClick; renaming either
    // one means updating this line and the description string.
    view = Utils.findRequiredView(source, R.id.view_anim_my_click, "field 'viewAntClick' and method 'click'");
    // The field is a plain View, so the view is assigned without castView.
    target.viewAntClick = view;
    viewAntClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivGuideHand = Utils.findRequiredViewAsType(source, R.id.ivGuideHand, "field 'ivGuideHand'", ImageView.class);
    target.vAnt = Utils.findRequiredViewAsType(source, R.id.vAnt, "field 'vAnt'", ViewGroup.class);
    target.ivBaohe = Utils.findRequiredViewAsType(source, R.id.ivBaohe, "field 'ivBaohe'", ImageView.class);
    // The custom CountdownTextView class must be the exact widget declared in the layout for this
    // id, or the type check above throws.
    target.tvBaohe = Utils.findRequiredViewAsType(source, R.id.tvBaohe, "field 'tvBaohe'", CountdownTextView.class);
    view = Utils.findRequiredView(source, R.id.vHongbao, "field 'vHongbao' and method 'click'");
    target.vHongbao = Utils.castView(view, R.id.vHongbao, "field 'vHongbao'", RelativeLayout.class);
    vHongbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.vProgress = Utils.findRequiredViewAsType(source, R.id.vProgress, "field 'vProgress'", LinearLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.progressBarLevel = Utils.findRequiredViewAsType(source, R.id.progressBarLevel, "field 'progressBarLevel'", ProgressBar.class);
    target.tvLevelProgress = Utils.findRequiredViewAsType(source, R.id.tvLevelProgress, "field 'tvLevelProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNow, "field 'btnNow' and method 'click'");
    target.btnNow = Utils.castView(view, R.id.btnNow, "field 'btnNow'", TextView.class);
    btnNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    view = Utils.findRequiredView(source, R.id.vSuspensionMiddle, "field 'vSuspensionMiddle' and method 'click'");
    target.vSuspensionMiddle = view;
    vSuspensionMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivSuspensionMiddle = Utils.findRequiredViewAsType(source, R.id.ivSuspensionMiddle, "field 'ivSuspensionMiddle'", ImageView.class);
    // Several countdown labels below use StrokeDountdownTextView, and the same class match is
    // required for each.
    target.tvSuspensionMiddle = Utils.findRequiredViewAsType(source, R.id.tvSuspensionMiddle, "field 'tvSuspensionMiddle'", StrokeDountdownTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sharetogetck, "field 'tv_sharetogetck' and method 'click'");
    target.tv_sharetogetck = Utils.castView(view, R.id.tv_sharetogetck, "field 'tv_sharetogetck'", StrokeDountdownTextView.class);
    tvSharetogetckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llSuspensionLeft = Utils.findRequiredView(source, R.id.llSuspensionLeft, "field 'llSuspensionLeft'");
    view = Utils.findRequiredView(source, R.id.ivSuspensionLeft, "field 'ivSuspensionLeft' and method 'click'");
    target.ivSuspensionLeft = Utils.castView(view, R.id.ivSuspensionLeft, "field 'ivSuspensionLeft'", ImageView.class);
    ivSuspensionLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvLeftCountdown = Utils.findRequiredViewAsType(source, R.id.tvLeftCountdown, "field 'tvLeftCountdown'", StrokeDountdownTextView.class);
    target.llSuspensionRight = Utils.findRequiredView(source, R.id.llSuspensionRight, "field 'llSuspensionRight'");
    view = Utils.findRequiredView(source, R.id.ivSuspensionRight, "field 'ivSuspensionRight' and method 'click'");
    target.ivSuspensionRight = Utils.castView(view, R.id.ivSuspensionRight, "field 'ivSuspensionRight'", ImageView.class);
    ivSuspensionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvRightCountdown = Utils.findRequiredViewAsType(source, R.id.tvRightCountdown, "field 'tvRightCountdown'", StrokeDountdownTextView.class);
    target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    view = Utils.findRequiredView(source, R.id.img_getck, "field 'img_getck' and method 'click'");
    target.img_getck = Utils.castView(view, R.id.img_getck, "field 'img_getck'", ImageView.class);
    imgGetckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvBingganAnim = Utils.findRequiredViewAsType(source, R.id.tvBingganAnim, "field 'tvBingganAnim'", TextView.class);
    target.ivGuideHand2 = Utils.findRequiredViewAsType(source, R.id.ivGuideHand2, "field 'ivGuideHand2'", ImageView.class);
    target.view_mc = Utils.findRequiredView(source, R.id.view_mc, "field 'view_mc'");
    target.view_mc2 = Utils.findRequiredView(source, R.id.view_mc2, "field 'view_mc2'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    // tvExchange gets only a listener and no fragment field, so tvExchangeView is the only
    // reference to it anywhere in this binding.
    view = Utils.findRequiredView(source, R.id.tvExchange, "method 'click'");
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // rl_ck is bound the same way as tvExchange, with a listener only and no fragment field.
    view = Utils.findRequiredView(source, R.id.rl_ck, "method 'click'");
    rlCkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, otherwise the fields and listeners below stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // A second unbind call, or one made after the target was cleared, throws instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that even if a later step throws, the next unbind still reports
    // the bindings as cleared.
    this.target = null;

    // After this point every bound field in the fragment is null, so fragment code that runs after
    // unbind must not assume these views exist.
    target.rl_root = null;
    target.ll_body = null;
    target.tvBinggan = null;
    target.tvHongbao = null;
    target.ivTujian = null;
    target.ivWanfa = null;
    target.ivZsy = null;
    target.ivTitle = null;
    target.tvIncome = null;
    target.imgAnimMy = null;
    target.viewAntClick = null;
    target.ivGuideHand = null;
    target.vAnt = null;
    target.ivBaohe = null;
    target.tvBaohe = null;
    target.vHongbao = null;
    target.vProgress = null;
    target.tvLevel = null;
    target.progressBarLevel = null;
    target.tvLevelProgress = null;
    target.btnNow = null;
    target.root = null;
    target.statusBarView = null;
    target.vSuspensionMiddle = null;
    target.ivSuspensionMiddle = null;
    target.tvSuspensionMiddle = null;
    target.tv_sharetogetck = null;
    target.llSuspensionLeft = null;
    target.ivSuspensionLeft = null;
    target.tvLeftCountdown = null;
    target.llSuspensionRight = null;
    target.ivSuspensionRight = null;
    target.tvRightCountdown = null;
    target.rl_bottom = null;
    target.view_bottom = null;
    target.img_getck = null;
    target.tvBingganAnim = null;
    target.ivGuideHand2 = null;
    target.view_mc = null;
    target.view_mc2 = null;
    target.animationView = null;

    // Removing each listener drops the anonymous listener, and with it the reference to the
    // fragment it captured, from the view. Nulling the local field afterwards releases the view
    // itself.
    ivTujianView.setOnClickListener(null);
    ivTujianView = null;
    ivWanfaView.setOnClickListener(null);
    ivWanfaView = null;
    ivZsyView.setOnClickListener(null);
    ivZsyView = null;
    tvIncomeView.setOnClickListener(null);
    tvIncomeView = null;
    viewAntClickView.setOnClickListener(null);
    viewAntClickView = null;
    vHongbaoView.setOnClickListener(null);
    vHongbaoView = null;
    btnNowView.setOnClickListener(null);
    btnNowView = null;
    vSuspensionMiddleView.setOnClickListener(null);
    vSuspensionMiddleView = null;
    tvSharetogetckView.setOnClickListener(null);
    tvSharetogetckView = null;
    ivSuspensionLeftView.setOnClickListener(null);
    ivSuspensionLeftView = null;
    ivSuspensionRightView.setOnClickListener(null);
    ivSuspensionRightView = null;
    imgGetckView.setOnClickListener(null);
    imgGetckView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
    rlCkView.setOnClickListener(null);
    rlCkView = null;
  }
}
