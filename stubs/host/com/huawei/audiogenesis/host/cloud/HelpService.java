package com.huawei.audiogenesis.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the customer-service cloud (HWCCPC) behind the local servers: the knowledge base
 * (top questions of a product, articles, tips catalogues, search) and device rights (warranty by SN).
 * Answers from its own articles; requests are JSON bodies, answers {"responseCode":"0","responseData":...}.
 */
final class HelpService {
    private static final String[][] ARTICLES = {
        {"SF0001", "How to wear the earbuds", "wear"},
        {"SF0002", "How to pair with a new phone", "connect"},
        {"SF0003", "How to clean the earbuds", "care"},
        {"SF0004", "How to charge the case", "care"},
        {"SF0005", "How to reset the earbuds", "connect"},
        {"SF0006", "How to switch noise cancellation", "wear"}
    };

    /**
     * Articles the app's pages link to by id (add device's help), outside the product's top questions
     */
    private static final String[][] LINKED_ARTICLES = {
        {"zh-cn00766454", "What to do if the earbuds are not found", "connect"}
    };

    private static final String ARTICLE_SITE = "https://consumer.vendor.example/support/knowledge/";

    private HelpService() {
    }

    /**
     * The answer to one service (the path after /secured/CCPC/EN/), null for an unknown one
     */
    static JsonObject answer(String service, JsonObject request, String baseUrl) {
        if (service.startsWith("ccpcnps/") || service.startsWith("ccpc/")) {
            return NpsSurveys.answer(service, request, baseUrl);
        }
        if (service.startsWith("tkb/findSelfTypeTopKnow/")) {
            int size = intOf(request, "pageSize", 10);
            int page = Math.max(intOf(request, "curPage", 1), 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < ARTICLES.length && list.size() < size; i++) {
                list.add(article(ARTICLES[i]));
            }
            return ok(list);
        }
        if (service.startsWith("tkb/findAppKnowlegeDetails/")) {
            JsonArray list = new JsonArray();
            for (String[][] articles : new String[][][] {ARTICLES, LINKED_ARTICLES}) {
                for (String[] article : articles) {
                    if (article[0].equals(stringOf(request, "knowledgeId"))) {
                        list.add(article(article));
                    }
                }
            }
            return ok(list);
        }
        if (service.startsWith("tkb/findKnowledgeCatList/")) {
            return ok(catalogue());
        }
        if (service.startsWith("tkb/searchKnowledge/")) {
            return search(stringOf(request, "q"));
        }
        if (service.startsWith("ccps/getDeviceRight/")) {
            JsonObject data = new JsonObject();
            JsonArray rights = new JsonArray();
            String sn = stringOf(request, "sn");
            if (!sn.isEmpty()) {
                JsonObject right = new JsonObject();
                right.addProperty("serviceCatCode", "BS03");
                // a serial ending in 0 has run out of warranty
                right.addProperty("warrStatus", sn.endsWith("0") ? "OOW" : "W");
                right.addProperty("snimei", sn);
                right.addProperty("endDate", sn.endsWith("0") ? "2023-12-31" : "2027-12-31");
                right.addProperty("appRangDesc", "Repair or replacement of the earbuds and case");
                right.addProperty("repScope", "Earbuds, charging case");
                rights.add(right);
            }
            data.add("right", rights);
            return answer(data);
        }
        return null;
    }

    /**
     * Search hits as a search engine gives them: id, source fields and the title with the word marked
     */
    private static JsonObject search(String query) {
        String word = query.toLowerCase(Locale.ROOT);
        JsonArray hits = new JsonArray();
        for (String[] article : ARTICLES) {
            int at = article[1].toLowerCase(Locale.ROOT).indexOf(word);
            if (word.isEmpty() || at < 0) {
                continue;
            }
            JsonObject hit = new JsonObject();
            hit.addProperty("_id", article[0]);
            JsonObject source = new JsonObject();
            source.addProperty("knowledge_type_id", "30058");
            source.addProperty("title", article[1]);
            hit.add("_source", source);
            JsonObject highlight = new JsonObject();
            JsonArray title = new JsonArray();
            title.add(article[1].substring(0, at) + "<em>" + article[1].substring(at, at + word.length()) + "</em>"
                + article[1].substring(at + word.length()));
            highlight.add("title", title);
            JsonArray content = new JsonArray();
            content.add(article[1]);
            highlight.add("content", content);
            hit.add("highlight", highlight);
            hits.add(hit);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("total", hits.size());
        inner.add("hits", hits);
        JsonObject result = new JsonObject();
        result.add("hits", inner);
        return result;
    }

    private static JsonArray catalogue() {
        JsonArray list = new JsonArray();
        list.add(node("100", "0", "Tips for using", null));
        list.add(node("101", "100", "Wearing", null));
        list.add(node("102", "100", "Connecting", null));
        list.add(node("103", "100", "Care", null));
        String[] parents = {"wear", "connect", "care"};
        for (String[] article : ARTICLES) {
            for (int i = 0; i < parents.length; i++) {
                if (parents[i].equals(article[2])) {
                    list.add(node(article[0] + "-node", String.valueOf(101 + i), article[1], article[0]));
                }
            }
        }
        return list;
    }

    private static JsonObject node(String id, String parentId, String title, String knowledgeId) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("parentId", parentId);
        node.addProperty("title", title);
        if (knowledgeId != null) {
            node.addProperty("knowledgeId", knowledgeId);
        }
        return node;
    }

    private static JsonObject article(String[] article) {
        JsonObject item = new JsonObject();
        item.addProperty("resourceId", article[0]);
        item.addProperty("resourceTitle", article[1]);
        // articles live on the maker's help site, the only one the app's web pages load
        item.addProperty("url", ARTICLE_SITE + article[0] + ".html");
        return item;
    }

    private static JsonObject ok(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("rList", list);
        return answer(data);
    }

    private static JsonObject answer(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("responseCode", "0");
        result.add("responseData", data);
        // the tips catalogue is read from the top level
        if (data.has("rList")) {
            result.add("rList", data.get("rList"));
        }
        return result;
    }

    private static String stringOf(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject request, String key, int defaultValue) {
        try {
            return Integer.parseInt(stringOf(request, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
