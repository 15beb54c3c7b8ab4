package com.huawei.audiodevicekit.help.bean;

import java.util.List;

/**
 * function_knowledge_configure_help.json: the knowledge article of each function, per product (or "common")
 */
public class FunctionKnowledgeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }


    /**
     * The knowledge of one product
     */
    public static class DataBean {
        private String productId;

        private List<FunctionBean> function;

        public String getProductId() {
            return productId;
        }

        public List<FunctionBean> getFunction() {
            return function;
        }

        /**
         * The article of one function: its knowledge id, title string name and languages
         */
        public static class FunctionBean {
            private String name;

            private String textKnowledgeId;

            private String titleId;

            private String supportLanguage;

            public String getName() {
                return name;
            }

            public String getTextKnowledgeId() {
                return textKnowledgeId;
            }

            public String getTitleId() {
                return titleId;
            }

            public String getSupportLanguage() {
                return supportLanguage;
            }
        }
    }
}
