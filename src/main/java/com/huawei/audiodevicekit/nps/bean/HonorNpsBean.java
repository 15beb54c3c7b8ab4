/*
 * Holds the other-brand survey answer: a result code, the survey id, and the survey's questions
 * with their options, plus the text for its end. Setters let the survey id, the questions, and
 * each option's name and selected flag be changed after it is filled.
 */
package com.huawei.audiodevicekit.nps.bean;

import java.util.List;

/**
 * The other-brand survey (getSurveyV2)
 */
public class HonorNpsBean {
    /**
     * An int here, while the country site list keeps its response code as text.
     */
    private int resCode;

    private String surveyId;

    private SurveyInfo surveyInfo;

    public int getResCode() {
        return resCode;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public SurveyInfo getSurveyInfo() {
        return surveyInfo;
    }

    /**
     * The survey: its questions
     */
    public static class SurveyInfo {
        /**
         * Returned as this same list; setQuestions swaps in a whole new one.
         */
        private List<QuestionBean> questions;

        private String endDesc;

        public String getEndDesc() {
            return endDesc;
        }

        public List<QuestionBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionBean> questions) {
            this.questions = questions;
        }

        /**
         * A question
         */
        public static class QuestionBean {
            private String id;

            private String question;

            /**
             * Text rather than a boolean, so a check on it must compare strings.
             */
            private String required;

            /**
             * Also text, and settable, so the question's kind can be changed after it is read.
             */
            private String type;

            private List<OptionsBean> options;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestion() {
                return question;
            }

            public String getRequired() {
                return required;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            /**
             * An option of a question
             */
            public static class OptionsBean {
                /**
                 * Only the name can be set; remark is read-only.
                 */
                private String name;

                private String remark;

                /**
                 * False until set; the only option field that tracks a choice, changed through
                 * setSelected.
                 */
                private boolean selected;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRemark() {
                    return remark;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
