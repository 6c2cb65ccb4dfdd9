package com.pelrarel.qifei.views.verticaltabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Column of tabs that scrolls vertically. Its only child is the tab strip (a vertical
 * LinearLayout) made here, so the layout file gives it no children. Tabs come from a TabAdapter;
 * a tap selects a tab and tells the listeners.
 */
public class VerticalTabLayout extends ScrollView {
    /**
     * Supplies the tabs: how many, and the title of each.
     */
    public interface TabAdapter {
        int getCount();

        String getTitle(int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private LinearLayout mTabStrip;
    private List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mSelected = -1;
    }

    /**
     * Replaces the tabs with the adapter's and selects the first one without telling the
     * listeners.
     */
    public void setTabAdapter(TabAdapter adapter) {
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            final TabView tab = new TabView(getContext());
            tab.setText(adapter.getTitle(i));
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (adapter.getCount() > 0) {
            mSelected = 0;
            ((TabView) mTabStrip.getChildAt(0)).setChecked(true);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * Checks the tab, scrolls it into view and tells the listeners; selecting the tab already
     * selected reports a reselect instead.
     */
    public void setTabSelected(int position) {
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        final TabView tab = (TabView) mTabStrip.getChildAt(position);
        if (position == mSelected) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        if (mSelected >= 0 && mSelected < mTabStrip.getChildCount()) {
            ((TabView) mTabStrip.getChildAt(mSelected)).setChecked(false);
        }
        mSelected = position;
        tab.setChecked(true);
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab when it can.
                smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
            }
        });
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(tab, position);
        }
    }
}
