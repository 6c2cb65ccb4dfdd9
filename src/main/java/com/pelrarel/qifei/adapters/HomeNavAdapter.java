/*
 * Binds HomeNav items into navigation cells whose look is chosen by mType, set at construction.
 * convert first resets the head views, then fills either a "more" cell (outlined more label, head
 * image cleared) or a normal cell (description, plus the picture in imgHead or, for type 4, in
 * imgRoundHead), and finally applies per-type changes: hiding the title, hiding the labels,
 * restyling text, or forcing the cell width to a share of the screen.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.HomeNav;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;

import java.util.List;

public class HomeNavAdapter extends BaseRecyclerAdapter<HomeNav> {

    private int mType = 0;// 0..5，决定条目的显示样式

    public HomeNavAdapter(Context context, List<HomeNav> datas) {
        super(context, R.layout.item_homenav, datas);
    }

    public HomeNavAdapter(Context context, List<HomeNav> datas, int type) {
        super(context, R.layout.item_homenav, datas);
        mType = type;
    }

    /**
     * Lets a caller supply another row layout; it still needs the ids looked up in convert, with
     * rlHead the only one that is null-checked.
     */
    public HomeNavAdapter(Context context, List<HomeNav> datas, int type, int layoutResId) {
        super(context, layoutResId, datas);
        mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, HomeNav item, int position) {
        ImageView imgHead = holder.getView(R.id.imgHead);
        ImageView imgRoundHead = holder.getView(R.id.imgRoundHead);
        View rlHead = holder.getView(R.id.rlHead);
        // Reset for recycled cells: the plain head shows and the round-head container hides until
        // type 4 swaps them.
        imgHead.setVisibility(View.VISIBLE);
        if (rlHead != null) {
            rlHead.setVisibility(View.GONE);
        }

        TextView title = holder.getView(R.id.txt_title);
        TextView txt_rate = holder.getView(R.id.txt_rate);
        TextView txt_more = holder.getView(R.id.txt_more);

        if (item.isMore()) {//是否显示更多
            txt_rate.setVisibility(View.GONE);
            txt_more.setVisibility(View.VISIBLE);
            txt_more.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 12, 0, 1, 0xFFC2C2C2));
            // Clears any picture a recycled cell was still showing or loading.
            GlideApp.with(mContext).clear(imgHead);
        } else {
            txt_rate.setVisibility(View.VISIBLE);
            txt_more.setVisibility(View.GONE);

            txt_rate.setText(item.getDesc());
            if (mType == 4) {
                imgHead.setVisibility(View.GONE);
                if (rlHead != null) {
                    rlHead.setVisibility(View.VISIBLE);
                }

                GlideApp.with(mContext).load(item.getPicture())
                        .placeholder(R.mipmap.default_img_circle)
                        .error(R.mipmap.default_img_circle)
                        .into(imgRoundHead);
            } else {
                GlideApp.with(mContext).load(item.getPicture())
                        .placeholder(R.mipmap.default_img_circle)
                        .error(R.mipmap.default_img_circle)
                        .into(imgHead);
            }
        }

        title.setText(item.getTitle());
        title.setVisibility(View.VISIBLE);

        // Since mType stays fixed for each adapter, the colors and sizes set below apply to every
        // cell alike and are not reset at the top of convert.
        if (mType != 0) {
            if (mType == 3) {
                title.setVisibility(View.GONE);
            } else if (mType == 1) {
                txt_rate.setVisibility(View.GONE);
                txt_more.setVisibility(View.GONE);
            } else if (mType == 2) { //rate不要背景图

                txt_rate.setTextColor(0xFF999999);
                title.setTextColor(0xFF333333);

                txt_rate.setBackground(null);
                txt_rate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                txt_more.setVisibility(View.GONE);
            } else if (mType == 4) {
                txt_rate.setVisibility(View.GONE);
                txt_more.setVisibility(View.GONE);

                View root = holder.getView(R.id.root);
                root.setPadding(0, DisplayUtil.dp2px(12), 0, DisplayUtil.dp2px(12));
                ViewGroup.LayoutParams params_root = root.getLayoutParams();
                if (params_root != null) {
                    // Four cells per screen width, e.g. 1080 px gives 270 px each, with 12dp of
                    // padding above and below.
                    params_root.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / 4f);
                }
            } else if (mType == 5) {
                View root = holder.getView(R.id.root);
                ViewGroup.LayoutParams params_root = root.getLayoutParams();
                if (params_root != null) {
                    // Five cells across the width minus 24dp, e.g. 1080 px with 24dp as 72 px
                    // gives (1080-72)/5 = 201 px.
                    params_root.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(24)) / 5F);
                }

                txt_rate.setVisibility(View.GONE);
                txt_more.setVisibility(View.GONE);

                title.setTextColor(mContext.getResources().getColor(R.color.black_676767));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                // The round head is sized to 40dp square by editing its existing layout params.
                imgRoundHead.getLayoutParams().width = DisplayUtil.dp2px(40);
                imgRoundHead.getLayoutParams().height = DisplayUtil.dp2px(40);
            }

        }
    }

}
