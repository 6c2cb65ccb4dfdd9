/*
 * Collects feedback text, a contact and up to two pictures, and sends them as a file upload to
 * v1/feedback. A bottom pop offers camera or album and is opened by the placeholder at the end of
 * the picture strip. Permission checks decide whether the picker starts at once or only after
 * onRequestPermissionsResult. onActivityResult compresses the chosen picture and inserts it where
 * the placeholder was tapped. Tapping a picture opens FeedBackPhotoActivity, whose edited list
 * comes back on the FEED_PHOTOS event, which is why the activity registers on the event bus in
 * onCreate and unregisters in onDestroy.
 */
package com.pelrarel.qifei.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.FeedBackUploadAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.beans.BottomPopBase;
import com.pelrarel.qifei.beans.FeedBackUpload;
import com.pelrarel.qifei.beans.UploadFileBean;
import com.pelrarel.qifei.constants.Constants;
import com.pelrarel.qifei.dialog.BottomItemPop;
import com.pelrarel.qifei.dialog.SureDialog;
import com.pelrarel.qifei.eventarch.EventSubscribe;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.listener.PopItemClickBack;
import com.pelrarel.qifei.util.BitmapSampling;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Toasty;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.util.permisstion.IntentUtils;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements PopItemClickBack {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tvAdviceNumber)
    TextView tvAdviceNumber;


    @BindView(R.id.etAdvice)
    EditText etAdvice;

    @BindView(R.id.etContact)
    EditText etContact;

    @BindView(R.id.btnSubmit)
    SuperTextView btnSubmit;

    //添加图片
    private FeedBackUploadAdapter adapter;
    /**
     * Cap on attached pictures. Once two pictures are present the placeholder sits at index 2, and
     * addData refuses any insert at that index or beyond.
     */
    private final int maxUploadCount = 2;
    /**
     * List shared with the adapter. It starts with one placeholder (empty paths, tail flag true)
     * that acts as the add button.
     */
    private List<FeedBackUpload> datas = new ArrayList<>();
    private BottomItemPop bottomItemPop;
    private List<BottomPopBase> itemList = new ArrayList<>();
    /**
     * Index of the placeholder when it was tapped; a returning camera or album result is inserted
     * there.
     */
    private int postionAddImage = 0;


    private static final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int MY_PERMISSION_REQUEST_CODE = 0;
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;

    //进行一些路径的保存
    private Uri imageUri;//原图保存路径
    private Uri cropImageUri;//裁剪后保存路径
    /**
     * File the camera writes into. createImageUri sets it before capture, and result 161 reads it
     * back, so the two must stay paired.
     */
    private String imagePath;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initHeader("意见反馈");
        //在适当的时候注册此事件
        TDDEventBus.getDefault().register(this);

        // On Android 6 and later, storage and camera are requested up front. The answer arrives as
        // code 0, which onRequestPermissionsResult acts on neither way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllGranted = checkPermissionAllGranted(permission);
            LogUtil.e("msg isAllGranted == " + isAllGranted);
            if (!isAllGranted) {
                ActivityCompat.requestPermissions(this, permission, MY_PERMISSION_REQUEST_CODE);
            }
        }
        datas.add(new FeedBackUpload("", "", null, true));
        // Order matters: onItemClick treats position 0 as camera and position 1 as album.
        BottomPopBase item = new BottomPopBase();
        item.setSelected(0);
        item.setItemContent("拍照");
        itemList.add(item);
        item = new BottomPopBase();
        item.setSelected(0);
        item.setItemContent("从手机相册选择");
        itemList.add(item);
        bottomItemPop = new BottomItemPop<>(this, itemList, this, 0);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        SpacesItemDecoration decoration = new SpacesItemDecoration(3, DisplayUtil.dp2px(6), 0, false,
                false);
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FeedBackUploadAdapter(this, maxUploadCount, datas);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, RecyclerView.ViewHolder holder, Object obj, int position) {
                // Only taps on the image count. The placeholder opens the camera/album pop. A real
                // picture opens the preview with the whole list and the tapped index, under
                // request 5.
                if (v.getId() == R.id.ivImage) {
                    if (datas.get(position).isTail()) {
                        FeedBackUpload item = (FeedBackUpload) obj;
                        if (item.isTail()) {
                            postionAddImage = position;
                            if (!bottomItemPop.isShowing()) {
                                bottomItemPop.show();
                            }
                        }
                    } else if (!datas.get(position).isTail()) {
                        Intent intent = new Intent(FeedBackActivity.this, FeedBackPhotoActivity.class);
                        intent.putExtra("feedbback_photo", (Serializable) adapter.getDatas());
                        intent.putExtra("feedback_select_position", position);
                        farwordIntent(intent, 5);
                    }
                }
            }
        });
    }

    private void addData(int position, String path, int type, String compressImage) {
        // Worked case: the list is [tail], the tap is at 0, and the insert is allowed, giving
        // [photo, tail]. The next tap is at 1, still below 2, giving [photo, photo, tail]. A third
        // tap at 2 is ignored.
        if (position < maxUploadCount) {
            adapter.addSingleData(new FeedBackUpload(path, compressImage, type, false), position);
            // The refresh runs from the insert point to the end so the shifted placeholder
            // redraws. For example, inserting at 0 into a list now holding 2 refreshes 2 items.
            adapter.notifyItemRangeChanged(position, adapter.getDatas().size() - position);

        }
    }

    /**
     * Returns the form to the state onCreate builds: empty fields, counter at zero and only the
     * placeholder at index 0.
     */
    private void resetView() {
        etAdvice.setText("");
        etContact.setText("");
        tvAdviceNumber.setText("0/100");
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
        adapter.addSingleData(new FeedBackUpload("", "", null, true), 0);
    }

    @OnClick({R.id.btnSubmit})
    public void click(View view) {
        // Both trimmed fields must be non-blank; the advice is checked first, so only one prompt
        // shows per tap.
        if (view.getId() == R.id.btnSubmit) {
            String advice = etAdvice.getText().toString().trim();
            String contact = etContact.getText().toString().trim();
            if (Tool.isEmptyNull(advice)) {
                showToast("您未填写反馈内容");
                return;
            }
            if (Tool.isEmptyNull(contact)) {
                showToast("请填写您的联系方式");
                return;
            }
            uploadFile(advice, contact);
        }
    }

    @OnTextChanged({R.id.etAdvice})
    public void adviceChange(CharSequence charSequence) {
        // Shows the live length against 100, e.g. "37/100" after 37 characters.
        tvAdviceNumber.setText(charSequence.length() + "/100");
    }

    //生成带时间戳的图片保存路径
    private String createImageUri() {
        String name;
        // The name has one-second resolution, so two captures in the same second map to the same
        // file path.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        name = timeStampFormat.format(date);
        imagePath = Constants.SDPATH + "photo_" + name + ".png";
        return imagePath;
    }

    /**
     * The camera is used only when both CAMERA and READ_EXTERNAL_STORAGE are granted. Otherwise a
     * refused request goes to code 3.
     */
    private void autoObtainCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (hasSdcard()) {
                createImageUri();
                File pFile = new File(imagePath);
                if (!pFile.exists()) {
                    File parentFile = pFile.getParentFile();
                    // 创建文件目录文件夹如果目录不存在的话
                    parentFile.mkdir();
                }
                imageUri = Uri.fromFile(pFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(this, "com.mayi.qifei.photoProvider", pFile);
                }
                BitmapSampling.takePicture(this, imageUri, 161);
            } else {
                Toasty.normal(this, "设备没有SD卡", Toast.LENGTH_SHORT).show();
            }
        } else {
            // If the system would not show a rationale for either permission (first ask, or asking
            // blocked), a dialog sends the user to the settings screen. Otherwise both permissions
            // are requested again under code 3.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    || !ActivityCompat
                    .shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                SureDialog dialog = new SureDialog(this, "提示", "当前app需要同时开启相机和读写sd卡权限才能使用该功能，请先开启", "去开启", new SureDialog.GotoLoginCallBack() {
                    @Override
                    public void onSubmit() {
                        IntentUtils.gotoPermissionSetting();
                    }
                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            }

        }
    }

    private void autoObtainStoragePermission() {
        // If album access is missing, it is requested under code 4, and the album opens from
        // onRequestPermissionsResult once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            BitmapSampling.openPic(this, 160);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        //若有权限没有被允许
                        return;
                    }
                }
                break;
            case 3:
                // The capture proceeds when the first entry, CAMERA, is granted. It rebuilds the
                // output path just as autoObtainCameraPermission does and uses the same request
                // code, 161.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdcard()) {
                        createImageUri();
                        File pFile = new File(imagePath);
                        if (!pFile.exists()) {
                            // 创建文件目录文件夹如果目录不存在的话
                            pFile.getParentFile().mkdirs();
                        }
                        imageUri = Uri.fromFile(pFile);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//通过FileProvider创建一个content类型的Uri
                            imageUri = FileProvider.getUriForFile(this, "com.mayi.qifei.photoProvider", pFile);
                        }
                        takePicture(imageUri, 161);
                    } else {
                        Toasty.normal(this, "设备没有SD卡", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toasty.normal(this, "请允许打开相机", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BitmapSampling.openPic(this, 160);
                } else {
                    Toasty.normal(this, "请允许操作SDCard", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Returns true only when the external storage state is MEDIA_MOUNTED.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void takePicture(Uri imageUri, int requestCode) {

        Intent intent_camera = new Intent();
        // Lets the camera app open the content Uri passed below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent_camera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //将拍照结果保存至photo_file的Uri中
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent_camera, requestCode);
    }

    //处理拍照、选图和预览页的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or preview changes nothing; the pending index and path simply
        // wait for the next try.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 161://拍照返回，压缩后加入列表
                // Type 0 marks a camera picture; the compressed copy is what uploadFile sends.
                addData(postionAddImage, imagePath, 0, BitmapSampling.compressImage(this, imagePath));
                break;


            case 160://从相册选择返回，压缩后加入列表
                if (hasSdcard()) {//设备是否有SD卡
                    // The album result is resolved to a path. Parsing it as a Uri and taking
                    // getPath drops any scheme prefix. Type 1 marks an album picture.
                    String path = BitmapSampling.getPath(this, data.getData());//获得路径
                    Uri newuri = Uri.parse(path);
                    String pic_path = newuri.getPath();
                    addData(postionAddImage, pic_path, 1, BitmapSampling.compressImage(this, pic_path));
                }
                break;

            case 5:
                // The preview returned its list: the strip is rebuilt from it, with a fresh
                // placeholder appended at the end.
                adapter.getDatas().clear();
                adapter.notifyDataSetChanged();
                List<FeedBackUpload> mData = (List<FeedBackUpload>) data.getSerializableExtra("feedbback_photo");
                if (mData != null) {
                    mData.add(new FeedBackUpload("", "", null, true));
                }
                adapter.addDatas(mData, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TDDEventBus.getDefault().unRegister(this);
    }

    /**
     * Receives the preview's list on FEED_PHOTOS. The placeholder is appended to the received list
     * itself, and then the strip is rebuilt from it.
     */
    @EventSubscribe(tags = "FEED_PHOTOS")
    private void changePhotos(List<FeedBackUpload> uploads) {
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
        if (uploads != null) {
            uploads.add(new FeedBackUpload("", "", null, true));
        }
        adapter.addDatas(uploads, true);
    }

    @Override
    public void onItemClick(Object obj, int position) {
        // Positions follow itemList: 0 is camera, 1 is album. The pop closes after either choice.
        if (position == 0) {
            autoObtainCameraPermission();
        } else if (position == 1) {
            autoObtainStoragePermission();
        }
        if (bottomItemPop.isShowing()) {
            bottomItemPop.dismiss();
        }
    }

    private void uploadFile(String advice, String contact) {
        List<UploadFileBean> fileBeans = new ArrayList<>();
        // Placeholders are skipped, and only compressed files that still exist are attached. Part
        // names follow the list index, so pictures at 0 and 1 go as file1 and file2.
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (!adapter.getDatas().get(i).isTail()) {
                File pFile = new File(adapter.getDatas().get(i).getCompressPath());
                if (pFile.exists()) {
                    fileBeans.add(new UploadFileBean(pFile, "file" + (i + 1)));
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The trimmed advice goes as content and the contact as tel.
        params.put("content", advice);
        params.put("tel", contact);
        showLoadingDialog("正在提交...");
        NetRequestUtil.getInstance(this).upLoadFiles("v1/feedback", params, fileBeans, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object responseString) {
                closeLoadingDialog();
                resetView();
                for (int i = 0; i < fileBeans.size(); i++) {
                    // The compressed copies in the cache dir are no longer needed once submitted,
                    // so they are removed now. A picture that could not be compressed is sent as
                    // the user's own file, which stays.
                    File file = fileBeans.get(i).getFile();
                    if (getCacheDir().equals(file.getParentFile())) {
                        file.delete();
                    }
                }
                showToast("反馈提交成功，我将尽快回复您");
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
            }

            @Override
            public void onNetError(String msg) {
                closeLoadingDialog();
            }
        });
    }
}
