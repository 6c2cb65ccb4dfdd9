/*
 * Builds a ranking page with one tab per category from a JSON list embedded in initTitle.
 * initTitle parses that list into the inherited titles array and a parallel types array of
 * category codes. initFragment then creates a TestRankingFragment for the code at the same index.
 * The tabs follow the list's array order; its weight, colour and picture fields are not read.
 */
package com.pelrarel.qifei.activitys;

import androidx.fragment.app.Fragment;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.base.BaseScrollablePagerActivity;
import com.pelrarel.qifei.fragments.TestRankingFragment;

import org.json.JSONArray;
import org.json.JSONException;

public class TestScrollablePageActivity extends BaseScrollablePagerActivity {
    /**
     * types[i] is the category code for titles[i]. The array stays null until initTitle parses the
     * list.
     */
    int[] types = null;
    @Override
    public boolean isFixedTab() {
        return false;
    }

    @Override
    public int getHeadStubViewId() {
        return R.layout.view_scrollable_header;
    }

    @Override
    public boolean isCustemTab() {
        return false;
    }

    @Override
    public void initTitle() {
        try {
            String jsonString ="[{\"colorRgb\":\"FEF5F5\",\"pic\":\"http://cdn.shopapp.example/rank_total.png\",\"picPress\":\"http://cdn.shopapp.example/rank_total_press.png\",\"title\":\"总榜\",\"type\":0,\"weight\":0},{\"colorRgb\":\"FDF5FE\",\"pic\":\"http://cdn.shopapp.example/rank_women_clothing.png\",\"picPress\":\"http://cdn.shopapp.example/rank_women_clothing_press.png\",\"title\":\"女装\",\"type\":1,\"weight\":1},{\"colorRgb\":\"FCF0FF\",\"pic\":\"http://cdn.shopapp.example/rank_makeup.png\",\"picPress\":\"http://cdn.shopapp.example/rank_makeup_press.png\",\"title\":\"美妆\",\"type\":4,\"weight\":2},{\"colorRgb\":\"FEF8D7\",\"pic\":\"http://cdn.shopapp.example/rank_men_clothing.png\",\"picPress\":\"http://cdn.shopapp.example/rank_men_clothing_press.png\",\"title\":\"男装\",\"type\":2,\"weight\":3},{\"colorRgb\":\"FDFAE9\",\"pic\":\"http://cdn.shopapp.example/rank_baby.png\",\"picPress\":\"http://cdn.shopapp.example/rank_baby_press.png\",\"title\":\"母婴\",\"type\":9,\"weight\":4},{\"colorRgb\":\"E9FDF8\",\"pic\":\"http://cdn.shopapp.example/rank_%20accessories.png\",\"picPress\":\"http://cdn.shopapp.example/rank_%20accessories_press.png\",\"title\":\"配饰\",\"type\":5,\"weight\":5},{\"colorRgb\":\"F5FFEA\",\"pic\":\"http://cdn.shopapp.example/rank_food.png\",\"picPress\":\"http://cdn.shopapp.example/rank_food_press.png\",\"title\":\"美食\",\"type\":11,\"weight\":6},{\"colorRgb\":\"FFEEF4\",\"pic\":\"http://cdn.shopapp.example/rank_underwear.png\",\"picPress\":\"http://cdn.shopapp.example/rank_underwear_press.png\",\"title\":\"内衣\",\"type\":3,\"weight\":7},{\"colorRgb\":\"F6EEE5\",\"pic\":\"http://cdn.shopapp.example/rank_women_shoes.png\",\"picPress\":\"http://cdn.shopapp.example/rank_women_shoes.png\",\"title\":\"鞋品\",\"type\":6,\"weight\":8},{\"colorRgb\":\"FFFCD2\",\"pic\":\"http://cdn.shopapp.example/rank_luggage.png\",\"picPress\":\"http://cdn.shopapp.example/rank_luggage_press.png\",\"title\":\"箱包\",\"type\":7,\"weight\":9},{\"colorRgb\":\"FFEEEA\",\"pic\":\"http://cdn.shopapp.example/rank_digital.png\",\"picPress\":\"http://cdn.shopapp.example/rank_digital_press.png\",\"title\":\"数码\",\"type\":12,\"weight\":10},{\"colorRgb\":\"F5EBFF\",\"pic\":\"http://cdn.shopapp.example/rank_device.png\",\"picPress\":\"http://cdn.shopapp.example/rank_device_press.png\",\"title\":\"家电\",\"type\":13,\"weight\":11},{\"colorRgb\":\"F3FFE3\",\"pic\":\"http://cdn.shopapp.example/rank_home.png\",\"picPress\":\"http://cdn.shopapp.example/rank_home_press.png\",\"title\":\"居家\",\"type\":10,\"weight\":12}]";
            JSONArray jsonArray = new JSONArray(jsonString);
            // Both arrays are sized to the entry count, thirteen here, so their indexes line up.
            titles = new String[jsonArray.length()];
            types = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                titles[i] = jsonArray.optJSONObject(i).optString("title");
                // optInt gives 0 when type is missing. The first entry, 总榜, also has type 0.
                types[i] = jsonArray.optJSONObject(i).optInt("type");
            }
        } catch (JSONException e) {
            // A parse error is only printed; types then stays null and titles keeps its earlier
            // value.
            e.printStackTrace();
        }
    }

    @Override
    public String getHeadTitle() {
        return "排行榜";
    }

    @Override
    public Fragment initFragment(int index) {
        // Needs initTitle to have run and index to be below the entry count. For example, index 2
        // is 美妆, so this calls newInstance(4, false).
        return TestRankingFragment.newInstance(types[index],false);
    }
}
