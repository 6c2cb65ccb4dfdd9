/*
 * Shows a list of image addresses as a swipeable gallery in a centered dialog, with a bottom
 * indicator that follows the current page and a close button. The constructor stores the start
 * position, runs init to bind the pager, indicator and close button, then passes the list to
 * setDatas. setDatas copies the list and, once the indicator is bound, rebuilds the pager through
 * setImageview. A page listener keeps the indicator in step with swipes, and setPadding sizes the
 * window as a fixed share of the screen.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.MyFeedBackPagerAdapter;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.views.CustomBottomIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoLookDialog extends BaseDialog {
    private Context mContext;

    private ViewPager viewPager;
    private CustomBottomIndicator cbIndicator;
    private ImageView tv_cancel;

    private int selectPosition;
    /**
     * Owned list of image addresses; setDatas clears and refills it instead of keeping the
     * caller's list, so later changes to that list don't reach the pager.
     */
    private List<String> datas =new ArrayList<>();

    public PhotoLookDialog(Context context,int selectPosition,List<String> datas) {
        super(context, R.style.MyDialogStyleMiddle);
        this.mContext=context;
        this.selectPosition=selectPosition;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // init runs before setDatas, so the indicator is first set up with an empty list; setDatas
        // then resets its count and builds the pages.
        this.init(R.layout.dialog_photo_look);

        setDatas(datas);

    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * Replaces the contents. When init has bound cbIndicator, it also resets the indicator count
     * and start position and rebuilds every page; before that, only the list is stored. A null
     * list throws on addAll.
     */
    public void setDatas(List<String> datas) {
        this.datas.clear();
        this.datas.addAll(datas);

        if(cbIndicator!=null){
            cbIndicator.setNumber(datas.size());
            cbIndicator.setPostion(selectPosition);

            setImageview();
        }
    }


    /**
     * Only stores the value; it takes effect the next time setDatas rebuilds the pager.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Builds one rounded card per address, each holding an ImageView that Glide fills
     * asynchronously, then installs a fresh adapter and jumps to selectPosition. The indicator is
     * moved here as well as in the page listener, so it matches the start page.
     */
    private void setImageview(){
        List<View> views = new ArrayList<>();
        for (int i = 0; i <datas.size() ; i++) {

            CardView cardView = new CardView(mContext);
            cardView.setRadius(12);
            // setElevation exists only from API 21, hence the version check; elevation 0 keeps the
            // card flat.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                cardView.setElevation(0);
            ImageView imageView = new ImageView(mContext);

            imageView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner8_white));
            cardView.addView(imageView);
            views.add(cardView);

            GlideApp.with(mContext).load(datas.get(i)).into(imageView);
        }
        MyFeedBackPagerAdapter pagerAdapter=new MyFeedBackPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectPosition);
        cbIndicator.changePostion(selectPosition);
    }

    @Override
    protected void init(View view) {

        tv_cancel = this.findViewById(R.id.tv_cancel);
        viewPager= this.findViewById(R.id.viewPager);
        cbIndicator= this.findViewById(R.id.cbIndicator);


        // With the constructor's ordering the list is still empty here, so this count is 0 until
        // setDatas resets it.
        cbIndicator.setNumber(datas.size());
        cbIndicator.setPostion(selectPosition);

        //viewpager监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                cbIndicator.changePostion(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Centers the window at 249/375 of the screen width and 526/750 of its height; on a 1080×1920
     * screen that is 717 by 1346 pixels after truncation.
     */
    protected void setPadding(Window window)
    {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        int  width= (int) (249f*this.getContext().getResources().getDisplayMetrics().widthPixels/375f);
        int  h= (int) (526f*this.getContext().getResources().getDisplayMetrics().heightPixels/750f);
        params.width = width;
        params.height =h;
        window.setAttributes(params);
    }
}
