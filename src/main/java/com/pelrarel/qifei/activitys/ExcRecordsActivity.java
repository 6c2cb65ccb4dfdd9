/*
 * Configures the shared list-loading screen for records titled 提现记录. Loading starts at page 0 with
 * type 5 from v1/users/rvnExpd/list, each JSON item becomes an ExcRecord, and ExcRecordAdapter
 * draws the list.
 */
package com.pelrarel.qifei.activitys;

import com.pelrarel.qifei.adapters.ExcRecordAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.ExcRecord;

import org.json.JSONObject;

public class ExcRecordsActivity extends BaseLoadDataActivity {

    @Override
    public void handlerIntent() {
        pageIndex = 0;
        mType = 5;
    }

    @Override
    public String getApi() {
        return "v1/users/rvnExpd/list";
    }

    @Override
    public void initDatasForStub() {

    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new ExcRecordAdapter(mContext, datas);
    }

    @Override
    public Object getItem(JSONObject jsonObject) {
        // Missing keys fall back to the optX defaults: 0 for type, time and status, an empty
        // title, and NaN for amount. The first argument is always "1". The server's comment field
        // is stored as the record's error text.
        ExcRecord excRecord = new ExcRecord("1",jsonObject.optInt("type"),jsonObject.optString("title"),jsonObject.optLong("createTime"),jsonObject.optDouble("amount"),jsonObject.optInt("status"));
        excRecord.setError(jsonObject.optString("comment"));
        return excRecord;
    }

    @Override
    public String getHeadTitle() {
        return "提现记录";
    }


}
