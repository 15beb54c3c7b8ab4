/*
 * Maps one-byte type codes from device replies to per-code parsing of a value byte array into one
 * of four result objects: paired-device list reports, bonded-device details, device info and EQ
 * adjustment queries. A caller resolves the code with valueOf(int), which returns null for unknown
 * codes, and then calls the hook for the reply it is decoding. Each constant overrides only the
 * hooks it handles; the rest fall back to the defaults at the end, which set report type 0, do
 * nothing, or log the code. Most hooks check the value length and silently skip a mismatch. The
 * separate type argument is read only by the TYPE02 and TYPE19 device-info parsing.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.EqAdjustQueryResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceListReportResult;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MbbEnum
 */
public enum MbbEnum {

    TYPE01(0x01) {
        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            // An empty value leaves the report list untouched rather than replacing it with an
            // empty list.
            if (value.length <= 0) {
                return;
            }
            ArrayList<Integer> reportList = new ArrayList<>();
            // The walk runs from the last byte to the first, so the list is reversed relative to
            // wire order, and 0xFF bytes are dropped as padding; e.g. {0x03, 0xFF, 0x01} gives [1,
            // 3].
            for (int index = value.length - 1; index >= 0; index--) {
                if (value[index] != (byte) 0xFF) {
                    // Masking with 0xFF yields an unsigned 0..255 value, so byte 0xFE becomes 254
                    // instead of -2.
                    reportList.add((int) value[index] & 0xFF);
                }
            }
            result.setReportList(reportList);
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            // The whole value is decoded as UTF-8 with no length check, so an empty array yields
            // an empty string.
            deviceInfo.setBtVersion(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length > 0) {
                // Only the first byte is read, and anything other than exactly 0x01 means not
                // supported.
                result.setSupport(value[0] == 0x01);
            }
        }
    },

    TYPE02(0x02) {
        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            // Exactly six bytes are required for a MAC; any other length leaves the MAC unset
            // without an error.
            if (value.length == 6) {
                result.setDeviceMac(ByteConvertUtil.toMacAddress(value));
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                // The signed byte is stored as is, so codes above 127 arrive as negative numbers.
                result.setPdlNumber(value[0]);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            // Only type 1 is handled, and it reads value[0] directly, so it expects at least one
            // byte.
            if (type == 1) {
                deviceInfo.setDeviceType(value[0] & 0xff);
            }
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length > 0) {
                result.setEqMode(value[0] & 0xff);
            }
        }
    },

    TYPE03(0x03) {
        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            // A single byte is expected, and only 0x01 requests a full list update.
            if (value.length == 0x01) {
                result.setUpdateAllList(value[0] == 0x01);
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                result.setPdlDeviceIndex(value[0]);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceVersion(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length <= 0) {
                return;
            }
            ArrayList<Integer> eqSupportParams = new ArrayList<>();
            // Unlike the TYPE01 report list, this list keeps wire order and only skips 0xFF bytes.
            for (int index = 0; index <= value.length - 1; index++) {
                if (value[index] != (byte) 0xFF) {
                    eqSupportParams.add((int) value[index] & 0xFF);
                }
            }
            result.setEqSupportParams(eqSupportParams);
        }
    },

    TYPE04(0x04) {
        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            if (value.length == 6) {
                // The six raw bytes are stored rather than a formatted MAC string.
                result.setDeviceMacUpdate(value);
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 6) {
                // Both the formatted address and the raw six bytes are kept, so either form is
                // available later.
                result.setPdlDeviceAddr(ByteConvertUtil.toMacAddress(value));
                result.setByteAddr(value);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDevicePhoneNumber(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length > 0) {
                result.setDefaultType(value[0] & 0xff);
            }
        }
    },

    TYPE05(0x05) {

        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            if (value.length == 7) {
                // The frame is six MAC bytes followed by one status byte; Arrays.copyOf takes just
                // the MAC part.
                result.setDeviceMac(ByteConvertUtil.toMacAddress(Arrays.copyOf(value, 6)));
                // Bit 0 of the status byte is the connection state; bits 1 to 3 hold a business
                // state, counted as busy when above 1. For example, 0x05 gives connect 1 and
                // business (0x05 & 0x0e) >> 1 = 2, so it is busy; 0x03 gives business 1, so it is
                // not.
                result.setConnectState(value[6] & 1);
                result.setInBusiness(((value[6] & 0x0e) >> 1) > 1);
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                result.setPdlDeviceConnState(value[0] & 1);
                // Uses the same bit layout as the seven-byte report above, but on a lone status
                // byte.
                int businessState = (value[0] & 0x0e) >> 1;
                LogUtils.i(TAG, "businessState->"+businessState);
                result.setInBusiness(businessState > 1);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceBtMac(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length > 0) {
                result.setEqParamNum(value[0]);
            }
        }
    },

    TYPE06(0x06) {

        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            if (value.length == 7) {
                result.setDeviceMac(ByteConvertUtil.toMacAddress(Arrays.copyOf(value, 6)));
                // The status byte is stored signed and unmasked.
                result.setBackConnState(value[6]);
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                result.setPdlDeviceType(value[0]);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceIMEI(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length <= 0) {
                return;
            }
            ArrayList<Integer> eqValues = new ArrayList<>();
            for (int i = 0; i <= value.length - 1; i++) {
                if (value[i] != (byte) 0xFF) {
                    // Each kept byte is masked to 0..255, and order is preserved; 0xFF entries are
                    // skipped.
                    eqValues.add(value[i] & 0xFF);
                }
            }
            result.setEqValues(eqValues);
        }
    },

    TYPE07(0x07) {
        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            if (value.length == 6) {
                result.setDeviceMac(ByteConvertUtil.toMacAddress(value));
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                result.setPdlDevicePri(value[0]);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceSoftVersion(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length > 0) {
                // Decoding goes through the ByteConvertUtil helper here rather than new String as
                // in the device-info hooks.
                result.setEqName(ByteConvertUtil.bytesToUtf8String(value));
            }
        }
    },

    TYPE08(0x08) {
        @Override
        public void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
            if (value.length == 7) {
                result.setDeviceMac(ByteConvertUtil.toMacAddress(Arrays.copyOf(value, 6)));
                // Only a status byte of exactly 1 allows automatic audio switching.
                result.setAllowAudioAutoSwitch(value[6] == 1);
            }
        }

        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                result.setPdlDeviceBackConnPermit(value[0]);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceOpenSourceVersion(new String(value, StandardCharsets.UTF_8));
        }

        @Override
        public void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
            if (value.length > 0) {
                result.setEqData(value);
            }
        }
    },

    TYPE09(0x09) {
        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length > 0) {
                result.setPdlDeviceName(ByteConvertUtil.bytesToUtf8String(value));
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceSn(new String(value, StandardCharsets.UTF_8));
        }
    },

    TYPE0A(0x0A) {
        @Override
        public void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
            if (value.length == 1) {
                result.setAllowAudioAutoSwitch(value[0] == 1);
            }
        }

        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            // The string is decoded twice, once for the log and once for the stored value.
            LogUtils.i(TAG, "DeviceModel: " + new String(value, StandardCharsets.UTF_8));
            deviceInfo.setDeviceModel(new String(value, StandardCharsets.UTF_8));
        }
    },

    TYPE0B(0x0B) {
        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceEmmcId(new String(value, StandardCharsets.UTF_8));
        }
    },

    TYPE0C(0x0C) {
        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceName(new String(value, StandardCharsets.UTF_8));
        }
    },

    TYPE0F(0x0F) {
        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
            deviceInfo.setDeviceOtaPackageName(new String(value, StandardCharsets.UTF_8));
        }

    },

    TYPE19(0x19) {
        @Override
        public void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {

            // Only type 1 carries a sub-model id; every other type is ignored.
            switch (type){
                case 1: {
                    LogUtils.d(TAG, "device_subModelId=" + value[0]+"==="+ByteConvertUtil.byteToHex(value[0]));
                    // The id is kept as the hex text of the first byte, not as a number.
                    deviceInfo.setDeviceSubModelId(ByteConvertUtil.byteToHex(value[0]));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every constant's overrides for logging.
     */
    private static final String TAG = MbbEnum.class.getSimpleName();

    /**
     * The wire code that valueOf(int) matches against.
     */
    private final int type;

    MbbEnum(int type) {
        this.type = type;
    }

    /**
     * A linear scan over values(); a code with no constant, such as 0x0D, returns null, so callers
     * must check for it. This overloads the built-in valueOf(String).
     */
    public static MbbEnum valueOf(int type) {
        for (MbbEnum mbbEnum : values()) {
            if (mbbEnum.type == type) {
                return mbbEnum;
            }
        }
        return null;
    }

    /**
     * Parse device report result
     *
     * @param result PairedDeviceListReportResult
     * @param type  type
     * @param value value
     */
    void onParseDeviceReportResult(PairedDeviceListReportResult result, int type, byte[] value) {
        // The default for constants that do not override this hook, TYPE09 to TYPE19: it marks the
        // report type as 0 and parses nothing.
        result.setReportType(0);
    }

    /**
     * parse DeviceBondedResult
     *
     * @param result result
     * @param type type
     * @param value value
     */
    void onParseDeviceBondedResult(PairedDeviceInfo result, int type, byte[] value) {
    }

    /**
     * parse DeviceInfo
     *
     * @param deviceInfo deviceInfo
     * @param type type
     * @param value value
     */
    void onParseDeviceInfo(DeviceInfo deviceInfo, int type, byte[] value) {
    }


    /**
     * onParseEqAdjustQuery
     *
     * @param result result
     * @param type type
     * @param value value
     */
    void onParseEqAdjustQuery(EqAdjustQueryResult result, int type, byte[] value) {
        // Logs this constant's own code, not the type argument.
        LogUtils.d(TAG, "parseEqAdjustQuery type:" + this.type);
    }
}
