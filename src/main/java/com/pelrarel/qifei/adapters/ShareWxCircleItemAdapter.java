/*
 * Binds ShareWXItem entries into square picture cells, three across the screen width minus 104dp,
 * each with a selection checkbox. Tapping a checkbox changes selection across the whole list and
 * rebinds every row; tapping a picture opens ScanPicActivity. Main pictures come from an in-memory
 * bitmap that is written to a cache file before viewing. Other pictures are loaded from getPic
 * with Glide.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.ScanPicActivity;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.ShareWXItem;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.MD52;
import com.pelrarel.qifei.util.Tool;

import java.io.File;
import java.util.List;

public class ShareWxCircleItemAdapter extends BaseRecyclerAdapter<ShareWXItem> {

    private int mType = 0;

    public ShareWxCircleItemAdapter(Context context, List<ShareWXItem> datas) {
        super(context, R.layout.item_sharecircle, datas);
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final ShareWXItem item, int position) {

        View root = holder.getView(R.id.root);
        ImageView img_pic = holder.getView(R.id.img_pic);
        View checkbox = holder.getView(R.id.checkbox);
        img_pic.setVisibility(View.VISIBLE);

        // A 1080 px screen at density 3 gives (1080 - 312) / 3 = 256 px per cell.
        float picWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dp2px(104)) / 3f;
        
        checkbox.setSelected(item.isSelected());

        root.getLayoutParams().width = (int) picWidth;
        root.getLayoutParams().height = (int) picWidth;


        // Clears the flag of every item in the list, flips the tapped item's flag, then rebinds
        // all rows so each checkbox shows its item's flag. The loop variable hides the captured
        // item only inside the loop.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareWXItem item:getDatas()) {
                    item.setSelected(false);
                }
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });

        switch (item.getType()) {
            case ShareWXItem.TYPE_MAINPIC:
                img_pic.setImageBitmap(item.getBitmap());
                // The main picture is 600/375 of the cell width tall, so a 256 px cell gives 409,
                // taller than the square root view.
                img_pic.getLayoutParams().height = (int) (picWidth * 600 / 375);
                break;

            case ShareWXItem.TYPE_OTHERPIC:
                GlideApp.with(mContext).load(item.getPic()).into(img_pic);
                img_pic.getLayoutParams().height = (int) picWidth;
                break;
            default:

                break;
        }

        img_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (item.getType()) {
                    case ShareWXItem.TYPE_MAINPIC:
                        // The GetMD5Code result of pic names the file, so the same picture maps to
                        // the same .png in the mayi folder of the cache dir. The file is written
                        // only when missing, and viewing is skipped when saving returns null or no
                        // file exists.
                        String bitMapName = MD52.GetMD5Code(item.getPic());
                        File file = new File(Tool.getInnerExternalCacheDir(
                                mContext) + File.separator+"mayi",bitMapName+".png");
                        if (!file.exists()) {
                            file = Tool.saveMyBitmapToPrivateDir(mContext, bitMapName, item.getBitmap(), 100);
                        }

                        if (file==null||!file.exists()) {
                            return;
                        }

                        ScanPicActivity.startScanPicActivity(mContext, file.getAbsolutePath(), item.getPic(), true);
                        break;
                    case ShareWXItem.TYPE_OTHERPIC:
                        // Other pictures pass no local path, only pic.
                        ScanPicActivity.startScanPicActivity(mContext, null, item.getPic(), true);
                        break;
                    default:

                        break;
                }
            }
        });
    }

}
