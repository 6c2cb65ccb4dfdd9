/*
 * Lists feedback images to upload, capped at maxUploadCount rows. A tail item shows a camera icon;
 * other items load either a network URL or a local file path, and each image click is passed to
 * the base adapter's item click listener with the view, holder, item and the position at bind
 * time.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.FeedBackUpload;
import com.pelrarel.qifei.glide.GlideApp;

import java.io.File;
import java.util.List;

public class FeedBackUploadAdapter extends BaseRecyclerAdapter<FeedBackUpload> {

    private int maxUploadCount;

    public FeedBackUploadAdapter(Context context, int maxUploadCount, List<FeedBackUpload> datas) {
        super(context, R.layout.item_feedback_upload, datas);
        this.maxUploadCount = maxUploadCount;
    }

    @Override
    public int getItemCount() {
        // With maxUploadCount 3 and five items, only the first three are shown.
        if (mDatas.size() > maxUploadCount) {
            return maxUploadCount;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, FeedBackUpload item, int position) {
        View vRoot = holder.getView(R.id.vRoot);
        final ImageView ivImage = holder.getView(R.id.ivImage);

        GlideApp.with(mContext).load(item.getUrl()).into(ivImage);

        if (item.isTail()) {
            ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GlideApp.with(mContext).load(R.mipmap.icon_camera).into(ivImage);
        } else {
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // getFrom 0 means a network URL; any other value treats the url as a local file path.
            if (item.getFrom() == 0) {//网络图片
                GlideApp.with(mContext).load(item.getUrl()).into(ivImage);
            } else {//本地图片

                Uri uri;
                // From API 24 the file is wrapped in a content Uri from the FileProvider with this
                // authority, which has to match a provider declared in the manifest; older
                // versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, "com.mayi.qifei.photoProvider", new File(item.getUrl()));
                } else {
                    uri = Uri.fromFile(new File(item.getUrl()));
                }

                GlideApp.with(mContext).load(uri).into(ivImage);
            }
        }

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(ivImage, holder, item, position);
            }
        });
    }
}
