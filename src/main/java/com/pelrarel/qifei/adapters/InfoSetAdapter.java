/*
 * Renders each InforSetBean as a settings row whose look depends on its id and its flags. Every
 * bind first hides all optional views, clears the texts and the right drawable, and resets heights
 * to their defaults, so a recycled row keeps nothing from its previous item. The id then selects
 * special cases, and the flags reveal the sub title, right text, left icon, arrow, bottom line and
 * bottom spacer.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.InforSetBean;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SwitchButton;

import java.util.List;

public class InfoSetAdapter extends BaseRecyclerAdapter<InforSetBean> {

    public InfoSetAdapter(Context context, List<InforSetBean> datas) {
        super(context, R.layout.item_myinfo, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final InforSetBean item, int position) {
        View rl_content=holder.getView(R.id.rl_content);
        ImageView img_head=holder.getView(R.id.img_head);
        ImageView img_head2=holder.getView(R.id.img_head2);
        ImageView img_sex=holder.getView(R.id.img_sex);
        SwitchButton sb_push=holder.getView(R.id.sb_push);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_sub=holder.getView(R.id.tv_sub);
        TextView tv_right=holder.getView(R.id.tv_right);
        TextView tv_logout=holder.getView(R.id.tv_logout);
        View view_bottom_line=holder.getView(R.id.view_bottom_line);
        View view_bottom_jiange=holder.getView(R.id.view_bottom_jiange);

        // The default row height is 50 dp; ids 0 and 10, which show an avatar, raise it to 70 dp
        // further down.
        rl_content.getLayoutParams().height=DisplayUtil.dp2px(50);

        sb_push.setVisibility(View.GONE);
        img_head.setVisibility(View.GONE);
        img_head2.setVisibility(View.GONE);
        img_sex.setVisibility(View.GONE);
        view_bottom_line.setVisibility(View.GONE);
        view_bottom_jiange.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_logout.setVisibility(View.GONE);

        tv_title.setText(item.getTitle());
        tv_sub.setText("");
        tv_right.setText("");
        tv_right.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The spacer height defaults to 10 dp and ids 7 and 9 raise it to 25 dp. Either way it
        // only shows when isShowBottomView is true.
        view_bottom_jiange.getLayoutParams().height = DisplayUtil.dp2px(10);
        // Id 0 loads getHeadUrl into img_head, while id 10 loads it into img_head2 instead.
        if (item.getId()==0){
            rl_content.getLayoutParams().height=DisplayUtil.dp2px(70);
            img_head.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(item.getHeadUrl()).into(img_head);
        }
        if (item.getId()==10){
            rl_content.getLayoutParams().height=DisplayUtil.dp2px(70);
            img_head2.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(item.getHeadUrl()).into(img_head2);
        }
        if (item.getId()==3){
            // Only id 3 shows the switch, and its listener is replaced on each bind for that row.
            sb_push.setVisibility(View.VISIBLE);
            sb_push.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                }
            });
        }
        if (item.getId()==9){
            // Id 9 swaps the title text for the logout text view.
            tv_title.setVisibility(View.GONE);
            tv_logout.setVisibility(View.VISIBLE);
        }
        if (item.getId()==7||item.getId()==9){
            view_bottom_jiange.getLayoutParams().height = DisplayUtil.dp2px(25);
        }

        // The sub title and right content only replace the empty text set above when
        // Tool.isEmptyNull rejects them.
        if (!Tool.isEmptyNull(item.getSubTitle())){
            tv_sub.setText(item.getSubTitle());
        }
        if (!Tool.isEmptyNull(item.getRightContent())){
            tv_right.setText(item.getRightContent());
        }
        if (item.isShowLeftDrawable()){
            img_sex.setVisibility(View.VISIBLE);
            img_sex.setImageResource(item.getLeftDraableResId());
        }
        if (item.isShowRightArrow()){
            // Puts the arrow at the right end of tv_right; rows without the flag keep the
            // drawables cleared above.
            tv_right.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.arrow_right), null);
        }
        if (item.isShowBottomLine()){
            view_bottom_line.setVisibility(View.VISIBLE);
        }
        if (item.isShowBottomView()){
            view_bottom_jiange.setVisibility(View.VISIBLE);
        }
    }
}
