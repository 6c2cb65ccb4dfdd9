/*
 * Shows the app's version name on the about screen. Tapping either of two rows opens a web
 * document in X5WebViewActivity.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.util.Tool;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initHeader("关于我们");
        // Binding runs after setContentView, so the views exist to be found. It must also come
        // before the next line, because tv_version stays null until it is bound.
        ButterKnife.bind(this);
        tv_version.setText("v" + Tool.getVersionName(mContext));
    }

    @OnClick({R.id.ll_server, R.id.ll_private})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_server:
                // The current time in milliseconds is added as a t query parameter, so each open
                // asks for a different URL. The other row does the same with its own document.
                X5WebViewActivity.startWebViewActivity(mContext, "http://cdn.example/doc/fwxy_new.html" +"?t="+ System.currentTimeMillis(), null);
                break;
            case R.id.ll_private:
                X5WebViewActivity.startWebViewActivity(mContext, "http://cdn.example/doc/ysxy_new.html"+"?t="+ System.currentTimeMillis(), null);
                break;
        }
    }
}
