/*
 * Builds request frames for hearing-aid commands, decodes replies, and drives a chunked upload of
 * enhance-effect data. Parse methods pass a reply to ByteStringUtils.parse from offset 2 and copy
 * the reported values into result beans. The upload keeps static state shared by all callers:
 * setHearingEnhanceEffect splits the data into packets in wrdcList and sends the first at once,
 * then the main-looper handler sends the rest 30 ms apart. parseSetEnhanceEffectState schedules
 * the resends the device asks for, and a type 0x03 reply clears the cache so the next upload can
 * start.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.data.entity.ParseCallbackAdapter;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.UnsignedByte;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;

/**
 * 听力 Layer
 *
 */
public class HearingLayer extends MbbAppLayer {
    private static final String TAG = HearingLayer.class.getSimpleName();
    /**
     * Receives every framed packet of the upload; it is replaced on each setHearingEnhanceEffect
     * call, even when that call is ignored because an upload is pending.
     */
    private static EnhanceEffectCallBack callBack;
    /**
     * Packets of the current upload in send order; while it is non-empty a new upload is refused,
     * and the resend path reads packets from it by number.
     */
    private static ArrayList<byte[]> wrdcList = new ArrayList<>();
    /**
     * Resend count per packet number, at most 3 each. Only numbers 0..19 can be resent.
     */
    private static int[] wrdcList_array = new int[20];
    /**
     * Type byte of the current upload, written as the id field of every packet; -1 until the first
     * upload.
     */
    private static int sendModel = -1;
    private static final String HEARING_SEND_INDEX = "index";
    private static final int HEARING_SEND = 0;
    private static final int HEARING_RESEND = 1;
    /**
     * Runs on the main looper, so chained sends and resends happen on the main thread in the order
     * they are queued.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull final Message msg) {
            super.handleMessage(msg);
            // For HEARING_SEND the index is the 0-based list position; for HEARING_RESEND it is
            // the 1-based packet number the device asked for.
            int index = msg.getData().getInt(HEARING_SEND_INDEX);
            switch (msg.what) {
                case HEARING_SEND:
                    if (callBack != null) {
                        LogUtils.d(TAG, "send index = " + index);
                        if (index >= wrdcList.size()) {
                            return;
                        }
                        // Packets are numbered from 1, so list position index goes out as number
                        // index + 1, together with the total packet count.
                        final byte[] data = setHearingEnhanceEffectState((byte) sendModel, (byte) (index + 1), (byte) wrdcList.size(), wrdcList.get(index));
                        callBack.onSendData(data);
                        // Each send queues the next one 30 ms later until the last packet; with
                        // three packets they go out at about 0, 30 and 60 ms.
                        if (index < wrdcList.size() - 1) {
                            LogUtils.d(TAG, "handleMessage: 还有");
                            Message message = Message.obtain(handler);
                            Bundle bundle = new Bundle();
                            bundle.putInt(HEARING_SEND_INDEX, index + 1);
                            message.what = HEARING_SEND;
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 30);
                        }
                    }
                    break;
                case HEARING_RESEND:
                    if (callBack != null) {
                        LogUtils.d(TAG, "reSend index = " + index);
                        if (index > wrdcList.size()) {
                            return;
                        }
                        // The device asks by packet number, 1-based like the first send: packet n is
                        // list index n - 1. It goes out again under its number after a further 30 ms.
                        final byte[] data = setHearingEnhanceEffectState((byte) sendModel, (byte) index, (byte) wrdcList.size(), wrdcList.get(index - 1));
                        this.postDelayed(new Runnable() {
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
     * Cancels every queued send, resend and posted runnable, empties the packet list so a new
     * upload is accepted, and resets all resend counters to zero.
     */
    public static void clearCache() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (wrdcList != null){
            wrdcList.clear();
        }
        wrdcList_array = new int[20];
    }

    /**
     * 获取助听器开关状态
     *
     * @return byte[] data result
     */
    public static byte[] getHearingAidSwitchState() {
        // 2B3A0101
        return ByteStringUtils.concat(new byte[]{43,58}, new byte[]{1,1});
    }

    /**
     * 获取助听器能力
     *
     * @return byte[] data result
     */
    public static byte[] getHearingCap() {
        return new byte[]{43, 58, 2, 1};
    }

    /**
     * 获取助听增效状态
     *
     * @return byte[] data result
     */
    public static byte[] getHearingEnhanceEffectState() {
        // 2B3C0101
        return ByteStringUtils.concat(new byte[]{43, 60}, new byte[]{1, 1});
    }

    /**
     * 获取助听环境状态
     *
     * @return byte[] data result
     */
    public static byte[] getHearingEnvironmentState() {
        // 2B3E0101
        return ByteStringUtils.concat(new byte[]{43, 62}, new byte[]{1, 1});
    }

    /**
     * 解析助听环境状态
     *
     * @param data 待解析数据
     * @return HearingEnvironmentGetBean
     */
    public static HearingEnvironmentGetBean pareGetEnvironmentState(byte[] data) {
        HearingEnvironmentGetBean bean = new HearingEnvironmentGetBean();
        // Every reported entry, whatever its type, writes its first value byte as the state, so
        // with several entries the last one wins.
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                bean.setState(value[0]);
            }
        });
        return bean;
    }

    /**
     * 解析获取增效状态
     *
     * @param data  data array
     * @return HearingEnhanceEffectGetBean bean
     */
    public static HearingEnhanceEffectGetBean parseGetEnhanceEffectState(byte[] data) {
        HearingEnhanceEffectGetBean bean = new HearingEnhanceEffectGetBean();
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Only 0, 1 and 2 are mapped; any other value leaves the bean's state as the bean
                // sets it by default.
                switch (value[0]) {
                    case 0:
                        bean.setState(0);
                        break;
                    case 1:
                        bean.setState(1);
                        break;
                    case 2:
                        bean.setState(2);
                    default:
                        break;
                }
            }
        });
        return bean;
    }

    /**
     * 解析助听能力数据
     *
     * @param data 待解析数据
     * @return result
     */
    public static IntegerResult parseGetHearingCap(byte[] data) {
        final IntegerResult result = new IntegerResult();
        // -1 stays as the result when no entry of type 2 and length 1 arrives.
        result.setResult(-1);
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                if (type == 2 && length == 1 && value.length > 0) {
                    // The byte is read unsigned, so 0xFF gives 255; the return ends only this
                    // callback, so a later matching entry would overwrite the result.
                    result.setResult(value[0] & 0xFF);
                    return;
                }
            }
        });
        return result;
    }

    /**
     * 解析获取助听模式的返回结果
     *
     * @param data byte[] data
     * @return HearingSwitchGetBean bean
     */
    public static HearingSwitchGetBean parseGetHearingSwitch(byte[] data) {
        HearingSwitchGetBean bean = new HearingSwitchGetBean();
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Only type 1 entries count, and only values 0 and 1 change the bean.
                if (type == 1) {
                    switch (value[0]) {
                        case 0x00:
                            bean.setOpenState(0);
                            break;
                        case 0x01:
                            bean.setOpenState(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return bean;
    }

    /**
     * 解析设置增效状态
     *
     * @param data  data array
     * @return HearingEnhanceEffectSetBean bean
     */
    public static HearingEnhanceEffectSetBean parseSetEnhanceEffectState(byte[] data) {
        HearingEnhanceEffectSetBean bean = new HearingEnhanceEffectSetBean();
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Type 2 is the device asking again for the packet with this number. Each number is
                // resent at most 3 times, and only if it fits the counter array.
                if (type == 0x02 && value.length > 0) {
                    // 响应发送序号
                    byte index = value[0];
                    // 以下为补发的逻辑 补发小于3次
                    if (index >= 0 && index < wrdcList_array.length && wrdcList_array[index] < 3) {
                        Message message = Message.obtain(handler);
                        message.what = HEARING_RESEND;
                        Bundle obtain = new Bundle();
                        obtain.putInt(HEARING_SEND_INDEX, index);
                        message.setData(obtain);
                        handler.sendMessage(message);
                        wrdcList_array[index] = wrdcList_array[index] + 1;
                    }
                    // The result is 2 for any resend request, including one past the limit that
                    // schedules nothing.
                    bean.setResult(2);
                }
                if (type == 0x03) {
                    // Type 0x03 ends the upload: the cache is cleared first so pending packets
                    // stop and the next setHearingEnhanceEffect call is accepted, then a value of
                    // 0 or 1 becomes the result.
                    clearCache();
                    // 响应用的值
                    byte temp = value[0];
                    switch (temp) {
                        case 0x00:
                            bean.setResult(0);
                            break;
                        case 0x01:
                            bean.setResult(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return bean;
    }

    /**
     * 解析设置环境状态
     *
     * @param data 待解析数据
     * @return 设置结果 HearingEnvironmentSetBean
     */
    public static HearingEnvironmentSetBean parseSetEnvironmentState(byte[] data) {
        HearingEnvironmentSetBean bean = new HearingEnvironmentSetBean();
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Any entry type is read; a first value byte of 0 or 1 becomes the result, and
                // other values leave the bean untouched.
                switch (value[0]) {
                    case 0x00:
                        bean.setResult(0);
                        break;
                    case 0x01:
                        bean.setResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        return bean;
    }

    /**
     * 解析设置助听模式的返回结果
     *
     * @param data byte[] data
     * @return HearingSwitchSetBean bean
     */
    public static HearingSwitchSetBean parseSetHearingSwitch(byte[] data) {
        HearingSwitchSetBean bean = new HearingSwitchSetBean();
        ByteStringUtils.parse(data, 2, new ParseCallbackAdapter() {
            @Override
            public void onValue(byte type, int length, byte[] value) {
                // Same mapping as parseSetEnvironmentState: any entry whose first value byte is 0
                // or 1 sets the result.
                switch (value[0]) {
                    case 0x00:
                        bean.setResult(0);
                        break;
                    case 0x01:
                        bean.setResult(1);
                        break;
                    default:
                        break;
                }
            }
        });
        return bean;
    }

    /**
     * 设置助听器开关状态
     *
     * @param switchValue 助听器开关状态
     * @return byte[] data result
     */
    public static byte[] setHearingAidSwitchState(Byte switchValue) {
        // 2B3B010101
        return ByteStringUtils.concat(new byte[]{43,59}, new byte[]{1,1,switchValue});
    }

    /**
     * Starts an upload only when no packets are pending; otherwise it just swaps the callback and
     * returns, so the earlier upload must end with a type 0x03 reply or clearCache first.
     */
    public static void setHearingEnhanceEffect(byte type, byte[] data, EnhanceEffectCallBack enhanceEffectCallBack) {
        HearingLayer.callBack = enhanceEffectCallBack;
        if (!wrdcList.isEmpty()) {
            return;
        }
        sendModel = type;
        int pack = 542;
        // Packet count rounds up: 1200 bytes at 542 per packet give ceil(2.21) = 3 packets.
        int num = (int) Math.ceil((float) data.length / (float) pack);
        for (int i = 0; i < num; i++) {
            // Every packet is a full 542 bytes; the last one is zero-filled after the data, so
            // 1200 bytes leave 116 data bytes and 426 zeros in packet 3.
            byte[] packData = new byte[pack];
            for (int j = 0; j < pack; j++) {
                int index = i * pack + j;
                if (index >= data.length) {
                    break;
                }
                packData[j] = data[index];
            }
            wrdcList.add(packData);
        }
        Message message = Message.obtain(handler);
        Bundle obtain = new Bundle();
        obtain.putInt(HEARING_SEND_INDEX, 0);
        message.what = HEARING_SEND;
        message.setData(obtain);
        // handleMessage is called directly, so the first packet is built and handed to the
        // callback synchronously on the caller's thread; only the later ones go through the main
        // looper.
        handler.handleMessage(message);
    }

    /**
     * 发送增效一包的结构
     * @param id 参数
     * @param dataNum 包序号
     * @param totalNum 总包
     * @param data 数据
     * @return 数据包
     */
    public static byte[] setHearingEnhanceEffectState(byte id, byte dataNum, byte totalNum, byte[] data) {
        // The frame is the two header bytes, then 1, a big-endian length, id, totalNum, dataNum, a
        // big-endian CRC16 of the data, and finally the data.
        byte[] topByte = new byte[]{43, 61};
        // The length counts the five bytes id, totalNum, dataNum and the two CRC bytes plus the
        // data: a 542-byte packet gives 547 = 0x0223, written as 0x02, 0x23.
        int dataTotalLen = data.length + 5;
        byte[] start = ByteStringUtils.concat(topByte, new byte[] {1,UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (dataTotalLen >> 8))),
                UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (dataTotalLen & 0xFF)))
        ,id,totalNum,dataNum});
        // 计算CRC
        short crc16 = ByteStringUtils.crc16(data, data.length);
        LogUtils.d("CRC16=" + crc16);
        // The CRC covers only the data bytes and is split high byte first.
        byte[] crcByte = new byte[]{UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (crc16 >> 8))),
                UnsignedByte.toByte(UnsignedByte.toUnsignedByte((byte) (crc16 & 0xFF)))};

        return ByteStringUtils.concat(ByteStringUtils.concat(start,crcByte),data);
    }

    /**
     * 设置助听环境状态
     *
     * @param environmentState 助听环境状态
     * @return byte[] data result
     */
    public static byte[] setHearingEnvironmentState(Byte environmentState) {
        // 2B3F010101
        return ByteStringUtils.concat(new byte[]{43, 63}, new byte[]{1, 1, environmentState});
    }

    /**
     * Receives each framed packet ready to send: the first on the thread that called
     * setHearingEnhanceEffect, later ones and resends on the main thread.
     */
    public interface EnhanceEffectCallBack{
        /**
         * 发送数据回调
         * @param sendData 发送数据
         *
         * */
        void onSendData(byte[] sendData);
    }
}
