package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

/**
 * Binds the piece counts and the type list, and routes text_other to click.
 */
public class WithdrawalPieceActivity_ViewBinding implements Unbinder {
  private WithdrawalPieceActivity target;

  private View textOtherView;

  @UiThread
  public WithdrawalPieceActivity_ViewBinding(WithdrawalPieceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalPieceActivity_ViewBinding(final WithdrawalPieceActivity target, View source) {
    this.target = target;

    View view;
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_piece_count = Utils.findRequiredViewAsType(source, R.id.tv_piece_count, "field 'tv_piece_count'", TextView.class);
    target.tv_piece_tomoney = Utils.findRequiredViewAsType(source, R.id.tv_piece_tomoney, "field 'tv_piece_tomoney'", TextView.class);
    target.recyclerView_type = Utils.findRequiredViewAsType(source, R.id.recyclerView_type, "field 'recyclerView_type'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_other, "method 'click'");
    textOtherView = view;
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
    WithdrawalPieceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tips = null;
    target.tv_piece_count = null;
    target.tv_piece_tomoney = null;
    target.recyclerView_type = null;

    textOtherView.setOnClickListener(null);
    textOtherView = null;
  }
}
