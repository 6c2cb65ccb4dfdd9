package com.pelrarel.qifei.activitys;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.fragments.CategoryFragment;

/**
 * 分类页：CategoryFragment（左侧一级分类，右侧 HomeSubcategoryFragment 二级分类）
 */
public class CategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initHeader("分类");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.category_fragment_container, new CategoryFragment())
                    .commit();
        }
    }
}
