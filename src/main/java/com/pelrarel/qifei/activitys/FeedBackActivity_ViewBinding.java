package com.pelrarel.qifei.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;

/**
 * Binds the feedback form, routes btnSubmit to click and reports each text change in etAdvice to
 * adviceChange.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View etAdviceView;

  private TextWatcher etAdviceViewTextWatcher;

  private View btnSubmitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvAdviceNumber = Utils.findRequiredViewAsType(source, R.id.tvAdviceNumber, "field 'tvAdviceNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etAdvice, "field 'etAdvice' and method 'adviceChange'");
    target.etAdvice = Utils.castView(view, R.id.etAdvice, "field 'etAdvice'", EditText.class);
    etAdviceView = view;
    etAdviceViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.adviceChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etAdviceViewTextWatcher);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.etContact, "field 'etContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'click'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", SuperTextView.class);
    btnSubmitView = view;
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
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvAdviceNumber = null;
    target.etAdvice = null;
    target.etContact = null;
    target.btnSubmit = null;

    ((TextView) etAdviceView).removeTextChangedListener(etAdviceViewTextWatcher);
    etAdviceViewTextWatcher = null;
    etAdviceView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
