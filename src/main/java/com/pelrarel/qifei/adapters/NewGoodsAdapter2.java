/*
 * Binds each NewGoods item into the item_goods row, either as a one-column list row or as a
 * two-column grid card, depending on columnCount. convert picks the matching set of sub-views and
 * sizes the image from the screen width, margin and spacing. It then fills the coupon or discount
 * badge, the platform-tagged title, the prices, the sales count and the image. mType adds extra
 * behaviour: type 1 turns an item with id "1001" into a grid of words, and type 3 shows shop info
 * plus an edit mode in which taps toggle entries in deleteList, which setEdit, setSelectAll and
 * clearMap also change.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.glide.GlideRoundedCornersTransform;
import com.pelrarel.qifei.interf.SelectItemCallback;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DoublePointParseUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.RoundBackgroundColorSpan;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.CouponView;
import com.pelrarel.qifei.views.FanliView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGoodsAdapter2 extends BaseRecyclerAdapter<NewGoods> {
    /**
     * Values 1 and 3 trigger extra branches at the end of convert; any other value gets only the
     * common binding.
     */
    private int mType = 0;
    /**
     * Outer horizontal margin of grid cards, also subtracted twice when sizing grid images; the
     * constructor overrides this initial value.
     */
    int mMargin = DisplayUtil.dp2px(12);
    /**
     * Top/bottom gap for grid cards and the gap subtracted once when sizing grid images; the
     * constructor overrides this initial value.
     */
    int spacingInPixels = DisplayUtil.dp2px(10);
    /**
     * 1 selects the list-row layout and any other value the grid card; 2 also hides the shared
     * original-price and sales views.
     */
    private int columnCount = 2;
    private String highLightId;
    private SelectItemCallback mSelectItemCallback;

    /**
     * Only stores the value; rows already bound keep their layout until the adapter is refreshed.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setHighLightId(String highLightId) {
        this.highLightId = highLightId;
    }

    public void setSelectItemCallback(SelectItemCallback selectItemCallback) {
        this.mSelectItemCallback = selectItemCallback;
    }

    /**
     * Rebuilds the selection from scratch: clears deleteList, refills it with every current
     * position when select is true, then redraws so each checkbox reads its state from isCheck.
     */
    public void setSelectAll(boolean select) {
        selectAll = select;
        deleteList.clear();
        if (select)
            putAll();
        notifyDataSetChanged();
    }

    /**
     * Keys are adapter positions 0..size-1 mapped to their items, the same keys the row tap
     * handler adds and removes.
     */
    public void putAll() {
        for (int i = 0; i < getDatas().size(); i++) {
            deleteList.put(i, getDatas().get(i));
        }
    }

    /**
     * Empties the selection without redrawing and without touching selectAll.
     */
    public void clearMap() {
        deleteList.clear();
    }

    /**
     * Sets the flag only; deleteList and the displayed rows stay as they are.
     */
    public void justSetSelectAll(boolean select) {
        selectAll = select;
    }

    /**
     * A position counts as checked exactly when it is a key in deleteList; a null or empty map
     * gives false.
     */
    private boolean isCheck(int position) {
        if (deleteList == null || deleteList.size() == 0) {
            return false;
        } else {
            if (deleteList.containsKey(position)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Selected items keyed by adapter position; public, so callers read the selection directly.
     */
    public Map<Integer, NewGoods> deleteList = new HashMap<>();

    /**
     * When true, type-3 rows show their checkbox and taps toggle selection instead of calling the
     * item click listener.
     */
    private boolean isEdit = false;
    private boolean selectAll = false;

    /**
     * Redraws every row so checkboxes appear or disappear immediately.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Defaults to type 0; the chain below supplies a 12dp margin and the spacing from
     * R.dimen.spacing.
     */
    public NewGoodsAdapter2(Context context, List<NewGoods> datas) {
        this(context, datas, 0);
    }

    public NewGoodsAdapter2(Context context, List<NewGoods> datas, int type) {
        this(context, datas, type, DisplayUtil.dp2px(12));
    }

    public NewGoodsAdapter2(Context context, List<NewGoods> datas, int type, int margin) {
        this(context, datas, type, margin, context.getResources().getDimensionPixelSize(R.dimen.spacing));
    }

    /**
     * Every constructor ends here; margin and spacing replace the field initializers and feed both
     * the grid margins and picSize.
     */
    public NewGoodsAdapter2(Context context, List<NewGoods> datas, int type, int margin, int spacing) {
        super(context, R.layout.item_goods, datas);
        mType = type;
        mMargin = margin;
        spacingInPixels = spacing;
    }

    /**
     * Runs for each visible row; since views are recycled, visibility, padding and layout params
     * are set explicitly on every path instead of relying on layout defaults.
     */
    @Override
    public void convert(BaseRecyclerHolder holder, NewGoods good, final int position) {

        View root = holder.getView(R.id.root_goods_two);
        View root_goods_two = holder.getView(R.id.ll_root_goods_two);
        View view_one_goods = holder.getView(R.id.view_one_goods);
        // A fresh params object each bind, so margins set for an earlier position never carry over
        // to a recycled view.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView img_goods;
        RelativeLayout rlIcon;
        TextView title;
        TextView price;
        View ll_srcPrice;
        TextView txt_goods_price2;
        CouponView yuihuiquan;
        TextView saleCount;
        TextView srcPrice;
        LinearLayout llShare;
        FanliView textShare;
        RecyclerView recyclerView;
        View ll_info;
        View ll_words;
        View ll_text_shop;
        ImageView img_shoplogo;
        TextView text_shop_name;
        View tv_maybe_buy;
        View contentView;
        // Both sub-trees use the same view ids, so every lookup is scoped to the visible container
        // to get the right instance.
        if (columnCount == 1) {
            root_goods_two.setVisibility(View.GONE);
            view_one_goods.setVisibility(View.VISIBLE);
            root.setPadding(DisplayUtil.dp2px(12), DisplayUtil.dp2px(10), DisplayUtil.dp2px(12), DisplayUtil.dp2px(0));
            // Only the last row gets 10dp bottom padding, so the list ends with a gap; with 5
            // items that is position 4.
            if (position == getDatas().size() - 1) {
                root.setPadding(DisplayUtil.dp2px(12), DisplayUtil.dp2px(10), DisplayUtil.dp2px(12), DisplayUtil.dp2px(10));
            }

            linearParams.setMargins(0, 0, 0, 0);
            root.setLayoutParams(linearParams);
            root.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            contentView = view_one_goods.findViewById(R.id.view_one_goods2);

            rlIcon = view_one_goods.findViewById(R.id.rlIcon);
            ll_info = view_one_goods.findViewById(R.id.ll_info);
            ll_words = view_one_goods.findViewById(R.id.ll_words);
            img_goods = view_one_goods.findViewById(R.id.img_goods);
            title = view_one_goods.findViewById(R.id.txt_goods_title);
            price = view_one_goods.findViewById(R.id.txt_goods_price);
            srcPrice = view_one_goods.findViewById(R.id.txt_goods_srcPrice);
            saleCount = view_one_goods.findViewById(R.id.txt_goods_sailCount);
            yuihuiquan = view_one_goods.findViewById(R.id.tv_youhuiquan);
            ll_text_shop = view_one_goods.findViewById(R.id.ll_text_shop);
            text_shop_name = view_one_goods.findViewById(R.id.text_shop_name);
            img_shoplogo = view_one_goods.findViewById(R.id.img_shoplogo);
            textShare = view_one_goods.findViewById(R.id.textShare);
            llShare = view_one_goods.findViewById(R.id.ll_textShare);
            recyclerView = view_one_goods.findViewById(R.id.recyclerView);

            tv_maybe_buy = view_one_goods.findViewById(R.id.tv_maybe_buy);

            // The list layout has no separate original-price row; null makes the later ll_srcPrice
            // block skip.
            ll_srcPrice = null;
            txt_goods_price2 = null;
        } else {
            root_goods_two.setVisibility(View.VISIBLE);
            view_one_goods.setVisibility(View.GONE);
            root.setBackground(DrawableUtil.getGradientDrawable(mContext, 8, Color.WHITE, 0, Color.TRANSPARENT));
            root.setPadding(0, 0, 0, DisplayUtil.dp2px(0));
            // Even positions are the left column and get the outer margin on the left, odd ones on
            // the right; e.g. position 2 gets leftMargin, position 3 gets rightMargin.
            if (position % 2 == 0) {
                linearParams.leftMargin = mMargin;
            } else {
                linearParams.rightMargin = mMargin;
            }
            // Positions 0 and 1 form the first grid row, so only they get top spacing; every card
            // gets bottom spacing.
            if (position == 0 || position == 1) {
                linearParams.topMargin = spacingInPixels;
            } else {
                linearParams.topMargin = 0;
            }
            linearParams.bottomMargin = spacingInPixels;
            root.setLayoutParams(linearParams);

            // findViewById on a view also matches the view itself, so contentView is the same
            // ll_root_goods_two container.
            contentView = root_goods_two.findViewById(R.id.ll_root_goods_two);

            rlIcon = root_goods_two.findViewById(R.id.rlIcon);
            ll_info = root_goods_two.findViewById(R.id.ll_info);
            ll_words = root_goods_two.findViewById(R.id.ll_words);
            img_goods = root_goods_two.findViewById(R.id.img_goods);
            title = root_goods_two.findViewById(R.id.txt_goods_title);
            price = root_goods_two.findViewById(R.id.txt_goods_price);
            srcPrice = root_goods_two.findViewById(R.id.txt_goods_srcPrice);
            saleCount = root_goods_two.findViewById(R.id.txt_goods_sailCount);
            yuihuiquan = root_goods_two.findViewById(R.id.tv_youhuiquan);
            ll_text_shop = root_goods_two.findViewById(R.id.ll_text_shop);
            text_shop_name = root_goods_two.findViewById(R.id.text_shop_name);
            img_shoplogo = root_goods_two.findViewById(R.id.img_shoplogo);
            textShare = root_goods_two.findViewById(R.id.textShare);
            llShare = root_goods_two.findViewById(R.id.ll_textShare);
            recyclerView = root_goods_two.findViewById(R.id.recyclerView);
            ll_srcPrice = root_goods_two.findViewById(R.id.ll_srcPrice);
            txt_goods_price2 = root_goods_two.findViewById(R.id.txt_goods_srcPrice2);
            tv_maybe_buy = root_goods_two.findViewById(R.id.tv_maybe_buy);

        }
        // Resets what the type-1 words branch changes, since this recycled view may last have
        // shown a words row.
        tv_maybe_buy.setVisibility(View.GONE);
        rlIcon.setVisibility(View.VISIBLE);
        rlIcon.setPadding(0, 0, 0, 0);
        if (ll_info != null)
            ll_info.setVisibility(View.VISIBLE);
        if (ll_words != null)
            ll_words.setVisibility(View.GONE);

        // Half of the width left after two outer margins and one gap; e.g. 1080px, 36px margin,
        // 30px spacing gives (1080-72-30)/2 = 489.
        int picSize = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - mMargin * 2 - spacingInPixels) / 2F);
        if (columnCount == 1) {
            // List rows use 140/375 of the screen width for both row height and image width;
            // 1080px gives 403.
            picSize = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 140 / 375F);
            contentView.getLayoutParams().height = picSize;
            rlIcon.getLayoutParams().width = picSize;
            rlIcon.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rlIcon.getLayoutParams().width = picSize;
            rlIcon.getLayoutParams().height = picSize;
        }

        llShare.setVisibility(View.GONE);

        // The badge shows the coupon amount when there is one, otherwise a discount label.
        if (good.getCouponPoint() > 0) {
            //有券
            yuihuiquan.setVisibility(View.VISIBLE);
            yuihuiquan.setCoupon(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getCouponPoint()));
        } else {
            //无券
            yuihuiquan.setVisibility(View.VISIBLE);
            // No discount (pay not below source price) shows "特卖"; otherwise the pay/source ratio
            // is scaled by 10 and shown with one decimal as 折.
            if (good.getPayPoint() >= good.getSrcPoint()) {
                yuihuiquan.setNoCoupon("特卖");
            } else if (good.getSrcPoint() > 0) {
                yuihuiquan.setNoCoupon(DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint() * 10 / good.getSrcPoint()) + "折");
            } else {
                yuihuiquan.setNoCoupon("特卖");
            }
        }

        // Share view is hidden above and always ends visible here, carrying the formatted back
        // amount.
        llShare.setVisibility(View.VISIBLE);
        textShare.setBackPoint(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getBackPoint()));


        // Cleared first because the tag and title are appended; without this, recycled rows would
        // accumulate text.
        title.setText("");
        SpannableString spannableString;
        // Mall "1" gets a red 天猫 tag and anything else an orange 淘宝 tag, both bold at 0.7 size and
        // placed before the title.
        if ("1".equals(good.getMall())) {// 商城，1天猫，其他淘宝
            spannableString = new SpannableString("天猫");
            spannableString.setSpan(new RoundBackgroundColorSpan(
                            Color.parseColor("#DF3130"), Color.parseColor("#FFFFFF")), 0, spannableString.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("淘宝");
            spannableString.setSpan(new RoundBackgroundColorSpan(
                            Color.parseColor("#EF570D"), Color.parseColor("#FFFFFF"))
                    , 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7F), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.append(spannableString);
        title.append(good.getTitle());

        DoublePointParseUtil.getDoublePoint(price, good.getPayPoint());

        srcPrice.setVisibility(View.VISIBLE);
        srcPrice.setText(String.format("%s", DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getSrcPoint())));
        // The strike-through flag is OR-ed into the existing paint flags, so other paint settings
        // are kept.
        srcPrice.getPaint().setFlags(srcPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        String xiaoliangStr = String.valueOf(good.getMonthSale());
        // Sales of 10000 or more are shown in 万 with one decimal; e.g. 12345 becomes 1.2万.
        if (good.getMonthSale() >= 10000) {
            xiaoliangStr = DecimalFormatUtil.getInstanse().getOneDecimal((float) (good.getMonthSale()) / 10000) + "万";
        }
        saleCount.setText("销量 " + xiaoliangStr);

        // Grid cards hide these shared views; the grid's own ll_srcPrice row shows original price
        // and sales instead.
        if (columnCount == 2) {
            srcPrice.setVisibility(View.GONE);
            saleCount.setVisibility(View.GONE);
        } else {
            srcPrice.setVisibility(View.VISIBLE);
            saleCount.setVisibility(View.VISIBLE);
        }

        // Grid only: setText resets the label to "原价", then the struck-through source price is
        // appended as a span.
        if (ll_srcPrice != null) {
            ll_srcPrice.setVisibility(View.VISIBLE);
            txt_goods_price2.setText("原价");

            SpannableString ss_src_store = new SpannableString(String.format("%s",
                    DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getSrcPoint())));
            ss_src_store.setSpan(new StrikethroughSpan(), 0, ss_src_store.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_goods_price2.append(ss_src_store);


            // Looked up from root_goods_two directly, since only the grid layout has this view.
            TextView sailCount2 = root_goods_two.findViewById(R.id.txt_goods_sailCount2);
            sailCount2.setText("销量 " + xiaoliangStr);
        }


        // Grid images round only the top corners to match the card's top edge; list images round
        // all corners and use a different placeholder.
        if (columnCount == 2) {
            GlideApp.with(mContext)
                    .load(good.getIcon())
                    .placeholder(R.mipmap.icon_default_goods_twocolumn)
                    .error(R.mipmap.icon_default_goods_twocolumn)
                    .transform(new GlideRoundedCornersTransform(8, GlideRoundedCornersTransform.CornerType.TOP))
                    .into(img_goods);
        } else {
            GlideApp.with(mContext)
                    .load(good.getIcon())
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .transform(new GlideRoundedCornersTransform(8, GlideRoundedCornersTransform.CornerType.ALL))
                    .into(img_goods);
        }

        // Type 1 shows the shared price and sales views in both layouts and hides the grid
        // original-price row.
        if (mType == 1) {
            if (ll_srcPrice != null) {
                ll_srcPrice.setVisibility(View.GONE);
            }
            srcPrice.setVisibility(View.VISIBLE);
            saleCount.setVisibility(View.VISIBLE);

            // Id "1001" marks a words row: the title is split on commas and shown as a two-column
            // grid, and word clicks are forwarded to this adapter's mOnItemClickListener with the
            // word's data and inner position.
            if ("1001".equals(good.getId())) {
                //只展示推荐词
                root.setBackgroundColor(0x00FFFFFF);
                String[] words0 = good.getTitle().split(",");
                // A title made only of commas splits into an empty array, which leaves the inner
                // list without a new adapter.
                if (words0.length > 0) {
                    List<String> words = new ArrayList<>();
                    for (String word : words0) {
                        words.add(word);
                    }
                    SearchGoodsWordsAdapter searchGoodsWordsAdapter = new SearchGoodsWordsAdapter(mContext, words, DisplayUtil.dp2px(48));
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    recyclerView.setAdapter(searchGoodsWordsAdapter);
                    searchGoodsWordsAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onClick(view, holder, data, position);
                            }
                        }
                    });
                }

                // Hides the image and info, shows the words area with wrapped height, and returns
                // before the shop-info code.
                rlIcon.setVisibility(View.GONE);
                if (ll_info != null)
                    ll_info.setVisibility(View.GONE);
                if (ll_words != null)
                    ll_words.setVisibility(View.VISIBLE);
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                return;
            } else {
                // INVISIBLE keeps the shop line's space when there is no nick; otherwise it shows
                // nick plus a space and location, e.g. "A B".
                ll_text_shop.setVisibility(View.INVISIBLE);
                if (!Tool.isEmptyNull(good.getNick())) {
                    ll_text_shop.setVisibility(View.VISIBLE);
                    text_shop_name.setText(good.getNick()
                            + (Tool.isEmptyNull(good.getLocation()) ? "" : " " + good.getLocation()));
                    DoublePointParseUtil.getDoublePoint(price, good.getPayPoint());
                    if ("1".equals(good.getMall())) {
                        // Null-checked because not every layout variant is guaranteed to contain
                        // the shop logo.
                        if (img_shoplogo != null) {
                            img_shoplogo.setImageResource(R.mipmap.search_dianpu_tm);
                        }
                    } else {
                        if (img_shoplogo != null) {
                            img_shoplogo.setImageResource(R.mipmap.search_dianpu_tb);
                        }
                    }
                }
            }
        } else if (mType == 3) {
            // Same shop line as type 1, followed by the delete-selection controls.
            ll_text_shop.setVisibility(View.INVISIBLE);
            if (!Tool.isEmptyNull(good.getNick())) {
                ll_text_shop.setVisibility(View.VISIBLE);
                text_shop_name.setText(good.getNick()
                        + (Tool.isEmptyNull(good.getLocation()) ? "" : " " + good.getLocation()));
                DoublePointParseUtil.getDoublePoint(price, good.getPayPoint());
                if ("1".equals(good.getMall())) {
                    if (img_shoplogo != null) {
                        img_shoplogo.setImageResource(R.mipmap.search_dianpu_tm);
                    }
                } else {
                    if (img_shoplogo != null) {
                        img_shoplogo.setImageResource(R.mipmap.search_dianpu_tb);
                    }
                }
            }
            //选择删除商品
            final ImageButton cbSelected = holder.getView(R.id.cb_selected);
            if (cbSelected != null) {
                cbSelected.setVisibility(View.GONE);
                cbSelected.setSelected(false);
                // The checkbox shows only in edit mode, with its checked state read from
                // deleteList for this position.
                if (isEdit) {
                    cbSelected.setVisibility(View.VISIBLE);
                    cbSelected.setSelected(isCheck(position));
                }
                // Reinstalled on every bind so the listener captures this bind's position and
                // good.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEdit) {
                            // Toggles the map entry against the current checkbox state, then flips
                            // the checkbox and reports the new state to the callback.
                            if (cbSelected.isSelected()) {//选中之后
                                deleteList.remove(position);
                            } else {//未选中之后
                                deleteList.put(position, good);
                            }
                            cbSelected.setSelected(!cbSelected.isSelected());
                            if (mSelectItemCallback != null)
                                mSelectItemCallback.selectItem(cbSelected.isSelected());

                        } else {
                            // Outside edit mode a tap is a normal item click with the root view
                            // and the item.
                            if (mOnItemClickListener != null)
                                mOnItemClickListener.onClick(root, holder, good, position);
                        }
                    }
                });
            }
        }
    }
}
