/*
 * Bottom-docked, full-width dialog with a header image, a close button and a vertical RecyclerView
 * of CookieTask rows rendered by LotteryTaskAdapter. The header height and the close-button offset
 * both scale with screen width from a 1083-unit design, and setPadding makes the window span the
 * full screen width.
 */
package com.pelrarel.qifei.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.LotteryTaskAdapter;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.CookieTask;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class LotteryWaysDialog extends BaseDialog {

    private List<CookieTask> datas;

    private RecyclerView recyclerView;
    private LotteryTaskAdapter adapter;

    private ImageView img_close;

    public LotteryWaysDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        init(R.layout.dialog_lottery_ways);
    }

    @Override
    protected void init(View view) {
        View img_head = findViewById(R.id.img_head);
        // Keeps the header at its design ratio of 303 to 1083 of the screen width, e.g.
        // 1080*303/1083 → 302 px tall on a 1080 px wide screen.
        img_head.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth(mContext) * 303F / 1083F);
        recyclerView = findViewById(R.id.recyclerView);
        img_close = findViewById(R.id.img_close);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_close.getLayoutParams();
        // The close button's top margin scales the same way, 49 px on a 1080 px screen;
        // setLayoutParams is called so the changed margin is applied.
        params.topMargin = (int) (DisplayUtil.getScreenWidth(mContext) * 50F / 1083F);
        img_close.setLayoutParams(params);

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the dialog's own list object, which starts empty here.
        datas = new ArrayList<>();
        adapter = new LotteryTaskAdapter(mContext, datas );

        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void setPadding(Window window) {
        window.setGravity(Gravity.BOTTOM);
        // dialogWidth is the full screen width in pixels, which together with bottom gravity makes
        // the dialog run edge to edge.
        dialogWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        android.view.WindowManager.LayoutParams params =
                window.getAttributes();
        params.width = dialogWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
