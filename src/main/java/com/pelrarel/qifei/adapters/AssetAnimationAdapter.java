/*
 * Shows one looping Lottie animation per row, taking the image folder and JSON file name from each
 * AssetAnimation item; the row layout is always item_animation.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.AssetAnimation;

import java.util.List;

public class AssetAnimationAdapter extends BaseRecyclerAdapter<AssetAnimation> {

    public AssetAnimationAdapter(Context context, List<AssetAnimation> datas) {
        super(context, R.layout.item_animation, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, AssetAnimation item, int position) {
        LottieAnimationView animation_view = holder.getView(R.id.animation_view);

        // Stops whatever the recycled view was still playing before the new folder and animation
        // file are set, then the new animation starts looping.
        animation_view.cancelAnimation();
        animation_view.setImageAssetsFolder(item.getAssetsFolder());
        animation_view.setAnimation(item.getAssetsJson());
        animation_view.loop(true);
        animation_view.playAnimation();
    }

}
