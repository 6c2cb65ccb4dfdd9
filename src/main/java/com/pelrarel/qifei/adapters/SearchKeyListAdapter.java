/*
 * ListView adapter for search suggestions that builds each row in code instead of inflating a
 * layout: a 45dp-high RelativeLayout holding one full-size TextView. Each row shows the current
 * key in the TextView's color, followed by the rest of the suggestion in the black_main color.
 * setmKey only affects later getView calls and the list is read on every call, so the adapter must
 * be notified after either changes.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.List;

public class SearchKeyListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater layoutInflater;
    List<String> mDataList;
    String mKey = "";
    /**
     * Assigned to the row's TextView in getRootView so getView can find it with findViewById; it
     * only has to be unique within the row.
     */
    int TEXT_VIEW_ID = 101;

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public SearchKeyListAdapter(Context context, List<String> mDataList, String mKey) {
        this.mContext = context;
        this.mDataList = mDataList;
        layoutInflater = LayoutInflater.from(context);
        this.mKey = mKey;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Holder stored as the view tag lets a reused row skip findViewById.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = getRootView();
            holder.textView = convertView.findViewById(TEXT_VIEW_ID);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String wholeKey = mDataList.get(position);
        holder.textView.setText(mKey);
        // replace removes every occurrence of the key, not just a leading one: key "ab" with
        // suggestion "abcab" leaves "c", so the row reads "ab" then "c". If nothing remains, only
        // the key is shown.
        String remindKey = wholeKey.replace(mKey, "");
        if (!TextUtils.isEmpty(remindKey)) {
            SpannableString ss = new SpannableString(remindKey);
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_main)),
                    0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.append(ss);
        }

        return convertView;
    }

    private RelativeLayout getRootView() {
        RelativeLayout root = new RelativeLayout(mContext);
        // -1 is MATCH_PARENT width; a ListView expects AbsListView.LayoutParams on its children.
        root.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtil.dp2px(45)));

        TextView textView = new TextView(mContext);
        textView.setTextSize(15);
        textView.setPadding(DisplayUtil.dp2px(10), 0, 0, 0);

        textView.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textParams);

        root.addView(textView);
        textView.setId(TEXT_VIEW_ID);

        textView.setTextColor(mContext.getResources().getColor(R.color.black_tab3));
        return root;
    }

    public class Holder {
        TextView textView;
    }
}
