/*
 * A LinearLayout that inflates the search layout into itself and turns its text view into a
 * launcher. A click records a click-report entry and routes to /help/activity/SearchActivity,
 * passing the view's current trimmed text as the search extra.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

public class AudioSearchView extends LinearLayout {

    /**
     * Null until initClickListener runs; setDefaultContent checks for that.
     */
    private TextView searchText;

    public AudioSearchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_view_layout, this);
        // Every constructor wires the click and looks up searchText.
        initClickListener();
    }

    public AudioSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_view_layout, this);
        initClickListener();
    }

    public AudioSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.search_view_layout, this);
        initClickListener();
    }

    private void initClickListener() {
        // Must run after inflate, since findViewById can only find the inflated child.
        searchText = findViewById(R.id.tv_search);
        // 设置点击事件
        ViewClickUtils.setOnClick(searchText, () -> {
            // The text is read when the click happens, so the search page gets whatever
            // setDefaultContent last set, trimmed.
            BiReportUtils.setClickDataMap("oper_key", "47305001");
            // 跳转到相应的搜索页面
            ARouter.getInstance()
                    .build("/help/activity/SearchActivity")
                    .withString("search", searchText.getText().toString().trim())
                    .navigation();
        });
    }

    public void setDefaultContent(String searchContent) {
        if (searchText != null) {
            searchText.setText(searchContent);
        }
    }
}
