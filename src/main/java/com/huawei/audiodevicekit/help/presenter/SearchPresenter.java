/*
 * Runs help searches for the search screen and keeps a short search history. search builds a
 * request bean, passes it to the SearchModel, and forwards the reply to the attached HelpView: as
 * content on success, or as a title on failure. Replies that arrive after detachView are dropped.
 * History is a JSON list of maps stored under "service.historyList".
 */
package com.huawei.audiodevicekit.help.presenter;

import android.text.TextUtils;

import com.huawei.audiodevicekit.help.bean.SearchBean;
import com.huawei.audiodevicekit.help.dialog.HelpView;
import com.huawei.audiodevicekit.help.model.SearchModel;
import com.huawei.audiodevicekit.help.net.ReqCallBack;
import com.huawei.audiodevicekit.help.ui.SearchActivity;
import com.huawei.audiodevicekit.help.utils.JsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.mvp.holder.ActivityHolder;
import com.huawei.mvp.presenter.Presenter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 搜索相关Presenter
 *
 */
public class SearchPresenter extends ActivityHolder implements Presenter {
    private HelpView view;

    private SearchBean searchBean;

    public SearchPresenter(SearchActivity view, SearchModel model) {
        super(view, model);
    }

    /**
     * Builds one history entry; the type key is left out when the type is empty or null.
     */
    private Map buildPreferenceNode(String title, String type) {
        Map map = new HashMap(4);
        map.put("resourceTitle", title);
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        return map;
    }

    public List<Map> getHistoryList() {
        return JsonUtils.parseList(SpUtils.getInstance().getString("service.historyList", ""));
    }

    public boolean hasView() {
        return view != null;
    }

    /**
     * 储存历史搜索
     */
    public void saveHistory(String title) {
        LinkedList<Map> historyList = JsonUtils
                .parseList(SpUtils.getInstance().getString("service.historyList", ""));
        // An entry matches if any of its values equals the title. Each removal inside the loop is
        // followed at once by return, so iteration never continues over the changed list.
        for (Map data : historyList) {
            if (data.containsValue(title)) {
                historyList.remove(data);
                historyList.addFirst(data);
                SpUtils.getInstance().putString("service.historyList", new Gson().toJson(historyList));
                return;
            }
        }
        // Keeps at most five entries: with five stored, the oldest is dropped to leave four before
        // the new one goes to the front.
        if (historyList.size() > 4) {
            historyList.removeLast();
        }

        historyList.addFirst(buildPreferenceNode(title, "recording"));
        SpUtils.getInstance().putString("service.historyList", new Gson().toJson(historyList));
    }

    public void attachView(HelpView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * search
     *
     * @param type 搜索类型
     * @param lang 请求地址
     * @param title title
     * @param pageNum 页码
     */
    public void search(String type, String lang, String title, int pageNum) {
        // Only type "1" builds a new bean, using pageNum for both page fields and lang as the
        // request URL; any other type only logs and sends whatever bean the previous call left in
        // the field.
        switch (type) {
            case "1":
                searchBean = new SearchBean();
                searchBean.setQ(title);
                searchBean.setqAppName("HiCare");
                searchBean.setCountry("CN");
                searchBean.setSite("zh_CN");
                searchBean.setSiteCode("zh_CN");
                searchBean.setPage(String.valueOf(pageNum));
                searchBean.setPageNo(String.valueOf(pageNum));
                searchBean.setPageSize("20");
                searchBean.setSort("0");
                searchBean.setUrl(lang);
                searchBean.setBrand("honor");
                break;
            default:
                LogUtils.d("SearchPresenter", "type = " + type);
                break;
        }
        ((SearchModel) model).search(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String data) {
                if (hasView()) {
                    view.showHelpContent(type, data);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (hasView()) {
                    view.showHelpTitle(type, errorMsg);
                }
            }
        }, searchBean, title);
    }
}
