/*
 * Binds MineLotteryActivity's view fields to views in its layout and sends clicks from five of
 * them to target.click. The one-argument constructor searches from the activity window's decor
 * view. The two-argument constructor does the lookups, and ButterKnife's Utils throws if a
 * required id is missing or its view has the wrong type. The five clickable views are kept in
 * private fields so unbind can remove their listeners. unbind clears every bound field on the
 * activity and works only once; a second call throws IllegalStateException.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.CustomLightAnimView;
import com.pelrarel.qifei.views.CustomMineAntTabView;
import com.pelrarel.qifei.views.TurnOutCardView;

public class MineLotteryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private MineLotteryActivity target;

  /**
   * Each of these five fields holds a view with a click listener, kept only so unbind can detach
   * the listener and drop the reference.
   */
  private View imgBackView;

  private View btnLotteryView;

  private View tvResultView;

  private View vBarrierView;

  private View ivSyntheticView;

  @UiThread
  public MineLotteryActivity_ViewBinding(MineLotteryActivity target) {
    // The decor view is the root of the whole window, so lookups reach everything set through
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineLotteryActivity_ViewBinding(final MineLotteryActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler.
    View view;
    // The description string appears only in the exception message Utils throws when the id is
    // absent or the cast fails.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'click'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous one has
    // been handled. It passes the clicked view on, so one click method can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLottery, "field 'btnLottery' and method 'click'");
    target.btnLottery = Utils.castView(view, R.id.btnLottery, "field 'btnLottery'", Button.class);
    btnLotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views with no handler are found and cast in a single call and are not kept by this binding.
    target.antTabOne = Utils.findRequiredViewAsType(source, R.id.antTab_one, "field 'antTabOne'", CustomMineAntTabView.class);
    target.antTabTwo = Utils.findRequiredViewAsType(source, R.id.antTab_two, "field 'antTabTwo'", CustomMineAntTabView.class);
    target.antTabThree = Utils.findRequiredViewAsType(source, R.id.antTab_three, "field 'antTabThree'", CustomMineAntTabView.class);
    target.antTabFour = Utils.findRequiredViewAsType(source, R.id.antTab_four, "field 'antTabFour'", CustomMineAntTabView.class);
    target.antTabFive = Utils.findRequiredViewAsType(source, R.id.antTab_five, "field 'antTabFive'", CustomMineAntTabView.class);
    target.vAnt = Utils.findRequiredViewAsType(source, R.id.vAnt, "field 'vAnt'", LinearLayout.class);
    target.cardTabFa = Utils.findRequiredViewAsType(source, R.id.cardTab_fa, "field 'cardTabFa'", CustomMineAntTabView.class);
    target.cardTabCai = Utils.findRequiredViewAsType(source, R.id.cardTab_cai, "field 'cardTabCai'", CustomMineAntTabView.class);
    target.cardTabJin = Utils.findRequiredViewAsType(source, R.id.cardTab_jin, "field 'cardTabJin'", CustomMineAntTabView.class);
    target.cardTabTiao = Utils.findRequiredViewAsType(source, R.id.cardTab_tiao, "field 'cardTabTiao'", CustomMineAntTabView.class);
    target.cardTabYi = Utils.findRequiredViewAsType(source, R.id.cardTab_yi, "field 'cardTabYi'", CustomMineAntTabView.class);
    target.tocCardResult = Utils.findRequiredViewAsType(source, R.id.tocCardResult, "field 'tocCardResult'", TurnOutCardView.class);
    view = Utils.findRequiredView(source, R.id.tvResult, "field 'tvResult' and method 'click'");
    target.tvResult = Utils.castView(view, R.id.tvResult, "field 'tvResult'", TextView.class);
    tvResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvLotteryNumber = Utils.findRequiredViewAsType(source, R.id.tvLotteryNumber, "field 'tvLotteryNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vBarrier, "field 'vBarrier' and method 'click'");
    target.vBarrier = Utils.castView(view, R.id.vBarrier, "field 'vBarrier'", FrameLayout.class);
    vBarrierView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivAntOne = Utils.findRequiredViewAsType(source, R.id.ivAntOne, "field 'ivAntOne'", ImageView.class);
    target.ivAntTwo = Utils.findRequiredViewAsType(source, R.id.ivAntTwo, "field 'ivAntTwo'", ImageView.class);
    target.ivAntThree = Utils.findRequiredViewAsType(source, R.id.ivAntThree, "field 'ivAntThree'", ImageView.class);
    target.ivAntFour = Utils.findRequiredViewAsType(source, R.id.ivAntFour, "field 'ivAntFour'", ImageView.class);
    target.ivAntFive = Utils.findRequiredViewAsType(source, R.id.ivAntFive, "field 'ivAntFive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSynthetic, "field 'ivSynthetic' and method 'click'");
    target.ivSynthetic = Utils.castView(view, R.id.ivSynthetic, "field 'ivSynthetic'", ImageView.class);
    ivSyntheticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.vSynthetic = Utils.findRequiredViewAsType(source, R.id.vSynthetic, "field 'vSynthetic'", RelativeLayout.class);
    target.ivSyntheticText = Utils.findRequiredViewAsType(source, R.id.ivSyntheticText, "field 'ivSyntheticText'", ImageView.class);
    target.ivSyntheticRingOut = Utils.findRequiredViewAsType(source, R.id.ivSyntheticRingOut, "field 'ivSyntheticRingOut'", ImageView.class);
    target.ivSyntheticRingIn = Utils.findRequiredViewAsType(source, R.id.ivSyntheticRingIn, "field 'ivSyntheticRingIn'", ImageView.class);
    target.vCard = Utils.findRequiredViewAsType(source, R.id.vCard, "field 'vCard'", LinearLayout.class);
    target.ivDiamondShapeOut = Utils.findRequiredViewAsType(source, R.id.ivDiamondShapeOut, "field 'ivDiamondShapeOut'", ImageView.class);
    target.ivDiamondShapeIn = Utils.findRequiredViewAsType(source, R.id.ivDiamondShapeIn, "field 'ivDiamondShapeIn'", ImageView.class);
    target.ivDiamond = Utils.findRequiredViewAsType(source, R.id.ivDiamond, "field 'ivDiamond'", ImageView.class);
    target.vSyntheticResult = Utils.findRequiredViewAsType(source, R.id.vSyntheticResult, "field 'vSyntheticResult'", RelativeLayout.class);
    target.vResult = Utils.findRequiredViewAsType(source, R.id.vResult, "field 'vResult'", RelativeLayout.class);
    // vLight is bound as a plain View, so no cast check is done.
    target.vLight = Utils.findRequiredView(source, R.id.vLight, "field 'vLight'");
    target.vRoot = Utils.findRequiredViewAsType(source, R.id.vRoot, "field 'vRoot'", RelativeLayout.class);
    target.claLigntView = Utils.findRequiredViewAsType(source, R.id.claLigntView, "field 'claLigntView'", CustomLightAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    MineLotteryActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the activity's references to the views once the binding is
    // torn down.
    target.imgBack = null;
    target.btnLottery = null;
    target.antTabOne = null;
    target.antTabTwo = null;
    target.antTabThree = null;
    target.antTabFour = null;
    target.antTabFive = null;
    target.vAnt = null;
    target.cardTabFa = null;
    target.cardTabCai = null;
    target.cardTabJin = null;
    target.cardTabTiao = null;
    target.cardTabYi = null;
    target.tocCardResult = null;
    target.tvResult = null;
    target.tvLotteryNumber = null;
    target.vBarrier = null;
    target.ivAntOne = null;
    target.ivAntTwo = null;
    target.ivAntThree = null;
    target.ivAntFour = null;
    target.ivAntFive = null;
    target.ivSynthetic = null;
    target.vSynthetic = null;
    target.ivSyntheticText = null;
    target.ivSyntheticRingOut = null;
    target.ivSyntheticRingIn = null;
    target.vCard = null;
    target.ivDiamondShapeOut = null;
    target.ivDiamondShapeIn = null;
    target.ivDiamond = null;
    target.vSyntheticResult = null;
    target.vResult = null;
    target.vLight = null;
    target.vRoot = null;
    target.claLigntView = null;

    // Listeners are removed so the views no longer reference this binding and, through it, the
    // activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnLotteryView.setOnClickListener(null);
    btnLotteryView = null;
    tvResultView.setOnClickListener(null);
    tvResultView = null;
    vBarrierView.setOnClickListener(null);
    vBarrierView = null;
    ivSyntheticView.setOnClickListener(null);
    ivSyntheticView = null;
  }
}
