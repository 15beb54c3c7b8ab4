/*
 * Prepares analytics reporting data: it records an entry or leave operation key for a noise mode
 * choice, rewrites 0x-prefixed hex numbers inside text as decimal, and turns raw DFT or UE rule
 * JSON into upload JSON. The two JSON converters parse with GsonUtils, then stamp a data type and
 * the given event id. Where the device database has a software version for the given mac, they use
 * it in place of the one in the input. They then serialize the result. Number, state or JSON
 * syntax errors give an empty string, while empty input or a null parse result comes back
 * unchanged.
 */
package com.huawei.audiodevicekit.bigdata.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.bean.DftTransReportBean;
import com.huawei.audiodevicekit.bigdata.bean.HeadphonesBigDateUploadBean;
import com.huawei.audiodevicekit.bigdata.bean.UeTransReportBean;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.JsonSyntaxException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 大数据上报相关工具类
 */
public class TransportTools {
    private static final String TAG = "TransportTools";

    /**
     * 上报降噪模式选择打点
     *
     * @param subValue 噪音模式
     * @param isEntry  进入or退出
     */
    public static void biReportNoiseChoose(int subValue, boolean isEntry) {
        // Each of the four known sub values maps to its own key pair: the entry key goes into the
        // entry data map and the leave key into the leave data map. Any other value is only logged
        // and records nothing.
        switch (subValue) {
            case 0:
                if (isEntry) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103003");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203003");
                }
                break;
            case 1:
                if (isEntry) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103002");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203002");
                }
                break;
            case 2:
                if (isEntry) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103004");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203004");
                }
                break;
            case 3:
                if (isEntry) {
                    BiReportUtils.setEntryDataMap("oper_key", "01103001");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "01203001");
                }
                break;
            default:
                LogUtils.i(TAG, "other noise cancel subValue: " + subValue);
        }
    }

    /**
     * 十六进制转换十进制
     *
     * @param info 需要解析的原始字符串
     * @return 解析后的字符串
     */
    public static String hexToDecimal(String info) {
        // Null or empty input is returned as is, so a null argument gives null back.
        if (TextUtils.isEmpty(info)) {
            return info;
        }
        // 匹配以0x开头、最多16位的十六进制数
        Matcher matcher = Pattern.compile("0[xX][0-9a-fA-F]{1,16}").matcher(info);
        // The matcher scans the string as passed in, and each match is replaced at its own
        // position in the output. For example, "err 0x1F" becomes "err 31".
        StringBuffer sb = new StringBuffer();
        // Each replacement is a plain decimal string, so it holds no $ or backslash that
        // appendReplacement would read as a group reference. A run longer than 16 hex digits
        // converts only its first 16, and the extra digits follow the number as plain text.
        while (matcher.find()) {
            String match = matcher.group();
            if (!match.matches("0[xX][0-9a-fA-F]{1,16}")) {
                continue;
            }
            try {
                matcher.appendReplacement(sb, String.valueOf(Long.parseLong(match.substring(2), 16)));
            } catch (NumberFormatException e) {
                LogUtils.d(TAG, "---hexToDecimal NumberFormatException---");
                // Long.parseLong rejects 16-digit values above 7FFFFFFFFFFFFFFF, such as
                // 0xFFFFFFFFFFFFFFFF. The loop then stops, so that match and all text after it are
                // copied unchanged, while earlier matches stay converted.
                break;
            }
        }
        // Copies the text after the last replaced match; with no match the output equals the
        // input.
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 按要求组装dft数据结构
     *
     * @param mac mac地址
     * @param dftTransReportBean dft原始子规则的json字段
     * @param customerBigDateBean 待填充的大数据结构
     */
    private static void setDftDeviceInfo(@NonNull String mac, DftTransReportBean dftTransReportBean,
        HeadphonesBigDateUploadBean customerBigDateBean) {
        // The caller must already have checked that both device info levels are non-null. Each
        // field below is copied only when present in the input; otherwise the upload field stays
        // unset.
        DftTransReportBean.Info10 deviceInfo
            = dftTransReportBean.getDftBigDataDeviceInfo().getDftBigDataDeviceInfo();
        if (deviceInfo.getDeviceInfoModule() != null) {
            customerBigDateBean.setDeviceInfoModule(deviceInfo.getDeviceInfoModule().getValue7());
        }
        if (deviceInfo.getDeviceInfoTimestamp() != null) {
            customerBigDateBean.setDeviceInfoTimestamp(deviceInfo.getDeviceInfoTimestamp().getValue4());
        }
        if (deviceInfo.getDeviceInfoSubmodule() != null) {
            customerBigDateBean.setDeviceInfoSubmodule(deviceInfo.getDeviceInfoSubmodule().getValue4());
        }
        if (deviceInfo.getDeviceInfoS1() != null) {
            customerBigDateBean.setDeviceInfoS1(deviceInfo.getDeviceInfoS1().getValue4());
        }
        if (deviceInfo.getDeviceInfoSwversion() != null) {
            // A non-empty version stored in the device database for this mac wins, and the input
            // JSON value is the fallback. Neither is set when the input lacks the swversion field,
            // even if the database has a version.
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            if (deviceMessage != null && !TextUtils.isEmpty(deviceMessage.getDeviceSoftVersion())) {
                customerBigDateBean.setDeviceInfoSwversion(deviceMessage.getDeviceSoftVersion());
            } else {
                customerBigDateBean.setDeviceInfoSwversion(deviceInfo.getDeviceInfoSwversion().getValue7());
            }
        }
    }

    /***
     * Transfer dft原始子规则的json字段 to 大数据Json
     * @param mac   mac地址
     * @param bigDataEvent  需要进行上报打点的原始子规则的event事件字符串
     * @param dftTranscodingJson  dft原始子规则的json字段
     * @return 给大数据的json数据
     */
    public static String transDftJson(@NonNull String mac, @NonNull String bigDataEvent,
        @NonNull String dftTranscodingJson) {
        String result = dftTranscodingJson;
        // Empty input goes back unchanged rather than as a converted body.
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        try {
            DftTransReportBean dftTransReportBean;
            dftTransReportBean = GsonUtils.fromJson(result, DftTransReportBean.class);
            // When parsing yields null, the input string is returned untouched.
            if (dftTransReportBean == null) {
                return result;
            }
            HeadphonesBigDateUploadBean customerBigDateBean = new HeadphonesBigDateUploadBean();
            customerBigDateBean.setDataType("dft");
            customerBigDateBean.setEventId(bigDataEvent);
            if (dftTransReportBean.getInfo2() != null) {
                customerBigDateBean.setInfo2(dftTransReportBean.getInfo2().getValue4());
            }
            if (dftTransReportBean.getInfo3() != null) {
                customerBigDateBean.setInfo3(dftTransReportBean.getInfo3().getValue4());
            }
            // Without device info, the result still carries the data type, the event id and any
            // info2 or info3 values, and it is returned at once, skipping the log below.
            if (dftTransReportBean.getDftBigDataDeviceInfo() != null &&
                dftTransReportBean.getDftBigDataDeviceInfo().getDftBigDataDeviceInfo() != null) {
                setDftDeviceInfo(mac, dftTransReportBean, customerBigDateBean);
            } else {
                return GsonUtils.toJson(customerBigDateBean);
            }
            LogUtils.d(TAG, "transcodingJson:result");
            result = GsonUtils.toJson(customerBigDateBean);
        } catch (NumberFormatException e) {
            LogUtils.d(TAG, "NumberFormatException error");
            result = "";
        } catch (IllegalStateException e) {
            LogUtils.d(TAG, "IllegalStateException error");
            result = "";
        } catch (JsonSyntaxException e) {
            LogUtils.d(TAG, "JsonSyntaxException error");
            result = "";
        }
        return result;
    }

    /**
     * UE原始子规则要求, 传递原始json字段数据美化大数据
     *
     * @param mac                 mac地址
     * @param ueTranscodingJson   Ue原始子规则的json字段
     * @param bigDataEvent        需要进行上报打点的原始子规则的event事件字符串
     * @return 给大数据上报的json数据
     */
    public static String transUeJson(@NonNull String mac, @NonNull String bigDataEvent,
        @NonNull String ueTranscodingJson) {
        String result = ueTranscodingJson;
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        try {
            // Unlike the DFT path, the parsed UE bean itself becomes the output, so its other
            // fields are serialized as parsed. Only the version, data type and event id are
            // overwritten.
            UeTransReportBean ueTransReportBean = GsonUtils.fromJson(result, UeTransReportBean.class);
            if (ueTransReportBean == null) {
                return result;
            }
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            // The stored version replaces the parsed ver only when it is non-empty; otherwise the
            // input's value stays.
            if (deviceMessage != null && !TextUtils.isEmpty(deviceMessage.getDeviceSoftVersion())) {
                ueTransReportBean.setVer(deviceMessage.getDeviceSoftVersion());
            }
            ueTransReportBean.setDataType("ue");
            ueTransReportBean.setEventId(bigDataEvent);
            LogUtils.d(TAG, "transUeJson:result");
            result = GsonUtils.toJson(ueTransReportBean);
        } catch (NumberFormatException e) {
            LogUtils.d(TAG, "NumberFormatException error");
            result = "";
        } catch (IllegalStateException e) {
            LogUtils.d(TAG, "IllegalStateException error");
            result = "";
        } catch (JsonSyntaxException e) {
            LogUtils.d(TAG, "JsonSyntaxException error");
            result = "";
        }
        return result;
    }
}
