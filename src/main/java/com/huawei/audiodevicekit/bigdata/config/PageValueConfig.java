package com.huawei.audiodevicekit.bigdata.config;

/**
 * Page names for analytics that depend on what a screen shows: the firmware update page, the tips
 * page and the knowledge article. Screens set them; ActivityConfig reads them.
 */
public class PageValueConfig {
    private static String otaUpdatePage = "sa_update";

    private static String tipsDetailActivity = "sa_operation_guide";

    private static String knowledgeId = "";

    public static String getOtaUpdatePage() {
        return otaUpdatePage;
    }

    public static void setOtaUpdatePage(String otaUpdatePage) {
        PageValueConfig.otaUpdatePage = otaUpdatePage;
    }

    public static String getTipsDetailActivity() {
        return tipsDetailActivity;
    }

    public static void setTipsDetailActivity(String tipsDetailActivity) {
        PageValueConfig.tipsDetailActivity = tipsDetailActivity;
    }

    public static String getKnowledgeId() {
        return knowledgeId;
    }

    public static void setKnowledgeId(String knowledgeId) {
        PageValueConfig.knowledgeId = knowledgeId;
    }
}
