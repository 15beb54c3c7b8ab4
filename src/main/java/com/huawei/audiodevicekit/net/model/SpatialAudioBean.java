/*
 * Read-only model of a page-detail response, nested to match its JSON shape. At the top are a
 * ResultDTO with a code and message, and a list of ColumnInfoExsDTO entries. Each column pairs a
 * ColumnInfoDTO, which holds only its contentID, with a list of ContentSimpleInfosDTO items. Each
 * item carries an id, name, subtitle and a PictureDTO whose only field is bigImgURL. Every class
 * exposes getters only, and any object or list that was never filled stays null, so callers walk
 * the chain with null checks.
 */
package com.huawei.audiodevicekit.net.model;

import java.util.List;

/**
 * 音乐运营服务页面详情（空间音频栏目）
 */
public class SpatialAudioBean {
    private ResultDTO result;

    private List<ColumnInfoExsDTO> columnInfoExs;

    public ResultDTO getResult() {
        return result;
    }

    public List<ColumnInfoExsDTO> getColumnInfoExs() {
        return columnInfoExs;
    }

    /**
     * 请求结果
     */
    public static class ResultDTO {
        /**
         * resultCode is a String, so compare it as text, not as a number.
         */
        private String resultCode;

        private String resultMessage;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }
    }

    /**
     * 栏目及其内容
     */
    public static class ColumnInfoExsDTO {
        private ColumnInfoDTO columnInfo;

        private List<ContentSimpleInfosDTO> contentSimpleInfos;

        public ColumnInfoDTO getColumnInfo() {
            return columnInfo;
        }

        public List<ContentSimpleInfosDTO> getContentSimpleInfos() {
            return contentSimpleInfos;
        }

        /**
         * 栏目信息
         */
        public static class ColumnInfoDTO {
            private String contentID;

            public String getContentID() {
                return contentID;
            }
        }

        /**
         * 栏目中的一项内容
         */
        public static class ContentSimpleInfosDTO {
            private String contentID;

            private String contentName;

            private String subTitle;

            private PictureDTO picture;

            public String getContentID() {
                return contentID;
            }

            public String getContentName() {
                return contentName;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public PictureDTO getPicture() {
                return picture;
            }

            /**
             * 内容图片
             */
            public static class PictureDTO {
                private String bigImgURL;

                public String getBigImgURL() {
                    return bigImgURL;
                }
            }
        }
    }
}
