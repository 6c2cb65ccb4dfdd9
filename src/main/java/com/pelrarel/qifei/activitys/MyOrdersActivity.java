/*
 * Order list screen built on BasePagerActivity: four titled tabs, each an OrdersFragment created
 * from its index, plus a drop-down filter panel with three source options opened from a top-right
 * icon. Picking an option only marks it and records relationSource; the new source reaches every
 * fragment when the panel finishes its dismiss animation, and only if the selection changed after
 * the panel was opened. Open state is tracked two ways: frameLayoutOrder's visibility for the back
 * button and back key, and showOrderOption, which flips only when an animation ends, for the
 * toggle icon.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BasePagerActivity;
import com.pelrarel.qifei.fragments.OrdersFragment;

public class MyOrdersActivity extends BasePagerActivity implements View.OnClickListener {
    /**
     * Option views in index order 0, 1, 2, matching the values setSelectStatus receives from
     * onClick.
     */
    SuperTextView[] textViews;

    private View frameLayoutOrder;
    private View fl_inner;
    private View fl_gridview;

    private SuperTextView tv_all;
    private SuperTextView tv_self;
    private SuperTextView tv_other;

    TranslateAnimation translateAnimation_dismiss;

    /**
     * True only from the end of the show animation until the end of the dismiss animation.
     */
    private boolean showOrderOption;
    int relationSource=0;//全部三个状态

    private boolean change= false;   //选择状态改变标识

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTop();
        img_back.setOnClickListener(this);
    }

    private void addTop(){
        // With attachToRoot true, inflate returns frameLayoutTopRightAdd itself, so the lookups
        // below search that whole container for the icons.
        View view =LayoutInflater.from(this).inflate(R.layout.view_order_righttop,frameLayoutTopRightAdd,true);
        view.findViewById(R.id.img_search).setOnClickListener(this);
        view.findViewById(R.id.img_xiala).setOnClickListener(this);
    }

    @Override
    public void addExtraView() {
        View view=LayoutInflater.from(this).inflate(R.layout.view_order_select,frameLayoutAdd,true);
        initOrderOption(view);
    }

    private void initOrderOption(View view){
        frameLayoutOrder= view.findViewById(R.id.frameLayoutOrder);
        // These two views are looked up on the whole activity rather than on the inflated view;
        // the panel then starts GONE until showCateAnimation makes it visible.
        fl_inner = findViewById(R.id.view_bg);
        fl_gridview=findViewById(R.id.fl_gridview);
        findViewById(R.id.viewBottom).setOnClickListener(this);
        frameLayoutOrder.setVisibility(View.GONE);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        tv_all = view.findViewById(R.id.tv_all);
        tv_self = view.findViewById(R.id.tv_self);
        tv_other = view.findViewById(R.id.tv_other);
        tv_all.setOnClickListener(this);
        tv_self.setOnClickListener(this);
        tv_other.setOnClickListener(this);

        textViews=new SuperTextView[]{tv_all,tv_self,tv_other};
        // relationSource is already 0, so this first call marks the initial option without setting
        // change.
        setSelectStatus(0);
    }

    @Override
    public String getHeadTitle() {
        return "全部订单";
    }

    @Override
    public void initTitle() {
        titles=new String[]{"全部","即将到账","已到账","已失效"};
    }

    @Override
    public Fragment initFragment(int index) {
        return OrdersFragment.newInstance(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                if(frameLayoutOrder.getVisibility()==View.VISIBLE){
                    dismissCateAnimation();
                }else{
                    finish();
                }
                break;

            case R.id.img_search:
                farword(SearchOrderActivity.class);
                break;
            case R.id.img_xiala:
                // showOrderOption stays false while the show animation runs, so a tap in that
                // window calls showCateAnimation again, where the non-null guard makes it do
                // nothing.
                if(showOrderOption){
                    dismissCateAnimation();
                }else{
                    showCateAnimation();
                }

                break;

            case R.id.tv_all:
                setSelectStatus(0);
                break;
            case R.id.tv_self:
                setSelectStatus(1);
                break;
            case R.id.tv_other:
                setSelectStatus(2);
                break;

            // Confirm and the area below the panel only dismiss it; any reload happens when the
            // dismiss animation ends.
            case R.id.tv_sure:
                dismissCateAnimation();
                break;
            case R.id.viewBottom:
                dismissCateAnimation();
                break;
        }
    }

    /**
     * Non-null while an opening is in progress and reset to null 400 ms later, the same length as
     * the slide, so repeated calls inside that window do nothing.
     */
    TranslateAnimation translateAnimation_show=null;
    private void showCateAnimation(){
        // Clearing change here means only selections made while this panel is open can trigger a
        // reload.
        change=false;
        frameLayoutOrder.setVisibility(View.VISIBLE);
        if(translateAnimation_show==null){
            // Slides fl_gridview from one parent height above its place down to rest while
            // fl_inner fades in; fillAfter keeps both views in their final state.
            translateAnimation_show=new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,0f,
                    Animation.RELATIVE_TO_PARENT,0f,
                    Animation.RELATIVE_TO_PARENT,-1f,
                    Animation.RELATIVE_TO_PARENT,0f);
            translateAnimation_show.setFillAfter(true);
            translateAnimation_show.setDuration(400);
            fl_gridview.startAnimation(translateAnimation_show);

            AlphaAnimation alphaAnimation=new AlphaAnimation(0f,1f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(400);
            fl_inner.startAnimation(alphaAnimation);

            translateAnimation_show.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                 showOrderOption=true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    translateAnimation_show=null;
                }
            },400);
        }
    }

    public void dismissCateAnimation(){
        if(translateAnimation_dismiss==null){
            // Reverse slide from rest to one parent height above, with fl_inner fading out; the
            // same null guard and 400 ms reset apply.
            translateAnimation_dismiss=new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,0f,
                    Animation.RELATIVE_TO_PARENT,0f,
                    Animation.RELATIVE_TO_PARENT,0f,
                    Animation.RELATIVE_TO_PARENT,-1f);
            translateAnimation_dismiss.setFillAfter(true);
            translateAnimation_dismiss.setDuration(400);
            fl_gridview.startAnimation(translateAnimation_dismiss);
            translateAnimation_dismiss.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel becomes GONE only here, so until the slide-out ends it is still
                    // visible and back presses still route to dismissCateAnimation.
                    frameLayoutOrder.setVisibility(View.GONE);
                    showOrderOption=false;
                    if(change){
                        getDatasBySrc();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            AlphaAnimation alphaAnimation=new AlphaAnimation(1f,0f);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setDuration(400);
            fl_inner.startAnimation(alphaAnimation);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    translateAnimation_dismiss=null;
                }
            },400);
        }
    }



    /**
     * Enables every option, then disables the chosen one and shows its state, so the selected
     * option cannot be tapped again. Example: starting at 0, tapping index 2 sets change and
     * relationSource to 2; tapping back to 0 leaves change true, so a reload still happens on
     * dismiss.
     */
    private void setSelectStatus(int sour){
        for(SuperTextView textView:textViews){
            textView.setEnabled(true);
            textView.setShowState(false);
        }
        textViews[sour].setEnabled(false);
        textViews[sour].setShowState(true);
        if(relationSource!=sour){
            change=true;
            relationSource=sour;

        }
    }




    private void getDatasBySrc(){
        // Each fragment is cast to OrdersFragment, which matches the type initFragment creates.
        if(fragments!=null){
            for(int i=0;i<fragments.size();i++){
                ((OrdersFragment)fragments.get(i)).getDatasBySrc(relationSource);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Consumes the back key only to close a visible panel; in every other case default handling
       // applies.
       if(keyCode==KeyEvent.KEYCODE_BACK){
           if(frameLayoutOrder.getVisibility()==View.VISIBLE){
               dismissCateAnimation();
               return true;
           }
       }
        return super.onKeyDown(keyCode, event);
    }
}
