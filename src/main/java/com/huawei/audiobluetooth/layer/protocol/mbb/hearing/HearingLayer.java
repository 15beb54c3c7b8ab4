/*
 * Builds and parses hearing-aid command packets, each made of two fixed command bytes followed by
 * TLV fields, and streams hearing-enhancement data to the device in frames.
 * setHearingEnhanceEffect splits the data into 542-byte frames and sends the first one at once. A
 * main-looper Handler then sends each next frame 30 ms apart through the registered callback.
 * Device replies passed to parseSetEnhanceEffectState either queue a resend of one frame, at most
 * three times per frame, or end the transfer through clearCache. The callback, frame list, resend
 * counters and mode are static, so only one transfer runs at a time.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.hearing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ParseCallbackAdapter;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;

import java.util.ArrayList;

/**
 * 助听相关协议
 */

public class HearingLayer extends MbbAppLayer {
    private static final String TAG = HearingLayer.class.getSimpleName();
    /**
     * Message what-codes for the handler: chained sending of the next frame, or a one-off resend
     * of a requested frame.
     */
    private static final int HEARING_SEND = 0;
    private static final int HEARING_RESEND = 1;
    private static final String HEARING_SEND_INDEX = "index";
    private static EnhanceEffectCallBack callBack;
    /**
     * A non-empty list marks a transfer in progress; setHearingEnhanceEffect ignores new data
     * until clearCache empties it.
     */
    private static ArrayList<byte[]> wrdcList = new ArrayList<>();//分帧之后的包列表
    /**
     * Resend counters indexed by the frame number the device asks for; only numbers 0 to 19 fit,
     * and any other number is never resent.
     */
    private static int[] wrdcArray = new int[20];//每帧的重发次数
    /**
     * Holds the mode byte of the current transfer and is copied into every frame header and every
     * resend.
     */
    private static int sendModel = -1;//助听增强模式

    /**
     * 回调分包之后弹出来的数据包
     */
    public interface EnhanceEffectCallBack {
        void onSendData(byte[] data);
    }

    /**
     * Ends a transfer: drops queued send and resend messages and the frames, and resets the
     * counters so the next transfer can start.
     */
    public static void clearCache() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (wrdcList != null) {
            wrdcList.clear();
        }
        wrdcArray = new int[20];
    }

    /**
     * Bound to the main looper, so chained sends and resends run one after another on the main
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bundle.getInt yields 0 when the key is absent, which would send the first frame.
            int index = msg.getData().getInt(HEARING_SEND_INDEX);
            switch (msg.what) {
                case HEARING_SEND:
                    if (callBack != null) {
                        LogUtils.d(TAG, "send index = " + index);
                        // Guards against a queued message that outlives clearCache, which empties
                        // the list.
                        if (index >= wrdcList.size()) {
                            return;
                        }
                        // The frame number goes out 1-based and the total is the list size, both
                        // cast to byte, so only their low 8 bits are sent.
                        byte[] data = setHearingEnhanceEffectState((byte) sendModel,
                                (byte) (index + 1),
                                (byte) wrdcList.size(),
                                wrdcList.get(index));
                        callBack.onSendData(data);
                        //检查是否发送完成
                        if (index < wrdcList.size() - 1) {
                            LogUtils.d(TAG, "handleMessage: 还有");
                            Message sendMessage = Message.obtain(handler);
                            Bundle sendBundle = new Bundle();
                            sendBundle.putInt(HEARING_SEND_INDEX, index + 1);
                            sendMessage.what = HEARING_SEND;
                            sendMessage.setData(sendBundle);
                            handler.sendMessageDelayed(sendMessage, 30);
                        }
                    }
                    break;
                case HEARING_RESEND:
                    if (callBack != null) {
                        LogUtils.d(TAG, "reSend index = " + index);
                        // Frame numbers outside 1..size are dropped without sending anything.
                        if (index < 1 || index > wrdcList.size()) {
                            return;
                        }
                        // The headset asks by frame number, 1-based: frame n is list index n - 1.
                        byte[] data = setHearingEnhanceEffectState((byte) sendModel,
                                (byte) index,
                                (byte) wrdcList.size(),
                                wrdcList.get(index - 1));
                        // The resend is delayed 30 ms on the same handler, so it is queued in
                        // order with any pending chained send.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSendData(data);
                            }
                        }, 30);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 助听开关状态查询回包
     */
    public static HearingSwitchGetBean parseGetHearingSwitch(byte[] data) {
        HearingSwitchGetBean hearingSwitchGetBean = new HearingSwitchGetBean();
        // Offset 2 skips the two command bytes; the adapter is called once per TLV that follows.
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Only a type 0x01 value of 0 or 1 sets the state; other values leave the bean at
                // its default.
                if (type == 0x01) {
                    switch (value[0]) {
                        case 0x00:
                            hearingSwitchGetBean.setOpenState(0);
                            break;
                        case 0x01:
                            hearingSwitchGetBean.setOpenState(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return hearingSwitchGetBean;
    }

    /**
     * 主动发送 助听开关状态 回包
     */
    public static HearingSwitchSetBean parseSetHearingSwitch(byte[] data) {
        HearingSwitchSetBean hearingSwitchGetBean = new HearingSwitchSetBean();
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override

            public void onValue(byte type, int length, byte[] value) {
                // The type is not checked, so every TLV is read and the last one holding 0 or 1
                // decides the result.
                switch (value[0]) {
                    case 0x00:
                        hearingSwitchGetBean.setResult(0);
                        break;
                    case 0x01:
                        hearingSwitchGetBean.setResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        return hearingSwitchGetBean;
    }

    /**
     * 助听增强是否支持查询 状态回包
     */
    public static IntegerResult parseGetHearingCap(byte[] data) {
        IntegerResult integerResult = new IntegerResult();
        integerResult.setResult(-1);//默认查询失败
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Only a one-byte type 0x02 TLV is read, and its value is taken as unsigned 0 to
                // 255; a reply without one keeps -1.
                if (type == 0x02 && length == 0x01) {
                    if (value.length > 0) {
                        integerResult.setResult(value[0] & 0xFF);
                    }
                }
            }
        });
        return integerResult;
    }

    /**
     * 获取助听器状态是否支持 的查询包
     */
    public static byte[] getHearingCap() {
        // A fixed four-byte capability query with no variable part.
        return new byte[]{
                (byte) 0x2B, (byte) 0x3A, (byte) 0x02, (byte) 0x01,
        };
    }

    /**
     * 助听增强模式查询 状态回包
     */
    public static HearingEnhanceEffectGetBean parseGetEnhanceEffectState(byte[] data) {
        HearingEnhanceEffectGetBean hearingEnhanceEffectGetBean = new HearingEnhanceEffectGetBean();
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {

            @Override
            public void onValue(byte type, int length, byte[] value) {
                switch (value[0]) {
                    case 0x00:
                        hearingEnhanceEffectGetBean.setState(0);
                        break;
                    case 0x01:
                        hearingEnhanceEffectGetBean.setState(1);
                        break;
                    case 0x02:
                        hearingEnhanceEffectGetBean.setState(2);
                        break;
                    default:
                        break;
                }
            }
        });
        return hearingEnhanceEffectGetBean;
    }

    /**
     * 获取助听器开关状态的查询包
     */
    public static byte[] getHearingAidSwitchState() {

        //0x2B 0x3A 长度是否0x01 值为0x01 PLD
        byte[] pld = new byte[]{
                (byte) 0x2B,
                (byte) 0x3A
        };
        byte[] tlv = new byte[]{
                (byte) 0x01,
                (byte) 0x01,
        };
        return ByteUtils.concat(pld, tlv);
    }

    /**
     * 使用TLV中的0x01 开启助听
     * 使用TLV中的0x00 关闭助听
     */
    public static byte[] setHearingAidSwitchState(Byte b) {
        byte[] pld = new byte[]{
                (byte) 0x2B,
                (byte) 0x3B
        };
        byte[] tlv = new byte[]{
                (byte) 0x01,
                (byte) 0x01,
                b,
        };
        return ByteUtils.concat(pld, tlv);
    }

    /**
     * 获取助听模式状态
     */
    public static byte[] getHearingEnvironmentState() {

        byte[] pld = new byte[]{
                (byte) 0x2B,
                (byte) 0x3E
        };
        byte[] tlv = new byte[]{
                (byte) 0x01,
                (byte) 0x01,
        };
        return ByteUtils.concat(pld, tlv);
    }

    /**
     * 设置助听模式状态
     */
    public static byte[] setHearingEnvironmentState(Byte b) {
        byte[] pld = new byte[]{
                (byte) 0x2B,
                (byte) 0x3F
        };
        byte[] tlv = new byte[]{
                (byte) 0x01,
                (byte) 0x01,
                b
        };
        return ByteUtils.concat(pld, tlv);
    }

    /**
     * 获取助听情景模式状态回包
     */
    public static HearingEnvironmentGetBean pareGetEnvironmentState(byte[] data) {
        HearingEnvironmentGetBean hearingEnvironmentGetBean = new HearingEnvironmentGetBean();
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Takes the first value byte of every TLV, so the last TLV wins; a reply with no
                // TLV leaves the state unset.
                hearingEnvironmentGetBean.setState(value[0]);
            }
        });
        return hearingEnvironmentGetBean;
    }

    /**
     * 设置助听模式状态的回包
     */
    public static HearingEnvironmentSetBean parseSetEnvironmentState(byte[] data) {
        HearingEnvironmentSetBean hearingEnvironmentSetBean = new HearingEnvironmentSetBean();
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {
            @Override

            public void onValue(byte type, int length, byte[] value) {
                // As with the switch reply, the type is ignored and only values 0 and 1 change the
                // result.
                switch (value[0]) {
                    case 0x00:
                        hearingEnvironmentSetBean.setResult(0);
                        break;
                    case 0x01:
                        hearingEnvironmentSetBean.setResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        return hearingEnvironmentSetBean;
    }

    /**
     * 获取助听增强模式状态 查询包
     */
    public static byte[] getHearingEnhanceEffectState() {

        //0x2B 0x3C 长度是否0x01 值为0x01 PLD
        byte[] pld = new byte[]{
                (byte) 0x2B,
                (byte) 0x3C
        };
        byte[] tlv = new byte[]{
                (byte) 0x01,
                (byte) 0x01,
        };
        return ByteUtils.concat(pld, tlv);
    }

    //L = 数据长度 + 模式、总帧数、帧序号 + CRC16
    public static byte[] setHearingEnhanceEffectState(byte sendModel, byte index, byte totalIndex, byte[] data) {
        byte[] pld = new byte[]{
                (byte) 0x2B,
                (byte) 0x3D
        };
        int dataLength = data.length;
        // The 5 extra bytes count the mode, total, frame number and two CRC bytes, which sit
        // between the length field and the data.
        int length = dataLength + 5;
        //待发送的TLV头
        byte[] v = new byte[]{
                (byte) 0x01,
                UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (length >> 8))),
                UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (length & 255))),
                sendModel,
                totalIndex,
                index
        };

        byte[] pldAndTlv = ByteUtils.concat(pld, v);
        // The CRC covers only the frame data, not the command bytes or the TLV header, and is
        // written high byte first.
        short crc16 = ByteUtils.calcCrc16(data, dataLength);
        LogUtils.d("CRC16=" + crc16);
        byte[] crc = new byte[]{
                UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (crc16 >> 8))),
                UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (crc16 & 255))),
        };
        byte[] package1 = ByteUtils.concat(pldAndTlv, crc);
        return ByteUtils.concat(package1, data);
    }

    /**
     * 分帧发送助听增强数据
     */
    public static void setHearingEnhanceEffect(byte s, byte[] data, EnhanceEffectCallBack e) {
        // The callback is replaced even when the call returns early, so the remaining frames of a
        // running transfer go to the new callback.
        callBack = e;
        if (!wrdcList.isEmpty()) {
            //如果list包存在则这次就不发了,等到正在执行的包发送回包的时候才会接着走并且清空
            return;
        }
        sendModel = s;
        // Frames are always 542 bytes; the last one is zero-filled, so 1200 bytes give ceil(2.21)
        // = 3 frames, the third with 116 data bytes and 426 zeros.
        int frame = 542;
        // 將資料分包
        float allFrame = (float) data.length / frame;
        int totalFrame = (int) Math.ceil(allFrame);
        // Empty data gives zero frames, so the list stays empty and the first handler call returns
        // at its size check.
        for (int i = 0; i < totalFrame; i++) {
            byte[] bytes = new byte[frame];
            for (int j = 0; j < frame; j++) {
                int dataIndex = (i * frame) + j;
                if (dataIndex >= data.length) {
                    break;
                }
                bytes[j] = data[dataIndex];
            }
            wrdcList.add(bytes);
        }
        Message message = Message.obtain(handler);
        Bundle bundle = new Bundle();
        bundle.putInt(HEARING_SEND_INDEX, 0);
        message.what = HEARING_SEND;
        message.setData(bundle);
        // handleMessage is called directly, so the first frame is sent on the caller's thread and
        // the later frames follow on the main thread. If the callback is null, nothing is sent,
        // but the frames stay queued and block new transfers until clearCache.
        handler.handleMessage(message);

    }

    /**
     * 助听增强模式状态的回包
     */
    public static HearingEnhanceEffectSetBean parseSetEnhanceEffectState(byte[] data) {
        HearingEnhanceEffectSetBean hearingSwitchGetBean = new HearingEnhanceEffectSetBean();
        ByteUtils.parseTlv(data, 2, new ParseCallbackAdapter() {

            @Override
            public void onValue(byte type, int length, byte[] value) {
                // A type 0x02 TLV asks for a resend of the frame numbered by its value byte.
                // Values of 128 or more read as negative and are skipped, and once a frame has
                // been resent three times further requests are ignored. Result 2 is set either
                // way.
                if (type == 0x02) {
                    byte index = value[0];
                    if (index >= 0 && index < wrdcArray.length && wrdcArray[index] < 3) {
                        Message message = Message.obtain(handler);
                        message.what = HEARING_RESEND;
                        Bundle bundle = new Bundle();
                        bundle.putInt(HEARING_SEND_INDEX, index);
                        message.setData(bundle);
                        handler.sendMessage(message);
                        wrdcArray[index] = wrdcArray[index] + 1;
                    }
                    hearingSwitchGetBean.setResult(2);
                }
                // A type 0x03 TLV ends the transfer; clearing first lets the next
                // setHearingEnhanceEffect start, and value 0 or 1 becomes the result.
                if (type == 0x03) {
                    clearCache();
                    switch (value[0]) {
                        case 0x00:
                            hearingSwitchGetBean.setResult(0);
                            break;
                        case 0x01:
                            hearingSwitchGetBean.setResult(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return hearingSwitchGetBean;
    }
}
