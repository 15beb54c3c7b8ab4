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

    private HelpService() {
    }

    /**
     * The answer to one service (the path after /secured/CCPC/EN/), null for an unknown one
     */
    static JsonObject answer(String service, JsonObject request, String baseUrl) {
        if (service.startsWith("tkb/findSelfTypeTopKnow/")) {
            int size = intOf(request, "pageSize", 10);
            int page = Math.max(intOf(request, "curPage", 1), 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < ARTICLES.length && list.size() < size; i++) {
                list.add(article(ARTICLES[i], baseUrl));
            }
            return ok(list);
        }
        if (service.startsWith("tkb/findAppKnowlegeDetails/")) {
            JsonArray list = new JsonArray();
            for (String[] article : ARTICLES) {
                if (article[0].equals(stringOf(request, "knowledgeId"))) {
                    list.add(article(article, baseUrl));
                }
            }
            return ok(list);
        }
        if (service.startsWith("tkb/findKnowledgeCatList/")) {
            return ok(catalogue());
        }
        if (service.startsWith("tkb/searchKnowledge/")) {
            String word = stringOf(request, "keyWord").toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (String[] article : ARTICLES) {
                if (!word.isEmpty() && article[1].toLowerCase(Locale.ROOT).contains(word)) {
                    list.add(article(article, baseUrl));
                }
            }
            return ok(list);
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

    private static JsonObject article(String[] article, String baseUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("resourceId", article[0]);
        item.addProperty("resourceTitle", article[1]);
        item.addProperty("url", baseUrl + "/static/knowledge/" + article[0] + ".html");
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
