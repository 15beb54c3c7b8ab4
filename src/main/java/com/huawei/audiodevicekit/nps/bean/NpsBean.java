package com.huawei.audiodevicekit.nps.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * NpsJson对象
 *
 */
public class NpsBean implements Serializable {
    /**
     * Gson fills these fields by their exact names, so renaming a field changes which JSON key it
     * reads. The serialVersionUID values here and in the nested classes must stay fixed, or
     * previously serialized instances will no longer deserialize.
     */
    private static final long serialVersionUID = -2562218702404917110L;

    // 字段置为private
    private Integer responseCode;
    /**
     * Null when the response has no responseData. NpsModel reads the survey id, title, start text
     * and end text through it.
     */
    private ResponseData responseData;
    private String responseDesc;

    /**
     * @return the responseCode
     */
    public Integer getResponseCode() {
        // responseCode is a boxed Integer, so an absent key stays null rather than 0. Check for
        // null before unboxing.
        return responseCode;
    }

    /**
     * @return the responseData
     */
    public ResponseData getResponseData() {
        return responseData;
    }

    /**
     * @return the responseDesc
     */
    public String getResponseDesc() {
        return responseDesc;
    }

    /**
     * @param responseCode the responseCode to set
     */
    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;

    }

    /**
     * @param responseData the responseData to set
     */
    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * @param responseDesc the responseDesc to set
     */
    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    /**
     * responseData
     *
     */
    public static class ResponseData implements Serializable {
        /**
         * Every object field may be null when its key is missing from the response.
         */
        private static final long serialVersionUID = -5939794794936992233L;

        // 字段置为private
        private String firstTime;
        private String id;
        /**
         * npsContent holds the survey itself. Its title and startDesc become the card title and
         * content, and endDesc is shown as a toast after a successful submit.
         */
        private SurveyInfo npsContent;
        /**
         * queryTime is a primitive, so a missing key reads as 0 rather than null.
         */
        private int queryTime;
        private String reason;

        /**
         * @return the firstTime
         */
        public String getFirstTime() {
            return firstTime;
        }

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @return the npsContent
         */
        public SurveyInfo getNpsContent() {
            return npsContent;
        }

        /**
         * @return the queryTime
         */
        public int getQueryTime() {
            return queryTime;
        }

        /**
         * @return the reason
         */
        public String getReason() {
            return reason;
        }

        /**
         * @param firstTime the firstTime to set
         */
        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @param npsContent the npsContent to set
         */
        public void setNpsContent(SurveyInfo npsContent) {
            this.npsContent = npsContent;
        }

        /**
         * @param queryTime the queryTime to set
         */
        public void setQueryTime(int queryTime) {
            this.queryTime = queryTime;
        }

        /**
         * @param reason the reason to set
         */
        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * 问卷具体内容
         *
         */
        public static class SurveyInfo implements Serializable {
            /**
             * questions can be null rather than an empty list when the key is absent, so callers
             * must handle both.
             */
            private static final long serialVersionUID = 1750909041494822832L;

            // 字段置为private
            private String endDesc;
            private List<QuestionBean> questions;
            private String startDesc;
            private String title;

            /**
             * @return the endDesc
             */
            public String getEndDesc() {
                return endDesc;
            }

            /**
             * @return the questions
             */
            public List<QuestionBean> getQuestions() {
                return questions;
            }

            /**
             * @return the startDesc
             */
            public String getStartDesc() {
                return startDesc;
            }

            /**
             * @return the title
             */
            public String getTitle() {
                return title;
            }

            /**
             * @param endDesc the endDesc to set
             */
            public void setEndDesc(String endDesc) {
                this.endDesc = endDesc;
            }

            /**
             * @param questions the questions to set
             */
            public void setQuestions(List<QuestionBean> questions) {
                this.questions = questions;
            }

            /**
             * @param startDesc the startDesc to set
             */
            public void setStartDesc(String startDesc) {
                this.startDesc = startDesc;
            }

            /**
             * @param title the title to set
             */
            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * questions
             *
             */
            public static class QuestionBean implements Serializable {
                /**
                 * Lists of these also travel as a JSON string in the "questions" Intent extra and
                 * are rebuilt with Gson. The field names are the key format in both places.
                 */
                private static final long serialVersionUID = -6610665600072242788L;

                // 字段置为private
                private String group;
                private String id;
                private List<OptionsBean> options;
                private String pictureUrl;
                private String question;
                /**
                 * required and type stay raw strings; nothing here parses or validates them.
                 */
                private String required;
                private String subTitle;
                private String type;
                /**
                 * The JSON key is "qNextId", spelled exactly as the field. The lowercase q in the
                 * accessor names has no effect on Gson mapping.
                 */
                private String qNextId;

                /**
                 * @return the group
                 */
                public String getGroup() {
                    return group;
                }

                /**
                 * @return the id
                 */
                public String getId() {
                    return id;
                }

                /**
                 * @return the options
                 */
                public List<OptionsBean> getOptions() {
                    return options;
                }

                /**
                 * @return the pictureUrl
                 */
                public String getPictureUrl() {
                    return pictureUrl;
                }

                /**
                 * @return the question
                 */
                public String getQuestion() {
                    return question;
                }

                /**
                 * @return the required
                 */
                public String getRequired() {
                    return required;
                }

                /**
                 * @return the subTitle
                 */
                public String getSubTitle() {
                    return subTitle;
                }

                /**
                 * @return the type
                 */
                public String getType() {

                    return type;
                }

                /**
                 * Gson maps the field directly, not these accessors, so their unusual
                 * capitalisation does not change the key.
                 */
                public String getqNextId() {
                    return qNextId;
                }

                /**
                 * @param group the group to set
                 */
                public void setGroup(String group) {
                    this.group = group;
                }

                /**
                 * @param id the id to set
                 */
                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * @param options the options to set
                 */
                public void setOptions(List<OptionsBean> options) {
                    this.options = options;
                }

                /**
                 * @param pictureUrl the pictureUrl to set
                 */
                public void setPictureUrl(String pictureUrl) {
                    this.pictureUrl = pictureUrl;
                }

                /**
                 * @param question the question to set
                 */
                public void setQuestion(String question) {
                    this.question = question;
                }

                /**
                 * @param required the required to set
                 */
                public void setRequired(String required) {
                    this.required = required;
                }

                /**
                 * @param subTitle the subTitle to set
                 */
                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                /**
                 * @param type the type to set
                 */
                public void setType(String type) {
                    this.type = type;
                }

                public void setqNextId(String qNextId) {
                    this.qNextId = qNextId;
                }

                /**
                 * options
                 *
                 */
                public static class OptionsBean implements Serializable {
                    private static final long serialVersionUID = -3792687666543912078L;

                    // 字段置为private
                    @SerializedName(value = "feedback_flag")
                    private String feedbackFlag;

                    private String name;
                    /**
                     * nextId is kept as a plain string; nothing here checks that it names an
                     * existing question.
                     */
                    private String nextId;
                    private String remark;

                    /**
                     * @return the feedbackFlag
                     */
                    public String getFeedbackFlag() {
                        return feedbackFlag;
                    }

                    /**
                     * @return the name
                     */
                    public String getName() {
                        return name;
                    }

                    /**
                     * @return the nextId
                     */
                    public String getNextId() {
                        return nextId;
                    }

                    /**
                     * @return the remark
                     */
                    public String getRemark() {
                        return remark;
                    }

                    /**
                     * @param feedbackFlag the feedbackFlag to set
                     */
                    public void setFeedbackFlag(String feedbackFlag) {
                        this.feedbackFlag = feedbackFlag;
                    }

                    /**
                     * @param name the name to set
                     */
                    public void setName(String name) {
                        this.name = name;
                    }

                    /**
                     * @param nextId the nextId to set
                     */
                    public void setNextId(String nextId) {
                        this.nextId = nextId;
                    }

                    /**
                     * @param remark the remark to set
                     */
                    public void setRemark(String remark) {
                        this.remark = remark;
                    }
                }
            }
        }
    }
}
