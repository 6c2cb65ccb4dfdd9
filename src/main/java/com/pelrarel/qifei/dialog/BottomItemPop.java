/*
 * Shows a full-width list dialog pinned to the bottom of the screen, with one row per
 * BottomPopBase item and a cancel button. The constructor stores the list, the click callback and
 * the type, then initialises the layout. init(View) builds an adapter whose rows read each item's
 * content and selected flag and pass clicks to the callback along with the row position. Row text
 * colours come from two resource-id fields that callers may change, and refreshAdapter hands a new
 * list to the adapter built in init.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.BottomPopAdapter;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.BottomPopBase;
import com.pelrarel.qifei.listener.PopItemClickBack;

import java.util.List;

/**
 * 底部弹出
 */
public class BottomItemPop<T extends BottomPopBase> extends BaseDialog {
    List<T> list;
    private PopItemClickBack itemClickBack;
    private int type = 0;

    public BottomItemPop(Context context, List<T> list, PopItemClickBack itemClickBack, int type) {
        super(context, R.style.MyDialogStyleBottom);

        // These fields are set before init(R.layout...) so the view setup can read them; the
        // colour fields below are field initialisers, which in Java run right after super returns,
        // so they already hold their defaults here.
        this.type = type;
        this.itemClickBack = itemClickBack;
        this.list = list;
        init(R.layout.view_popup_bottom);
    }

    @Override
    protected void setPadding(Window window) {
        //设置dialog从底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //宽度铺满
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Tapping outside the dialog also closes it, in addition to the cancel button.
        this.setCanceledOnTouchOutside(true);
        window.setAttributes(lp);
    }

    @Override
    protected void init(View popupView) {
        ListView listView = popupView.findViewById(R.id.pop_list);
        Button btnCancel = popupView.findViewById(R.id.btn_cancel);

        //第一项样式标识
        popupView.findViewById(R.id.ll_top).setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // The cancel colour is read once here, so a later setTextColor call leaves the cancel
        // button unchanged and only affects rows bound after the call.
        btnCancel.setTextColor(mContext.getResources().getColor(resColorIdDefault));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();//消失
            }
        });

        // With a null list no adapter is created, so the list stays empty and refreshAdapter
        // cannot be used on this dialog.
        if (list != null) {
            //设置适配器
            bottomPopAdapter = new BottomPopAdapter<T>(mContext, list, R.layout.view_popup_item) {

                @Override
                protected void convertView(View item, final int position, final T bottomPopBase) {
                    TextView txtView = item.findViewById(R.id.pop_item_view);

                    // An item with empty content shows placeholder text, and no colour is set for
                    // that row here.
                    if (isAssignableFrom(bottomPopBase)) {
                        String str = bottomPopBase.getItemContent();
                        if (TextUtils.isEmpty(str)) {
                            txtView.setText("没填入item内容");
                        } else {
                            txtView.setText(str);
                            // A getSelected() of 0 uses the default colour; any other value, for
                            // example 1, uses the selected colour.
                            if (bottomPopBase.getSelected() == 0) {
                                txtView.setTextColor(BottomItemPop.this.mContext.getResources().getColor(resColorIdDefault));
                            } else {
                                txtView.setTextColor(BottomItemPop.this.mContext.getResources().getColor(resColorIdSelected));
                            }
                        }
                    } else {
                        txtView.setTextColor(Color.parseColor("#606060"));
                        txtView.setText("没填入item内容");
                    }

                    // The listener captures this row's item and position, so rebinding a recycled
                    // row replaces them with the new item's values.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickBack != null) {
                                itemClickBack.onItemClick(bottomPopBase, position);
                            }
                        }
                    });
                }
            };
            listView.setAdapter(bottomPopAdapter);
        }
    }


    /**
     * Returns false when t is null, because t.getClass() throws and the exception is caught; for
     * any non-null T the bound T extends BottomPopBase makes the check pass.
     */
    private boolean isAssignableFrom(T t) {
        try {
            Class<BottomPopBase> base = BottomPopBase.class;
            Class<?> inputClazz = t.getClass();
            return base.isAssignableFrom(inputClazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both start as the same colour resource, so selected and unselected rows look alike until
     * setTextColorSelected is called.
     */
    private int resColorIdDefault = R.color.color_4EA6FD;
    private int resColorIdSelected = R.color.color_4EA6FD;

    //设置颜色
    public void setTextColor(int resColorIdDefault) {
        this.resColorIdDefault = resColorIdDefault;
    }

    public void setTextColorSelected(int resColorIdSelected) {
        this.resColorIdSelected = resColorIdSelected;
    }

    private BottomPopAdapter<T> bottomPopAdapter;

    /**
     * Needs a non-null list at construction, since bottomPopAdapter is only created in that case;
     * the new list goes to the existing adapter rather than to a new one.
     */
    public void refreshAdapter(List<T> list) {
        bottomPopAdapter.setList(list);
    }
}
