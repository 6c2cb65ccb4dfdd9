/*
 * Full-screen viewer for one image, started through startScanPicActivity with a local file path, a
 * remote URL and a flag for the save button. onCreate finishes at once when both sources are
 * empty; otherwise a non-empty path is decoded directly and takes precedence over the URL, which
 * is fetched with Glide while a spinner shows. The loaded bitmap is kept in a field that the save
 * button writes into MediaStore, and tapping the image goes back.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.github.chrisbanes.photoview.PhotoView;

public class ScanPicActivity extends BaseActivity{

    PhotoView photoView;
    String filePath;
    String picUrl;
    View btnSave;
    Bitmap bitmap;
    boolean showSave;
    ProgressBar progressBar;

    /**
     * The extra keys here match the ones onCreate reads; either source may be null as long as the
     * other one is set.
     */
    public static void startScanPicActivity(Context context, String filePath, String picUrl, boolean sv) {
        Intent intent = new Intent(context, ScanPicActivity.class);
        intent.putExtra("image", filePath);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("showSave", sv);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath=getIntent().getStringExtra("image");
        picUrl=getIntent().getStringExtra("picUrl");
        // Finishing before setContentView and returning means no view is inflated or touched for a
        // request with no image.
        if(Tool.isEmptyNull(filePath)&&Tool.isEmptyNull(picUrl)){
            finish();

            return;
        }
        showSave=getIntent().getBooleanExtra("showSave",false);
        setContentView(R.layout.activity_scan_bigimage);
        initView();
        if(!Tool.isEmptyNull(filePath)){
            // decodeFile returns null when the file cannot be decoded, which leaves bitmap null so
            // the save button does nothing.
            bitmap = BitmapFactory.decodeFile(filePath);
            photoView.setImageBitmap(bitmap);
        }else if(!TextUtils.isEmpty(picUrl)){
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady( @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The spinner is hidden here when the bitmap arrives, or in onLoadFailed.
                    progressBar.setVisibility(View.GONE);
                    if(resource==null){
                        return;
                    }
                    bitmap=resource;
                    photoView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    progressBar.setVisibility(View.GONE);
                    Toasty.normal(ScanPicActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // initView has already hidden the button, so it appears only when the caller passed true.
        if(showSave){
            btnSave.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        progressBar=findViewById(R.id.progressBar);
        btnSave=findViewById(R.id.btn_save_img);
        photoView = findViewById(R.id.img);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmap stays null until a source loads, so taps before a URL load completes, or
                // after a failed load, are ignored.
                if (bitmap != null) {
                    // insertImage returns the new image's URI as a string, or null on failure; the
                    // success toast shows only for a content URI, and other results give no
                    // message.
                    String result = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "eeee", "this is my ");
                    if (!TextUtils.isEmpty(result)) {
                        if (result.startsWith("content")) {
                            Toasty.normal(ScanPicActivity.this, "保存到相册成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        btnSave.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }
}
