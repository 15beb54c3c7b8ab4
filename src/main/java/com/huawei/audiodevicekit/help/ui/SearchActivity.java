/*
 * Search screen that takes a trimmed key word, saves it to history and redraws the history rows,
 * then has the presenter post it to an address built from a GRS lookup plus a fixed path. The
 * answer is parsed into hit maps for the adapter. showHelpContent shows either the list or the
 * no-result view, depending on whether any hit was parsed, and showHelpTitle always shows no
 * result. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.huawei.audiodevicekit.help.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.help.adapter.SearchEntryAdapter;
import com.huawei.audiodevicekit.help.dialog.HelpView;
import com.huawei.audiodevicekit.help.model.SearchModel;
import com.huawei.audiodevicekit.help.presenter.SearchPresenter;
import com.huawei.audiodevicekit.help.utils.JsonUtils;
import com.huawei.mvp.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Knowledge search: a key word is searched on the service's knowledge base; the hits are listed (a
 * hit opens its article), or "no results" shows. Recent key words are offered below the box.
 */
@Route(path = "/help/activity/SearchActivity")
public class SearchActivity extends BaseActivity implements HelpView {
    private static final String SEARCH_TYPE = "1";

    private SearchPresenter presenter;

    private EditText searchInput;

    private RecyclerView resultList;

    private SearchEntryAdapter adapter;

    private View noResultView;

    private LinearLayout historyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity_search);
        searchInput = findViewById(R.id.help_search_input);
        resultList = findViewById(R.id.help_search_results);
        noResultView = findViewById(R.id.help_search_no_result);
        historyLayout = findViewById(R.id.help_search_history);
        // An optional "search" extra only replaces the hint; it does not start a search.
        String hint = getIntent().getStringExtra("search");
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        adapter = new SearchEntryAdapter(new ArrayList<>(), this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        // Trimmed, so input that is only blanks is ignored by search.
        findViewById(R.id.help_search_button).setOnClickListener(v -> search(searchInput.getText().toString().trim()));
        findViewById(R.id.help_search_back).setOnClickListener(v -> finish());
        presenter = new SearchPresenter(this, new SearchModel());
        // Attached before showHistory, which reads the history through the presenter.
        presenter.attachView(this);
        showHistory();
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Written back into the box, so tapping a history word shows the word being searched.
        searchInput.setText(word);
        presenter.saveHistory(word);
        // Redrawn at once, so the new word appears among the recent words.
        showHistory();
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
            + "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/searchKnowledge/1";
        presenter.search(SEARCH_TYPE, url, word, 1);
    }

    private void showHistory() {
        // Cleared first, so repeated calls do not stack duplicate rows.
        historyLayout.removeAllViews();
        for (Map item : presenter.getHistoryList()) {
            // Each history entry keeps its word under resourceTitle; if that key is missing, the
            // row is empty.
            String word = JsonUtils.getString(item, "resourceTitle");
            TextView wordView = new TextView(this);
            wordView.setText(word);
            wordView.setPadding(0, 12, 24, 12);
            // word is fixed per row, so each listener searches its own entry.
            wordView.setOnClickListener(v -> search(word));
            historyLayout.addView(wordView);
        }
    }

    /**
     * The hits of an answer {"hits":{"hits":[{"_id", "_source":{...}, "highlight":{"title":[...], ...}}]}},
     * each as the list adapter reads it: id, and the source and highlight as JSON text whose fields
     * are JSON text too
     */
    private static List<Map> parseHits(String data) {
        List<Map> items = new ArrayList<>();
        try {
            JsonObject answer = JsonParser.parseString(data).getAsJsonObject();
            // If the outer or inner hits key is missing, the list is empty and the screen shows no
            // result.
            if (!answer.has("hits") || !answer.getAsJsonObject("hits").has("hits")) {
                return items;
            }
            Gson gson = new Gson();
            for (JsonElement hit : answer.getAsJsonObject("hits").getAsJsonArray("hits")) {
                JsonObject fields = hit.getAsJsonObject();
                Map<String, String> highlight = new HashMap<>();
                if (fields.has("highlight")) {
                    for (Map.Entry<String, JsonElement> entry : fields.getAsJsonObject("highlight").entrySet()) {
                        // Each highlight value is kept as JSON text, so a title ["x"] becomes the
                        // string "[\"x\"]" nested inside the highlight JSON.
                        highlight.put(entry.getKey(), entry.getValue().toString());
                    }
                }
                Map<String, String> item = new HashMap<>();
                // A missing id becomes "" and a missing source becomes "{}", so every item carries
                // all three keys.
                item.put("_id", fields.has("_id") ? fields.get("_id").getAsString() : "");
                item.put("highlight", gson.toJson(highlight));
                item.put("_source", fields.has("_source") ? fields.get("_source").toString() : "{}");
                items.add(item);
            }
        } catch (JsonParseException | IllegalStateException e) {
            items.clear();
        }
        return items;
    }

    @Override
    public void showHelpContent(String title, String content) {
        List<Map> hits = parseHits(content);
        adapter.replaceItems(hits);
        // The list and the no-result view are switched together, so only one of them is visible.
        resultList.setVisibility(hits.isEmpty() ? View.GONE : View.VISIBLE);
        noResultView.setVisibility(hits.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHelpTitle(String title, String content) {
        // Clears earlier hits so that old results do not linger in the adapter.
        adapter.replaceItems(new ArrayList<>());
        resultList.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Detaches the view attached in onCreate.
        presenter.detachView();
        super.onDestroy();
    }
}
