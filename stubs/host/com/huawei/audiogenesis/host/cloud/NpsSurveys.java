package com.huawei.audiogenesis.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the satisfaction-survey (NPS) service behind the local servers: the survey server of
 * a country, the intervals (which survey round a device is in by days since first use), the survey
 * of a round, the site list and privacy link of a country, and submitted answers, which it keeps.
 * Serves both survey generations (getSurvey/submitSurvey and the other brand's getSurveyV2/submitSurveyV2).
 */
public final class NpsSurveys {
    /**
     * Rounds: the first from day 0 to 30 after first use, the second from 31 to 180
     */
    public static final String BATCH = "1:0-30;2:31-180";

    private static final List<JsonObject> SUBMITTED = new ArrayList<>();

    private NpsSurveys() {
    }

    /**
     * The answer sheets submitted so far (both generations), oldest first
     */
    public static synchronized List<JsonObject> submitted() {
        return new ArrayList<>(SUBMITTED);
    }

    static synchronized void reset() {
        SUBMITTED.clear();
    }

    /**
     * The answer to one NPS service (the path after /secured/CCPC/EN/), null for an unknown one
     */
    static synchronized JsonObject answer(String service, JsonObject request, String baseUrl) {
        if (service.startsWith("ccpcnps/getCountryInfo/")) {
            JsonObject info = new JsonObject();
            info.addProperty("serverAddress", baseUrl + "/nps");
            JsonObject result = new JsonObject();
            result.addProperty("resCode", 0);
            result.add("countryInfo", info);
            return result;
        }
        if (service.startsWith("ccpcnps/getIntervals/")) {
            JsonObject data = new JsonObject();
            data.addProperty("batch", BATCH);
            JsonObject result = new JsonObject();
            result.addProperty("responseCode", 200);
            result.add("responseData", data);
            return result;
        }
        if (service.startsWith("ccpcnps/getSurveyV2/")) {
            JsonObject info = new JsonObject();
            info.add("questions", questions());
            info.addProperty("endDesc", "Thank you");
            JsonObject result = new JsonObject();
            result.addProperty("resCode", 0);
            result.addProperty("surveyId", "HS-" + request.get("times").getAsString());
            result.add("surveyInfo", info);
            return result;
        }
        if (service.startsWith("ccpcnps/getSurvey/")) {
            JsonObject content = new JsonObject();
            content.addProperty("title", "Satisfaction survey, round " + request.get("times").getAsString());
            content.addProperty("startDesc", "Round " + request.get("times").getAsString() + ": tell us about your headset. ");
            content.addProperty("endDesc", "Thank you for your answers");
            content.add("questions", questions());
            JsonObject data = new JsonObject();
            data.addProperty("id", "S-" + request.get("times").getAsString());
            data.add("npsContent", content);
            JsonObject result = new JsonObject();
            result.addProperty("responseCode", 200);
            result.add("responseData", data);
            return result;
        }
        if (service.startsWith("ccpcnps/submitSurvey")) {
            SUBMITTED.add(request);
            JsonObject result = new JsonObject();
            result.addProperty("resCode", 0);
            return result;
        }
        if (service.startsWith("ccpc/queryCountrySiteList/")) {
            JsonArray countries = new JsonArray();
            for (String code : new String[] {"GB", "DE", "FR", "US"}) {
                // the European countries are served by the UK site, the United States by its own
                JsonObject site = new JsonObject();
                site.addProperty("siteCode", "US".equals(code) ? "en_US" : "en_GB");
                JsonArray sites = new JsonArray();
                sites.add(site);
                JsonObject country = new JsonObject();
                country.addProperty("countryCode", code);
                country.add("siteList", sites);
                countries.add(country);
            }
            JsonObject data = new JsonObject();
            data.add("countrySiteList", countries);
            JsonObject result = new JsonObject();
            result.addProperty("responseCode", "200");
            result.add("responseData", data);
            return result;
        }
        if (service.startsWith("ccpcnps/getPrivacyContentLink/")) {
            JsonObject data = new JsonObject();
            data.addProperty("privacyLink", baseUrl + "/static/nps_privacy.html");
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        }
        return null;
    }

    /**
     * A score question (leading to the reason question when the score is low), the reason, and a
     * free-text question
     */
    private static JsonArray questions() {
        JsonArray questions = new JsonArray();
        JsonObject score = question("q1", "How likely are you to recommend the headset?", "option", "true", "g1");
        JsonArray options = new JsonArray();
        for (int i = 0; i <= 10; i++) {
            JsonObject option = new JsonObject();
            option.addProperty("name", String.valueOf(i));
            option.addProperty("nextId", i < 7 ? "q2" : "");
            options.add(option);
        }
        score.add("options", options);
        questions.add(score);
        JsonObject reason = question("q2", "What should we improve?", "multioption", "false", "g2");
        JsonArray reasons = new JsonArray();
        for (String name : new String[] {"Sound", "Battery", "Comfort"}) {
            JsonObject option = new JsonObject();
            option.addProperty("name", name);
            reasons.add(option);
        }
        reason.add("options", reasons);
        questions.add(reason);
        questions.add(question("q3", "Anything else?", "essay", "false", "g3"));
        return questions;
    }

    private static JsonObject question(String id, String text, String type, String required, String group) {
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("question", text);
        question.addProperty("type", type);
        question.addProperty("required", required);
        question.addProperty("group", group);
        return question;
    }
}
