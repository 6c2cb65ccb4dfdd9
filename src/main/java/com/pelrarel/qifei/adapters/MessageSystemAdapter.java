/*
 * Lists system messages, each with a date, title, time, content and an optional activity picture.
 * It uses the same rule as the income list to show a date header only on the first item and at
 * each change of day. Tapping the picture opens the message's forward URL in X5WebViewActivity
 * with a timestamp query added, and passes getAd_name as the third argument.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.MessageSystemBean;
import com.pelrarel.qifei.dialog.PhotoLookDialog;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.views.CustomNumberImage;

import java.util.List;

public class MessageSystemAdapter extends BaseRecyclerAdapter<MessageSystemBean> {

    PhotoLookDialog dialog;
    public MessageSystemAdapter(Context context, List<MessageSystemBean> datas) {
        super(context, R.layout.item_message_system, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final MessageSystemBean item, int position) {
        TextView tvMessageData=holder.getView(R.id.tvMessageDate);
        View vMessageData=holder.getView(R.id.vMessageDate);
        ImageView ivMessageTitle=holder.getView(R.id.ivMessageTitle);
        TextView tvMessageTitle=holder.getView(R.id.tvMessageTitle);
        TextView tvMessageContent=holder.getView(R.id.tvMessageContent);
        TextView tvMessageTime=holder.getView(R.id.tvMessageTime);
        ImageView ivActivity=holder.getView(R.id.ivActivity);
        View vFeedback=holder.getView(R.id.vFeedback);
        CustomNumberImage cnImage=holder.getView(R.id.cnImage);
        TextView tvFeedBack=holder.getView(R.id.tvFeedBack);


        tvMessageData.setText(DateUtil.getDateFormatYMD(item.getCreateTime()));
        tvMessageTitle.setText(item.getTitle());
        tvMessageTime.setText(DateUtil.getDateWithHourMinuteSeconds(item.getCreateTime()));
        tvMessageContent.setText(item.getContent());
        // Hiding the view explicitly in the else branch is needed because a recycled row may still
        // show the picture from an earlier message.
        if (!TextUtils.isEmpty(item.getPic())){
            ivActivity.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(item.getPic()).into(ivActivity);
        }else {
            ivActivity.setVisibility(View.GONE);
        }
        // Position 0 always shows its header, and later rows compare their formatted day with the
        // row above.
        if (position == 0) {
            vMessageData.setVisibility(View.VISIBLE);
        } else {
            if (DateUtil.getDateFormatYMD(item.getCreateTime()).equals(DateUtil.getDateFormatYMD(getDatas().get(position - 1).getCreateTime()))) {
                vMessageData.setVisibility(View.GONE);
            } else {
                vMessageData.setVisibility(View.VISIBLE);
            }
        }

        ivActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless forward is present and its URL is non-empty. For
                // example, "page?id=5" opened at 1000 ms becomes "page?id=5&t=1000", while "page"
                // becomes "page?t=1000".
                if (item.getForward()!=null){
                    if (!TextUtils.isEmpty(item.getForward().getUrl())){
                        // Appending "t=" and the current milliseconds gives every open a distinct
                        // URL. It joins an existing query with "&", otherwise starts one with "?".
                        X5WebViewActivity.startWebViewActivity(mContext,item.getForward().getUrl()+(item.getForward().getUrl().contains("?")?"&t=":"?t=")+System.currentTimeMillis(),item.getForward().getAd_name());
                    }
                }
            }
        });
    }
}
