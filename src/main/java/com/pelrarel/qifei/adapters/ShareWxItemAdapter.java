/*
 * Binds each ShareWXItem to a row of item_sharewx, showing the user's avatar next to one of three
 * bodies chosen by the item's type: a text block, a bitmap held in memory, or an image loaded by
 * Glide. The row checkbox writes straight into the item's selected flag. The title and income
 * checkboxes rebuild the item's text through setTotalContent and redraw the list. Tapping the
 * image opens ScanPicActivity. For the in-memory bitmap, it is first written to a cache file so
 * the viewer gets a file path.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.ScanPicActivity;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.ShareWXItem;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.Tool;

import java.io.File;
import java.util.List;

public class ShareWxItemAdapter extends BaseRecyclerAdapter<ShareWXItem> {
    private int mType = 0;

    public ShareWxItemAdapter(Context context, List<ShareWXItem> datas) {
        super(context, R.layout.item_sharewx, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final ShareWXItem item, int position) {
        View root = holder.getView(R.id.root);
        ImageView imgHead = holder.getView(R.id.imgHead);
        ImageView img_pic = holder.getView(R.id.img_pic);
        View ll_content = holder.getView(R.id.ll_content);
        TextView tv_content = holder.getView(R.id.tv_content);
        final CheckBox checkbox = holder.getView(R.id.checkbox);
        final CheckBox checkbox_title = holder.getView(R.id.checkbox_title);
        final CheckBox checkbox_income = holder.getView(R.id.checkbox_income);
        // Rows are recycled, so every visibility is reset here before the type switch picks the
        // body; a type not matched below keeps the image shown and the text hidden.
        imgHead.setVisibility(View.VISIBLE);
        img_pic.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.GONE);
        ll_content.setBackground(DrawableUtil.getGradientDrawable(mContext, 4f, mContext.getResources().getColor(R.color.color_F9F9F9), 0, 0));
        int w = 120;
        // Scales 120 units of a 375-wide layout to the real screen width; on a 1080 px screen, 120
        // * 1080 / 375 = 345.6, so the image is 345 px wide and the text block (2 * 345.6) is 691
        // px.
        float picWidth = w * DisplayUtil.getScreenWidth(mContext) / 375.0f;
        img_pic.getLayoutParams().width = (int) (picWidth);
        ll_content.getLayoutParams().width = (int) (2 * picWidth);

        // The listener is removed before setChecked; otherwise the listener left by this row's
        // previous item would fire and write that item's selected flag.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(item.isSelected() == true);

        //设置内边距
        root.setPadding(DisplayUtil.dp2px(12),DisplayUtil.dp2px(10),DisplayUtil.dp2px(15),0);
        // Only the last row gets a 10 dp bottom padding; every other row has none below.
        if(position==getDatas().size()-1){
            root.setPadding(DisplayUtil.dp2px(12),DisplayUtil.dp2px(10),DisplayUtil.dp2px(15),DisplayUtil.dp2px(10));
        }
        //设置头像
        File file = new File(SPConfigManager.getInstance().getString("SP_USER_LOCALHEAD"));
        if (file.exists()) {
            imgHead.setImageURI(Uri.fromFile(file));
        } else {
            User user = SPConfigManager.getInstance().getUser();
            GlideApp.with(mContext).load(user.getHeadPic()).into(imgHead);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });
        // Both text checkboxes call setTotalContent, which reads the current state of both boxes,
        // so either toggle rebuilds the whole text.
        checkbox_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTotalContent(checkbox_title,checkbox_income,item);
            }
        });
        checkbox_income.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTotalContent(checkbox_title,checkbox_income,item);
            }
        });
        switch (item.getType()) {
            case ShareWXItem.TYPE_CONTENT: {
                img_pic.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                tv_content.setText(item.getTotalContent());
                break;
            }
            case ShareWXItem.TYPE_MAINPIC: {
                img_pic.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                img_pic.setImageBitmap(item.getBitmap());
                // The main picture is 600/375 as tall as it is wide; with picWidth 345.6 that is
                // 600 * 345.6 / 375 = 552.96, cut to 552 px.
                img_pic.getLayoutParams().height = (int) (600f * picWidth / 375.0f);
                break;
            }
            case ShareWXItem.TYPE_OTHERPIC: {
                img_pic.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.GONE);
                GlideApp.with(mContext).load(item.getPic()).into(img_pic);
                // Other pictures are square, with height equal to the scaled width.
                img_pic.getLayoutParams().height = (int) (picWidth);
                break;
            }
        }
        img_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getType()){
                    case ShareWXItem.TYPE_MAINPIC:{
                        // The cache file name is the string MD52.GetMD5Code returns for the pic
                        // value, so the same pic always maps to the same file.
                        String bitMapName=MD52.GetMD5Code(item.getPic());
                        File file=new File(Tool.getInnerExternalCacheDir(mContext)+File.separator+"mayi",bitMapName+".png");
                        // The bitmap is written only when no file exists yet, so later taps reuse
                        // the saved file.
                        if(!file.exists()){
                            file=Tool.saveMyBitmapToPrivateDir(mContext,bitMapName,item.getBitmap(),100);
                        }
                        // The save can return null or fail to create the file; in that case the
                        // viewer is not opened.
                        if(null!=file&&file.exists()){
                            ScanPicActivity.startScanPicActivity(mContext,file.getAbsolutePath(),item.getPic(),true);
                        }
                        break;
                    }
                    case ShareWXItem.TYPE_OTHERPIC:{
                        // Other pictures have no local file, so only the pic value is passed and
                        // the path is null.
                        ScanPicActivity.startScanPicActivity(mContext,null,item.getPic(),true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds the text as optional content line, source price, optional income line, then tkl. With
     * content "A", price "9.9" and income "2", both boxes checked gives "A\n9.9\n2\n" + tkl, and
     * neither checked gives "9.9\n" + tkl. notifyDataSetChanged rebinds every row so the text
     * block shows the new value.
     */
    private void setTotalContent(CheckBox checkbox_title,CheckBox checkbox_income,ShareWXItem item){
        String title="";
        if(checkbox_title.isChecked()){
            title=item.getContent()+"\n";
        }
        String income="";
        if(checkbox_income.isChecked()){
            income="\n"+item.getIncome();
        }
        item.setTotalContent(title+item.getSourcePrice()+income+"\n"+item.getTkl());
        notifyDataSetChanged();
    }
}
