/*
 * Lays out product-description images at full screen width while keeping each image's aspect
 * ratio, putting very tall images into a LargeImageView fed from the downloaded file and normal
 * ones into a plain ImageView through Glide. When an item has no width, the file is downloaded
 * first and its bounds are read to size the view; otherwise the item's own width and height are
 * used. The item is stored as the large view's tag, so async callbacks can tell whether the row
 * still shows it.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.GoodsDescDesc;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DisplayUtil;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.util.List;

public class GoodDetailPicAdapter extends BaseRecyclerAdapter<GoodsDescDesc.DescListBean> {
    /**
     * Screen width in pixels used for every row's width and computed height; setScreenWidth has to
     * be called before rows are bound, otherwise widths and heights come out as 0.
     */
    int mScreenWidth;

    //是否加载图片
    private boolean isLoadImage = false;

    public void setScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    /**
     * Read once in the constructor; only the branch with a known width compares against it.
     */
    int screenHeight = 0;

    public GoodDetailPicAdapter(Context context, List<GoodsDescDesc.DescListBean> datas) {
        super(context, R.layout.view_goods_info_img, datas);
        screenHeight = DisplayUtil.getScreenHeight(context);
    }

    /**
     * Stores the flag and rebinds every row.
     */
    public void setLoadImage(boolean loadImage) {
        isLoadImage = loadImage;
        notifyDataSetChanged();
    }

    public boolean getLoadImage() {
        return isLoadImage;
    }

    @Override
    public void convert(BaseRecyclerHolder holder,
                        final GoodsDescDesc.DescListBean obj, int position) {
        final ImageView icon = holder.getView(R.id.iv_good_info_img);
        final LargeImageView largeImgicon = holder.getView(R.id.liv_good_info_img);

        // Each bind starts with the plain image shown and the large view hidden, undoing what a
        // recycled row had.
        icon.setVisibility(View.VISIBLE);
        largeImgicon.setVisibility(View.GONE);
        largeImgicon.setTag(obj);
        // A width of 0 means the size is unknown, so it is taken from the downloaded file instead.
        if (obj.getW() == 0) {
            Glide.with(mContext)
                    .load(obj.getUrl())

                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            // Drops the result if the large view's tag now holds another item,
                            // which happens when the row was recycled while the download ran.
                            if (resource == null || largeImgicon.getTag() != obj) {
                                return;
                            }

                            //获取图片原来的宽和高
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Only the bounds are decoded, which fills outWidth and outHeight
                            // without allocating pixels; a file that cannot be decoded leaves them
                            // non-positive and is skipped.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(resource.getAbsolutePath(), options);

                            if (options.outHeight <= 0 || options.outWidth <= 0) {
                                return;
                            }
                            //计算imageview的新高度
                            int imgHeight = (int) (mScreenWidth * 1.0 / options.outWidth * options.outHeight);
                            // Integer ratio of height to width, e.g. 3200/750 gives 4 and takes
                            // the long-image path, with height 1080/750*3200 = 4608 on a 1080 px
                            // screen; 2999/750 gives 3 and stays normal.
                            int imgLength = options.outHeight / options.outWidth;
                            //当长宽比大于某个值，采用长图加载方式
                            if (imgLength >= 4) {
                                largeImgicon.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                                        imgHeight));
                                largeImgicon.setVisibility(View.VISIBLE);
                                largeImgicon.setEnabled(false);
                                icon.setVisibility(View.GONE);
                                // The large view reads directly from the downloaded file instead
                                // of making a second Glide request.
                                FileBitmapDecoderFactory mLongBitmapDecoder = new FileBitmapDecoderFactory(
                                        resource);
                                largeImgicon.setImage(mLongBitmapDecoder);
                            } else {//普通加载
                                icon.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                                        imgHeight));
                                largeImgicon.setVisibility(View.GONE);
                                largeImgicon.setEnabled(false);
                                icon.setVisibility(View.VISIBLE);

                                // The plain view loads the same URL again, showing the default
                                // detail image until it arrives.
                                RequestOptions options1 = new RequestOptions();
                                options1.encodeFormat(Bitmap.CompressFormat.WEBP);

                                GlideApp
                                        .with(mContext)
                                        .load(obj.getUrl())
                                        .apply(options1)
                                        .placeholder(R.mipmap.default_good_detail_img)
                                        .into(icon);
                            }
                        }
                    });
        } else {
            //计算imageview的新高度
            int imgHeight = (int) (mScreenWidth * 1.0 / obj.getW() * obj.getH());
            //当高度高于两个屏幕高度，采用长图加载方式
            if (imgHeight > screenHeight * 2) {
                // Reached when imgHeight is more than twice screenHeight, e.g. 5000 px against a
                // 2340 px screen (limit 4680); a 750x1334 image at width 1080 gives 1920 px and
                // takes the normal branch. The view is sized and shown before the download, so the
                // row already has its final height.
                largeImgicon.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                        imgHeight));
                largeImgicon.setVisibility(View.VISIBLE);
                largeImgicon.setEnabled(false);
                icon.setVisibility(View.GONE);
                // Download callbacks write into the views captured at bind time only while the
                // holder is still bound to the same item.
                Glide.with(mContext)
                        .load(obj.getUrl())
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                if (largeImgicon.getTag() != obj) {
                                    return;
                                }
                                FileBitmapDecoderFactory mLongBitmapDecoder = new FileBitmapDecoderFactory(resource);
                                largeImgicon.setImage(mLongBitmapDecoder);
                            }
                        });
            } else {//普通加载
                largeImgicon.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth,
                        imgHeight));

                RequestOptions options = new RequestOptions();
                options.encodeFormat(Bitmap.CompressFormat.WEBP);

                GlideApp
                        .with(mContext)
                        .load(obj.getUrl())
                        .apply(options)
                        .placeholder(R.mipmap.default_good_detail_img)
                        .into(icon);
            }
        }
    }
}
