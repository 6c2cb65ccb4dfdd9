/*
 * Binds MineAntGoldActivity's annotated fields to its views and routes clicks on the two lottery
 * text views to the activity's click method. The constructor finds every id under a root view,
 * checks its type and stores it in the matching field, including the header views declared in the
 * activity. The two clickable views are also kept here. unbind clears the activity's fields and
 * detaches both listeners; it may run only once, and afterwards taps on those views no longer
 * reach click.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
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
import com.pelrarel.qifei.views.CustomMineAntTabView;

public class MineAntGoldActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a repeated call.
   */
  private MineAntGoldActivity target;

  /**
   * The two clickable views are held here so unbind can detach their listeners after the
   * activity's fields have been nulled.
   */
  private View tvGoLotteryView;

  private View tvAddLotterNumberView;

  @UiThread
  public MineAntGoldActivity_ViewBinding(MineAntGoldActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAntGoldActivity_ViewBinding(final MineAntGoldActivity target, View source) {
    this.target = target;

    // Views bound with findRequiredView keep the plain View type, while the others are also
    // checked against the given class. A missing or mismatched id throws an IllegalStateException
    // naming the field.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.textOther = Utils.findRequiredViewAsType(source, R.id.text_other, "field 'textOther'", TextView.class);
    target.imgOther = Utils.findRequiredViewAsType(source, R.id.img_other, "field 'imgOther'", ImageView.class);
    target.frameLayoutAdd = Utils.findRequiredViewAsType(source, R.id.frameLayoutAdd, "field 'frameLayoutAdd'", FrameLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.viewHeadLine = Utils.findRequiredView(source, R.id.view_head_line, "field 'viewHeadLine'");
    target.headRoot = Utils.findRequiredViewAsType(source, R.id.headRoot, "field 'headRoot'", LinearLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.antTabOne = Utils.findRequiredViewAsType(source, R.id.antTab_one, "field 'antTabOne'", CustomMineAntTabView.class);
    target.antTabTwo = Utils.findRequiredViewAsType(source, R.id.antTab_two, "field 'antTabTwo'", CustomMineAntTabView.class);
    target.antTabThree = Utils.findRequiredViewAsType(source, R.id.antTab_three, "field 'antTabThree'", CustomMineAntTabView.class);
    target.vAntone = Utils.findRequiredViewAsType(source, R.id.vAntone, "field 'vAntone'", LinearLayout.class);
    target.antTabFour = Utils.findRequiredViewAsType(source, R.id.antTab_four, "field 'antTabFour'", CustomMineAntTabView.class);
    target.antTabFive = Utils.findRequiredViewAsType(source, R.id.antTab_five, "field 'antTabFive'", CustomMineAntTabView.class);
    target.vAntTwo = Utils.findRequiredViewAsType(source, R.id.vAntTwo, "field 'vAntTwo'", LinearLayout.class);
    target.cardTabFa = Utils.findRequiredViewAsType(source, R.id.cardTab_fa, "field 'cardTabFa'", CustomMineAntTabView.class);
    target.cardTabCai = Utils.findRequiredViewAsType(source, R.id.cardTab_cai, "field 'cardTabCai'", CustomMineAntTabView.class);
    target.cardTabJin = Utils.findRequiredViewAsType(source, R.id.cardTab_jin, "field 'cardTabJin'", CustomMineAntTabView.class);
    target.cardTabTiao = Utils.findRequiredViewAsType(source, R.id.cardTab_tiao, "field 'cardTabTiao'", CustomMineAntTabView.class);
    target.cardTabYi = Utils.findRequiredViewAsType(source, R.id.cardTab_yi, "field 'cardTabYi'", CustomMineAntTabView.class);
    target.vCard = Utils.findRequiredViewAsType(source, R.id.vCard, "field 'vCard'", LinearLayout.class);
    target.vBody = Utils.findRequiredViewAsType(source, R.id.vBody, "field 'vBody'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Found as a plain View first so the same instance serves both the cast field and the
    // listener; the description names both uses in case the lookup fails.
    View view = Utils.findRequiredView(source, R.id.tvGoLottery, "field 'tvGoLottery' and method 'click'");
    target.tvGoLottery = Utils.castView(view, R.id.tvGoLottery, "field 'tvGoLottery'", TextView.class);
    tvGoLotteryView = view;
    // Each clickable view gets its own debouncing listener that forwards to click, where the
    // view's id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The local view is reused for the second clickable; its previous value is already saved in
    // tvGoLotteryView.
    view = Utils.findRequiredView(source, R.id.tvAddLotterNumber, "field 'tvAddLotterNumber' and method 'click'");
    target.tvAddLotterNumber = Utils.castView(view, R.id.tvAddLotterNumber, "field 'tvAddLotterNumber'", TextView.class);
    tvAddLotterNumberView = view;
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
    MineAntGoldActivity target = this.target;
    // A second call finds target null and fails at once, so fields and listeners are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.txtTitle = null;
    target.textOther = null;
    target.imgOther = null;
    target.frameLayoutAdd = null;
    target.rlHead = null;
    target.viewHeadLine = null;
    target.headRoot = null;
    target.ivHeader = null;
    target.antTabOne = null;
    target.antTabTwo = null;
    target.antTabThree = null;
    target.vAntone = null;
    target.antTabFour = null;
    target.antTabFive = null;
    target.vAntTwo = null;
    target.cardTabFa = null;
    target.cardTabCai = null;
    target.cardTabJin = null;
    target.cardTabTiao = null;
    target.cardTabYi = null;
    target.vCard = null;
    target.vBody = null;
    target.tvTitle = null;
    target.tvGoLottery = null;
    target.tvAddLotterNumber = null;

    // Detaching the listeners stops both views from keeping the activity reachable through the
    // anonymous listeners that captured it.
    tvGoLotteryView.setOnClickListener(null);
    tvGoLotteryView = null;
    tvAddLotterNumberView.setOnClickListener(null);
    tvAddLotterNumberView = null;
  }
}
