/*
 * Runs a timed "browse for a reward" screen on top of a tabbed pager, with an orange-to-red
 * gradient header and one tab per cached home category. Tab titles and fragments come from the
 * same list, so tab index i always maps to category i. One second after creation, a circular
 * countdown of taskTime seconds starts. Each tick saves the remaining seconds under
 * "COOOKIE_COUNTDOWN". When it finishes, the screen posts "REWARD_CKTASK" with the taskId from the
 * intent. onDestroy drops pending handler work and cancels the timer, so nothing touches the views
 * afterwards.
 */
package com.pelrarel.qifei.activitys;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BasePagerActivity;
import com.pelrarel.qifei.beans.CategoryHome;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.fragments.BaokuanFragment;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanSelectedActivity extends BasePagerActivity {
    /**
     * Seconds left in the countdown; read from the intent, decremented once per tick and shown on
     * screen.
     */
    int taskTime;
    private String taskId;
    private List<CategoryHome> categoryTypeList;
    private ProgressBar circularProgressView;
    private TextView tv_count;
    private View view_progress;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txt_title.setTextColor(getResources().getColor(R.color.white));
        img_back.setImageResource(R.mipmap.back_white);
        StatusBarUtil.setDarkMode(this);

        // Gradient end colours; each of the three views below gets its own drawable from a fresh
        // call rather than one shared instance.
        int[] colors = new int[]{0xFFFF8923, 0xFFFD4232};

        headRoot.setBackground(DrawableUtil.getGradientDrawable(this, 0, colors,
                GradientDrawable.Orientation.LEFT_RIGHT, 0, 0));

        initStatusBarView(DrawableUtil.getGradientDrawable(this, 0, colors,
                GradientDrawable.Orientation.LEFT_RIGHT, 0, 0));

        tabLayout.setBackground(DrawableUtil.getGradientDrawable(this, 0, colors,
                GradientDrawable.Orientation.LEFT_RIGHT, 0, 0));
        tabLayout.getLayoutParams().height= DisplayUtil.dp2px(46);
        tabLayout.setPadding(0,0,0,DisplayUtil.dp2px(5));
        frameLayoutAdd.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;

        // Inflated straight into frameLayoutAdd, which was stretched to MATCH_PARENT just above so
        // the progress overlay can fill it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_circleprogress, frameLayoutAdd, true);
        view_progress = inflate.findViewById(R.id.view_progress);
        circularProgressView = inflate.findViewById(R.id.circleProgress);
        tv_count = inflate.findViewById(R.id.tv_count);

        // Stays hidden for the first second, until the delayed runnable below starts the timer and
        // shows it.
        view_progress.setVisibility(View.GONE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountDown();
                view_progress.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public boolean isFixedTab() {
        return false;
    }

    @Override
    public boolean isCustemTab() {
        return true;
    }

    @Override
    public void handleIntent() {
        // Defaults to 0 when the extra is missing; taskId may be null.
        taskTime = getIntent().getIntExtra("taskTime", 0);
        taskId = getIntent().getStringExtra("taskId");

    }

    @Override
    public void setTabTextColor(int position, boolean selected) {
        LinearLayout mTabStrip;
        // Works only on custom tab views; a tab without one is left untouched.
        mTabStrip = (LinearLayout) tabLayout.getTabAt(position).getCustomView();
        if (mTabStrip != null) {
            for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                View tabView = mTabStrip.getChildAt(j);
                if (tabView.getId() == R.id.tab_content_text) {
                    TextView mTextView = (TextView) tabView;
                    // Applied before size and colour because setTextAppearance also sets those
                    // from the style, and the later calls must win.
                    mTextView.setTextAppearance(mContext, R.style.BoldTextStyle);
                    // Selected tab text is 17dip and the others are 14dip, so the selected tab
                    // stands out.
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selected ? 17f : 14f);
                    mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if (tabView.getId() == R.id.tab_content_image) {
                    // INVISIBLE rather than GONE keeps the 4dp indicator's space, so tabs don't
                    // shift height when selection changes.
                    tabView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                    ((SuperTextView) tabView).setSolid(getResources().getColor(R.color.white));
                    tabView.getLayoutParams().height = DisplayUtil.dp2px(4);
                }
                tabView.invalidate();
            }
        }
    }

    @Override
    public String getHeadTitle() {
        return "浏览精选";
    }

    @Override
    public void initTitle() {
        JSONArray jsonArray = null;
            try {
                // A JSONException leaves jsonArray null, which the check below treats like an
                // empty list.
                jsonArray = new JSONArray(SPConfigManager.getInstance().getString("HOME_CATEGORY"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Returns before categoryTypeList or titles are set when nothing is cached.
        if (jsonArray == null||jsonArray.length() <= 0) {
            return;
        }

        categoryTypeList = new ArrayList<>();
        // Starts at 1, so the first cached category never gets a tab; with 3 entries, at most 2
        // tabs result.
        for (int i = 1; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            CategoryHome categoryHome = new CategoryHome();
            boolean onSuccess = categoryHome.fromJson(jsonObject);
            // Entries whose fromJson fails are dropped, so positions follow the kept list and not
            // the JSON array.
            if (onSuccess) {
                categoryTypeList.add(categoryHome);
            }
        }
        if (categoryTypeList != null && categoryTypeList.size() > 0) {
            titles = new String[categoryTypeList.size()];
            for (int i = 0; i < categoryTypeList.size(); i++) {
                String name = categoryTypeList.get(i).getName();
                // Only the exact name "今日精选" is shortened for its tab label.
                if ("今日精选".equals(name)) name = "精选";
                titles[i] = name;
            }
        }
    }

    @Override
    public Fragment initFragment(int position) {
        // Uses the same index as titles, so it depends on initTitle having filled
        // categoryTypeList.
        return BaokuanFragment.newInstance(categoryTypeList.get(position).getId());
    }

    private void startCountDown() {
        // Total duration in ms; with taskTime 10 the timer runs 10000ms with a tick every 1000ms.
        int total=taskTime*1000;
        countDownTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the value before it is decremented, so the first tick of a 10s task reads
                // 10.
                tv_count.setText("浏览" + taskTime + "S\n得奖励");
                // Elapsed fraction as a percentage, e.g. total 10000 and 4000ms left gives
                // (6000*100/10000) = 60.
                circularProgressView.setProgress((int) ((total - millisUntilFinished) * 100f / total));
                taskTime--;
                SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN",ScanSelectedActivity.this.taskTime);
            }

            @Override
            public void onFinish() {
                // Forced to the end state because the last onTick may not land exactly on 0.
                tv_count.setText("浏览0S\n得奖励");
                circularProgressView.setProgress(100);
                // Keeps the finished ring visible for one more second before hiding it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view_progress.setVisibility(View.GONE);
                    }
                }, 1000);
                TDDEventBus.getDefault().post("REWARD_CKTASK", taskId);
                // Reset and persisted so the stored countdown shows no time left once the reward
                // event is sent.
                taskTime=0;
                SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN",ScanSelectedActivity.this.taskTime);
            }
        };

        countDownTimer.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both delayed runnables (start and hide) so none runs against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            // Reset only when a timer was created, i.e. when the screen lived past the one-second
            // delay.
            SPConfigManager.getInstance().setInt("COOOKIE_COUNTDOWN",0);
        }
    }


}
