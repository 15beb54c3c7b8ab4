/*
 * Gathers the single-byte codes used to build and recognise device protocol messages: a
 * start-of-frame marker, service identifiers, type identifiers and per-feature command
 * identifiers, all as public static final constants with no state, methods or call order. Values
 * above 0x7F carry a (byte) cast because Java's byte is signed, so they are stored as negatives;
 * for example (byte) 0xA8 is 168 - 256 = -88. Many codes share a value, such as 0x01 for the
 * voice-recognition switch, device language set, OTA check, log list and device-management
 * service, so a byte alone doesn't identify one constant. A few codes are declared int and must be
 * narrowed before going into a byte field.
 */
package com.huawei.audiobluetooth.constant;

/**
 *
 * 通用命令常量池
 *
 */
public class Command {
    /**
     * 标识头
     */
    public static final byte SOF = 0x5A;

    /**
     * COMMAND_ID_IS_SUPPORT_EXTENDED
     * 查询是否支持拓展命令
     */
    public static final byte COMMAND_ID_IS_SUPPORT_EXTENDED = (byte) 0xA8;

    /**
     * COMMAND_ID_QUERY_PAIR
     * 查询已配对设备的命令id
     */
    public static final byte COMMAND_ID_QUERY_PAIR = (byte) 0x8F;

    /**
     * COMMAND_ID_STATE_PAIR
     * 添加或删除配对设备的命令id
     */
    public static final byte COMMAND_ID_STATE_PAIR = (byte) 0x90;

    /**
     * 配置类
     */
    public static final byte SERVICE_ID_MANAGEMENT_SERVICE = 0x0A;

    /**
     * 设备管理类
     */
    public static final byte SERVICE_ID_DEVICE_MANAGEMENT = 0x01;

    /**
     * 健康类
     */
    public static final byte SERVICE_ID_FITNESS = 0x07;

    /**
     * 语言类
     */
    public static final byte SERVICE_ID_LANGUAGE = 0x0C;

    /**
     * OTA类服务
     */
    public static final byte SERVICE_ID_OTA = 0x09;

    /**
     * 智慧业务ServiceID
     */
    public static final byte SERVICE_ID_INTELLIGENT_SERVICE_BUSINESS = 0x2B;

    /**
     * COMMAND_ID_GET_VOICE_RECOGNITION_SUPPORT
     * 查询语音识别的命令id
     */
    public static final byte COMMAND_ID_GET_VOICE_RECOGNITION_SUPPORT = 0x02;

    /**
     * COMMAND_ID_SET_VOICE_RECOGNITION_SWITCH
     * 设置语音识别的命令id
     */
    public static final byte COMMAND_ID_SET_VOICE_RECOGNITION_SWITCH = 0x01;

    /**
     * COMMAND_ID_GET_ANC_STATE_SWITCH
     * 查询主动降噪开关状态
     */
    public static final byte COMMAND_ID_GET_ANC_STATE_SWITCH = 0x05;

    /**
     * COMMAND_ID_SET_ANC_STATE_SWITCH
     * 设置主动降噪开关状态
     */
    public static final byte COMMAND_ID_SET_ANC_STATE_SWITCH = 0x04;

    /**
     * COMMAND_ID_ANC_SWITCH_CHANGE_NOTIFY
     * 主动降噪开关状态变更通知
     */
    public static final byte COMMAND_ID_ANC_SWITCH_CHANGE_NOTIFY = 0x03;

    /**
     * COMMAND_ID_GET_DEVICE_TIME
     * 获取设备时间
     */
    public static final byte COMMAND_ID_GET_DEVICE_TIME = 0x06;

    /**
     * COMMAND_ID_SET_DEVICE_TIME
     * 设置设备时间
     */
    public static final byte COMMAND_ID_SET_DEVICE_TIME = 0x05;

    /**
     * COMMAND_ID_SET_DEVICE_LANGUAGE
     * 设置设备语言
     */
    public static final byte COMMAND_ID_SET_DEVICE_LANGUAGE = 0x01;

    /**
     * COMMAND_ID_GET_DEVICE_LANGUAGE
     * 查询设备语言
     */
    public static final byte COMMAND_ID_GET_DEVICE_LANGUAGE = 0x02;

    /**
     * COMMAND_ID_FACTORY_RESET
     * 恢复出厂设置
     */
    public static final byte COMMAND_ID_FACTORY_RESET = 0x0D;

    /**
     * COMMAND_ID_GET_DEVICE_VERSION
     * 获取设备版本信号
     */
    public static final byte COMMAND_ID_GET_DEVICE_VERSION = 0x07;

    /**
     * COMMAND_ID_GET_ANC_MODE_LEVEL
     * 获取当前“通透模式”或“降噪强度”
     */
    public static final byte COMMAND_ID_GET_ANC_MODE_LEVEL = 0x07;

    /**
     * COMMAND_ID_OTA_CHECK
     * OTA升级检查
     */
    public static final byte COMMAND_ID_OTA_CHECK = 0x01;

    /**
     * COMMAND_ID_SET_ANC_MODE
     * 设置当前“通透模式”或“降噪强度”
     */
    public static final byte COMMAND_ID_SET_ANC_MODE = 0x06;

    /**
     * COMMAND_ID_OTA_PARAMS
     * 设备响应OTA可升级标记
     */
    public static final byte COMMAND_ID_OTA_PARAMS = 0x02;

    /**
     * COMMAND_ID_SET_ANC_LEVEL
     * 设置当前“通透模式”或“降噪强度”
     */
    public static final byte COMMAND_ID_SET_ANC_LEVEL = 0x08;

    /**
     * COMMAND_ID_OTA_REQUEST_NOTIFY
     * 应用向设备发送OTA固件传输通知
     */
    public static final byte COMMAND_ID_OTA_REQUEST_NOTIFY = 0x03;

    /**
     * COMMAND_ID_GET_DEVICE_BATTERY
     * 获取设备电量
     */
    public static final byte COMMAND_ID_GET_DEVICE_BATTERY = 0x08;

    /**
     * COMMAND_ID_DEVICE_BATTERY_NOTIFY
     * 设备电量上报
     */
    public static final byte COMMAND_ID_DEVICE_BATTERY_NOTIFY = 0x27;

    /**
     * COMMAND_ID_DEVICE_FEATURE
     * 设备特性
     */
    public static final byte COMMAND_ID_DEVICE_FEATURE = 0x30;

    /**
     * COMMAND_ID_OTA_FILE_TRANSFER
     * 应用向设备发送OTA文件信息
     */
    public static final byte COMMAND_ID_OTA_FILE_TRANSFER = 0x04;

    /**
     * COMMAND_ID_OTA_FILE_SIZE_NOTIFY
     * 应用向设备通知固件文件大小
     */
    public static final byte COMMAND_ID_OTA_FILE_SIZE_NOTIFY = 0x05;

    /**
     * COMMAND_ID_OTA_FILE_CHECK_RESULT_NOTIFY
     * 应用查询设备固件完整性校验结果
     */
    public static final byte COMMAND_ID_OTA_FILE_CHECK_RESULT_NOTIFY = 0x06;

    /**
     * COMMAND_ID_OTA_UPDATE_STATE_NOTIFY
     * 应用向设备通知升级状态
     */
    public static final byte COMMAND_ID_OTA_UPDATE_STATE_NOTIFY = 0x07;

    /**
     * COMMAND_ID_OTA_CANCEL
     * 应用向设备发送取消命令
     */
    public static final byte COMMAND_ID_OTA_CANCEL = 0x08;

    /**
     * COMMAND_ID_OTA_APP_STATE
     * 应用向设备通知应用自身OTA升级状态
     */
    public static final byte COMMAND_ID_OTA_APP_STATE = 0x09;

    /**
     * COMMAND_ID_OTA_DEVICE_OK_NOTIFY
     * 设备向APP发送设备OTA可升级通知
     */
    public static final byte COMMAND_ID_OTA_DEVICE_OK_NOTIFY = 0x0A;

    /**
     * 日志列表
     */
    public static final byte COMMAND_ID_LOG_LIST = 0x01;

    /**
     * 日志参数
     */
    public static final byte COMMAND_ID_LOG_PARAMS = 0x02;

    /**
     * 日志文件检查
     */
    public static final byte COMMAND_ID_LOG_FILE_CHECK = 0x03;

    /**
     * 日志文件请求
     */
    public static final byte COMMAND_ID_LOG_FILE_REQUEST = 0x04;

    /**
     * 日志文件通知
     */
    public static final byte COMMAND_ID_LOG_FILE_NOTIFY = 0x05;

    /**
     * 日志文件检查结果
     */
    public static final byte COMMAND_ID_LOG_FILE_CHECK_RESULT = 0x06;

    /**
     * COMMAND_ID_HERO_GESTURE_SLIP_GET
     * 获取当前手势滑动方式
     */
    public static final byte COMMAND_ID_HERO_GESTURE_SLIP_GET = 0x4B;

    /**
     * COMMAND_ID_SUPORT_DORA_SLIP_GET
     * 当前语音助理是否支持滑动跳转
     */
    public static final byte COMMAND_ID_SUPORT_DORA_SLIP_GET = 0x057;

    /**
     * COMMAND_ID_SET_ROC_TOUCH_BOARD
     * 设置降噪按钮功能
     */
    public static final byte COMMAND_ID_SET_ROC_TOUCH_BOARD = 0x2C;

    /**
     * COMMAND_ID_GET_ROC_TOUCH_BOARD
     * 获取降噪按钮功能
     */
    public static final byte COMMAND_ID_GET_ROC_TOUCH_BOARD = 0x2D;

    /**
     * COMMAND_ID_SET_PINCH
     * 设置input识别服务的动作指令
     */
    public static final byte COMMAND_ID_SET_PINCH = 0x20;

    /**
     * COMMAND_ID_GET_PINCH
     * 查询input识别服务的动作指令
     */
    public static final byte COMMAND_ID_GET_PINCH = 0x21;

    /**
     * Set code for energy saving. Its query partner below is this value plus one (0x1C then 0x1D),
     * and the slide, double-click, triple-click and call-volume pairs that follow use the same
     * set-then-get spacing.
     */
    public static final byte COMMAND_ID_SET_ENERGY_SAVING = 0x1C;

    /**
     * Query partner of the energy-saving set code, at 0x1D, which no other constant in this class
     * uses.
     */
    public static final byte COMMAND_ID_GET_ENERGY_SAVING = 0x1D;

    /**
     * Set code for slide at 0x1E, one below its query partner.
     */
    public static final byte COMMAND_ID_SET_SLIDE = 0x1E;

    /**
     * 0x1F is also the value of COMMAND_ID_SET_DOUBLE_CLICK_FUNCTION just below. A Java switch
     * can't hold two case labels with the same value, so code dispatching on the command byte has
     * to treat 0x1F as one case and use some other field to tell the two apart.
     */
    public static final byte COMMAND_ID_GET_SLIDE = 0x1F;

    /**
     * Shares 0x1F with COMMAND_ID_GET_SLIDE. This double-click pair runs 0x1F then 0x20, one step
     * above the slide pair.
     */
    public static final byte COMMAND_ID_SET_DOUBLE_CLICK_FUNCTION = 0x1F;

    /**
     * 0x20 is also COMMAND_ID_SET_PINCH, so this query and the pinch set command carry the same
     * command byte.
     */
    public static final byte COMMAND_ID_GET_DOUBLE_CLICK_FUNCTION = 0x20;

    /**
     * 0x25 is also COMMAND_ID_GET_WEARING_STATUS. This pair jumps to 0x25 and 0x26, while 0x21 to
     * 0x23 are held by COMMAND_ID_GET_PINCH and the call-volume pair.
     */
    public static final byte COMMAND_ID_SET_TRIPLE_CLICK_FUNCTION = 0x25;

    /**
     * 0x26 is also COMMAND_ID_EARPLUG_FIT_CHECK_SETTINGS, so a received 0x26 matches both
     * constants.
     */
    public static final byte COMMAND_ID_GET_TRIPLE_CLICK_FUNCTION = 0x26;

    /**
     * Set code for call volume at 0x22. Its query is 0x23, and no other constant in this class
     * uses either value.
     */
    public static final byte COMMAND_ID_SET_SMART_CALL_VOLUME = 0x22;

    /**
     * Query code, one above its set code. Its value 0x23 appears nowhere else in this class.
     */
    public static final byte COMMAND_ID_GET_SMART_CALL_VOLUME = 0x23;

    /**
     * COMMAND_ID_GET_WEARING_STATUS
     * 获取入耳检测结果
     */
    public static final byte COMMAND_ID_GET_WEARING_STATUS = 0x25;

    /**
     * COMMAND_ID_GET_DEVICES_BONDED
     * 查询对端设备蓝牙地址码
     */
    public static final byte COMMAND_ID_GET_DEVICES_BONDED = 0x31;

    /**
     * COMMAND_ID_PRIMARY_DEVICE_SETTING
     * 主设备设置(双连接)
     */
    public static final byte COMMAND_ID_PRIMARY_DEVICE_SETTING = 0x32;

    /**
     * COMMAND_ID_SINGLE_DEVICES_SETTING
     * 进出单连接设置(双连接)
     */
    public static final byte COMMAND_ID_SINGLE_DEVICES_SETTING = 0x33;

    /**
     * COMMAND_ID_GET_BT_MAIN_STATUS
     * 不同手机连接耳机后，发送命令获取副链接手机的耳机主状态 耳机->手机压包
     */
    public static final byte COMMAND_ID_GET_BT_MAIN_STATUS = 0x6A;

    /**
     * COMMAND_ID_CONNECTING_STATE
     * 不同手机连接耳机后，过一段时间发送此命令查询是否连接副链接加速 耳机->手机压包
     */
    public static final byte COMMAND_ID_CONNECTING_STATE = 0x34;

    /**
     * COMMAND_ID_LOCAL_ADDR
     * 不同手机连接耳机后，耳机发送此命令查询主链接蓝牙地址
     */
    public static final byte COMMAND_ID_LOCAL_ADDR = 0x35;

    /**
     * Set code for the double-connect switch. Its query partner is 0x2F, and neither 0x2E nor 0x2F
     * is reused by another constant here.
     */
    public static final byte COMMAND_ID_DOUBLE_CONNECT_SWITCH_SET = 0x2E;

    /**
     * Query partner of the double-connect set code, one above it.
     */
    public static final byte COMMAND_ID_DOUBLE_CONNECT_SWITCH_GET = 0x2F;
    /**
     * Shares 0x2D with COMMAND_ID_GET_ROC_TOUCH_BOARD. The value one below, 0x2C, belongs to the
     * ambient-sound query and COMMAND_ID_SET_ROC_TOUCH_BOARD, not to a setter for this constant.
     */
    public static final byte COMMAND_ID_GET_CONNECT_ABLITY = 0x2D;

    /**
     * COMMAND_ID_QUERY_AMBIENT_SOUND
     * 查询环境音信息上报开关
     */
    public static final byte COMMAND_ID_QUERY_AMBIENT_SOUND = 0x2C;

    /**
     * COMMAND_ID_HEART_BEAT
     * 心跳
     */
    public static final byte COMMAND_ID_HEART_BEAT = 0x4E;

    /**
     * COMMAND_ID_GET_DEVICE_TYPE_MODEL
     * 查询设备型号
     */
    public static final byte COMMAND_ID_GET_DEVICE_TYPE_MODEL = 0x0A;

    /**
     * COMMAND_ID_GET_BIG_VOLUME
     * 查询大音量开关
     */
    public static final byte COMMAND_ID_GET_BIG_VOLUME = (byte) 0x80;

    /**
     * COMMAND_ID_GET_BIG_VOLUME_NEW
     * 查询大音量开关
     */
    public static final byte COMMAND_ID_GET_BIG_VOLUME_NEW = (byte) 0x88;

    /**
     * COMMAND_ID_SET_BIG_VOLUME
     * 设置大音量开关
     */
    public static final byte COMMAND_ID_SET_BIG_VOLUME = (byte) 0x7F;

    /**
     * COMMAND_ID_GET_ENHANCED_MODE
     * 查询人声增强开关
     */
    public static final byte COMMAND_ID_GET_ENHANCED_MODE = (byte) 0x89;

    /**
     * COMMAND_ID_SET_BIG_VOLUME_NEW
     * 设置大音量开关
     */
    public static final byte COMMAND_ID_SET_BIG_VOLUME_NEW = (byte) 0x87;

    /**
     * COMMAND_ID_GET_BIG_DATE_CAPABILITY
     * 查询状态
     */
    public static final byte COMMAND_ID_GET_BIG_DATE_CAPABILITY = 0x0E;

    /**
     * COMMAND_ID_GET_BIG_DATE_VALE
     * 查询值
     */
    public static final byte COMMAND_ID_GET_BIG_DATE_VALE = 0x0D;

    /**
     * OTA命令字节3状态，检测结果
     */
    public static final byte STATE_ON_ZERO = 0X00;

    /**
     * SILK耳机音量检测开关设置上报ID
     */
    public static final byte COMMAND_ID_VOLUME_DETECT = 0x37;

    /**
     * Harmony车机互联耳机语音助手开关查询
     */
    public static final byte COMMAND_ID_TIGER_SWITCH_CHECK = 0x38;

    /**
     * Harmony车机互联耳机语音助手开关设置
     */
    public static final byte COMMAND_ID_TIGER_SWITCH_SET = 0x39;

    /**
     * 获取听力补充环境检测数值
     */
    public static final byte COMMAND_ID_HEARING_AID_SWITCH_GET = 0x3A;

    /**
     * Hearing-aid codes run from 0x3A to 0x3F in get-then-set pairs. Each set code is its query
     * code plus one, the reverse of the energy-saving and slide pairs above, where the set code
     * comes first.
     */
    public static final byte COMMAND_ID_HEARING_AID_SWITCH_SET = 0x3B;

    /**
     * Query code for the enhancement effect. The unsuffixed name is the query, and its setter is
     * the _SET constant at 0x3D.
     */
    public static final byte COMMAND_ID_HEARING_AID_ENHANCE_EFFECT = 0x3C;

    /**
     * Setter at 0x3D, one above its query 0x3C.
     */
    public static final byte COMMAND_ID_HEARING_AID_ENHANCE_EFFECT_SET = 0x3D;

    /**
     * Environment query at 0x3E. As with the other two hearing-aid pairs, its setter is this value
     * plus one.
     */
    public static final byte COMMAND_ID_HEARING_AID_ENVIRONMENT = 0x3E;

    /**
     * 0x3F closes the hearing-aid block. None of the six values from 0x3A to 0x3F is reused by
     * another constant in this class.
     */
    public static final byte COMMAND_ID_HEARING_AID_ENVIRONMENT_SET = 0x3F;

    /**
     * 获取LpHifi能力以及当前状态的命令字
     */
    public static final byte COMMAND_ID_GET_32K_HD_SOC_SWITCH_STATE = 0x46;

    /**
     * 设置LpHifi状态的命令字
     */
    public static final byte COMMAND_ID_SET_32K_HD_SOC_SWITCH_STATE = 0x45;

    /**
     * 设置EQ调节
     */
    public static final byte COMMAND_ID_EQ_ADJUST_SET = 0x49;

    /**
     * 查询EQ调节
     */
    public static final byte COMMAND_ID_EQ_ADJUST_QUERY = 0x4A;

    /**
     * 获取NOISE_CONTROL命令字节
     */
    public static final byte COMMAND_ID_GET_NOISE_CONTROL = 0x19;
    /**
     * 设置NOISE_CONTROL命令字节
     */
    public static final byte COMMAND_ID_SET_NOISE_CONTROL = 0x18;
    /**
     * 获取静音模式自动接听呼叫命令字节
     */
    public static final byte COMMAND_ID_GET_SMART_PASS_THROUGH = (byte) 0x8E;
    /**
     * 设置静音模式自动接听呼叫命令字节
     */
    public static final byte COMMAND_ID_SET_SMART_PASS_THROUGH = (byte) 0x8D;
    /**
     * 设置风噪侧插提醒开关
     */
    public static final byte COMMAND_ID_SET_WIND_MODE = (byte) 0x94;
    /**
     * 查询风噪侧插提醒开关
     */
    public static final byte COMMAND_ID_GET_WIND_MODE = (byte) 0x95;
    /**
     * 设置健康实时模式
     */
    public static final byte COMMAND_ID_HEALTH_REAL_MODE_SET = (byte) 0x81;
    /**
     * 查询健康实时模式
     */
    public static final byte COMMAND_ID_HEALTH_REAL_MODE_GET = (byte) 0x82;
    /**
     * 健康心跳
     */
    public static final byte COMMAND_ID_HEALTH_HEARTBEAT = (byte) 0x83;
    /**
     * 实时数据上报
     */
    public static final byte COMMAND_ID_HEALTH_REAL_DATA_REPORT = (byte) 0x84;
    /**
     * 健康数据通知
     */
    public static final byte COMMAND_ID_HEALTH_DATA_NOTIFY = (byte) 0x84;
    /**
     * 健康历史数据查询
     */
    public static final byte COMMAND_ID_HEALTH_HISTORY_DATA_QUERY = (byte) 0x85;
    /**
     * 健康历史数据上报
     */
    public static final byte COMMAND_ID_HEALTH_HISTORY_DATA_REPORT = (byte) 0x86;
    /**
     * 心率测量功能开关设置
     */
    public static final byte COMMAND_ID_HEART_RATE_MEASURE_SWITCH_SET = (byte) 0x9F;
    /**
     * 心率测量功能开关查询
     */
    public static final byte COMMAND_ID_HEART_RATE_MEASURE_SWITCH_GET = (byte) 0xA0;
    /**
     * 体温测量功能开关设置
     */
    public static final byte COMMAND_ID_TEMPERATURE_MEASURE_SET = (byte) 0x9D;
    /**
     * 查询体温测量功能开关
     */
    public static final byte COMMAND_ID_TEMPERATURE_MEASURE_GET = (byte) 0x9E;
    /**
     * 设置左右耳识别开关
     */
    public static final byte COMMAND_ID_SET_LEFTRIGHT_EAR_EARRECOGNITION = (byte) 0x99;
    /**
     * 查询左右耳识别功能开关
     */
    public static final byte COMMAND_ID_GET_LEFTRIGHT_EAR_EARRECOGNITION = (byte) 0x9A;

    /**
     * 心率测量功能开始检测开关
     */
    public static final byte COMMAND_ID_HEALTH_START_DETECT_ONCE = (byte) 0x9B;

    /**
     * 测量结果上报
     */
    public static final byte COMMAND_ID_HEALTH_DETECT_ONCE_REPORT = (byte) 0x9C;

    /**
     * 查询PinchChat能力的命令ID
     */
    public static final byte COMMAND_ID_PINCH_CHAT_CAP = (byte) 0x62;
    /**
     * 设置音乐模式类型
     */
    public static final byte COMMAND_ID_MUSIC_MODE_SET = (byte) 0x52;
    /**
     * 查询音乐模式类型
     */
    public static final byte COMMAND_ID_MUSIC_MODE_GET = (byte) 0x53;
    /**
     * 音乐开关
     */
    public static final byte COMMAND_ID_MUSIC_ON_OFF = 0x54;
    /**
     * 音乐数据
     */
    public static final byte COMMAND_ID_MUSIC_DATA = 0x55;
    /**
     * 音乐FM和收藏状态
     */
    public static final byte COMMAND_ID_MUSIC_FM_AND_FAVORITE_STATE = 0x5B;
    /**
     * 音乐FM和收藏数据
     */
    public static final byte COMMAND_ID_MUSIC_FM_AND_FAVORITE_DATA = 0x5C;
    /**
     * 翻译数据内容
     */
    public static final byte COMMAND_ID_TRANSLATE_DATA_CONTENT = (byte) 0x4F;

    /**
     * 设置对讲状态（打开、停止、退出、发送、接收）
     */
    public static final byte COMMAND_ID_SET_PINCH_CHAT_STATE = (byte) 0x63;

    /**
     * 查询对讲状态
     */
    public static final byte COMMAND_ID_GET_PINCH_CHAT_STATE = (byte) 0x64;

    /**
     * 设置密码保护（设置密码保护对讲）
     */
    public static final byte COMMAND_ID_PINCH_CHAT_SET_PWD_PROTECT_STATE = (byte) 0x65;

    /**
     * 查询密码保护（查询对讲是否需要密码保护）
     */
    public static final byte COMMAND_ID_PINCH_CHAT_GET_PWD_PROTECT_STATE = (byte) 0x66;

    /**
     * 录音的发送和接收（耳机录取消息和耳机取消息通知APP去播放，音频走耳机 耳机->手机压包）
     */
    public static final byte COMMAND_ID_PINCH_CHAT_RECORD_CMD = (byte) 0x67;

    /**
     * 录音的发送（APP录制的消息发送消息发送到耳机，音频类型由APP决定）
     */
    public static final byte COMMAND_ID_PINCH_CHAT_SEND_CMD = (byte) 0x68;

    /**
     * 查询HD开关
     */
    public static final byte TYPE_ID_HD_SWITCH_GET = 0x02;

    /**
     * 设置HD开关及查询支持情况
     */
    public static final byte TYPE_ID_HD_SWITCH_SET_SUPPORT_GET = 0x01;

    /**
     * 设置HD开关
     */
    public static final int COMMAND_ID_HD_SWITCH_SET = -94;

    /**
     * 查询HD开关支持情况
     */
    public static final int COMMAND_ID_HD_SWITCH_SUPPORT_GET = -93;

    /**
     * 大耳机获取耳塞佩戴方案
     */
    public static final byte COMMAND_ID_GET_LARGE_EAR_MODE = (byte) 0x6E;

    /**
     * 大耳机配置耳塞佩戴方案
     */
    public static final byte COMMAND_ID_SET_LARGE_EAR_MODE = (byte) 0x6D;


    /**
     * 查询降噪参数
     */
    public static final int COMMAND_QUERY_NR_PARAMETERS = 0x7F;

    /**
     * 设置降噪参数
     */
    public static final int COMMAND_SET_NR_PARAMETERS = 0x80;

    /**
     * 静默升级状态查询
     */
    public static final byte COMMAND_ID_SILENT_UPGRADE_QUERY = 0x70;

    /**
     * 静默升级状态设置
     */
    public static final byte COMMAND_ID_SILENT_UPGRADE_SET = 0x6F;

    /**
     * 设置定频触控游戏低延迟命令字节
     */
    public static final byte COMMAND_ID_GAME_LOW_LATENCY = 0x6C;

    /**
     * VOCIE ENHANCE
     */
    /**
     * 获取人声增强命令字节
     */
    public static final byte COMMAND_ID_GET_VOICE_ENHANCE_SWITCH_STATE = 0x42;
    /**
     * 设置人声增强命令字节
     */
    public static final byte COMMAND_ID_SET_VOICE_ENHANCE_SWITCH_STATE = 0x41;
    /**
     * 查询设备记录命令
     */
    public static final byte COMMAND_ID_GET_DEVICE_RECORD = 0x7C;
    /**
     * 查询设备记录命令（V3）
     */
    public static final byte COMMAND_ID_GET_DEVICE_RECORD_V3 = (byte) 0x97;
    /**
     * 历史数据类型1
     */
    public static final int COMMAND_HISTORY_DATA_TYPE_1 = 1;
    /**
     * 历史数据类型2
     */
    public static final int COMMAND_HISTORY_DATA_TYPE_2 = 2;
    /**
     * 同步数据计数
     */
    public static final byte COMMAND_TYPE_GLASS_DATA_COUNT = 2;
    /**
     * 同步数据结束
     */
    public static final byte COMMAND_TYPE_GLASS_DATA_FINISH = 3;
    /**
     * 数据长度4字节
     */
    public static final byte COMMAND_LENGTH_GLASS_DATA_FOUR = 4;
    /**
     * 数据长度1字节
     */
    public static final byte COMMAND_LENGTH_GLASS_DATA_ONE = 1;

    /**
     * Glass能力集字段
     */
    public static final byte COMMAND_ID_GLASS_ABILITY = 0x7C;
    /**
     * Glass真灭屏设置/查询字段
     */
    public static final byte COMMAND_ID_GLASS_REDUCE = 0X07A;
    /**
     * Glass获取/上报数据字段
     */
    public static final byte COMMAND_ID_GLASS_HISTORY_DATA = 0X075;
    /**
     * Glass设置长按的功能
     */
    public static final byte COMMAND_ID_GLASS_SWITCH_SETTING = 0X076;
    /**
     * Glass查询长按的功能
     */
    public static final byte COMMAND_ID_GLASS_SWITCH_QUERY = 0X077;
    /**
     * Glass设置眼镜拍照和录像的持续时间
     */
    public static final byte COMMAND_ID_GLASS_SWITCH_DURATION_SETTING = 0X079;
    /**
     * Glass设置总开关
     */
    public static final byte COMMAND_ID_GLASS_HISTORY_DATA_SWITCH_SET = 0X074;
    /**
     * Glass设置二级开关
     */
    public static final byte COMMAND_ID_GLASS_DATA_SWITCH_SET = 0X071;

    /**
     * Glass删除历史数据。
     */
    public static final byte COMMAND_ID_GLASS_HISTORY_DATA_DELETE = 0x07b;
    /**
     * Glass数据头。
     */
    public static final byte COMMAND_ID_GLASS_DATA_HEAD = 0X073;
    /**
     * Glass数据心跳。
     */
    public static final byte COMMAND_ID_GLASS_DATA_HEARTBEAT = 0X072;
    /**
     * 设备列表上报
     */
    public static final byte COMMAND_ID_DEVICE_LIST_REPORT = 0X036;
    /**
     * 控制字段：开始
     */
    public static final byte CONTROL_START = 0x01;
    /**
     * 控制字段：进行中
     */
    public static final byte CONTROL_ING = 0x02;
    /**
     * 控制字段：结束
     */
    public static final byte CONTROL_END = 0x03;
    /**
     * 控制字段：全部
     */
    public static final byte CONTROL_ALL = 0X00;

    /**
     * Wear detection switch set
     */
    public static final byte COMMAND_ID_SET_SMART_WEAR_DETECTION = 0x10;

    /**
     * Wear detection switch query
     */
    public static final byte COMMAND_ID_GET_SMART_WEAR_DETECTION = 0x11;

    /**
     * In-ear Detection Result Reporting ID
     */
    public static final byte COMMAND_ID_EARPLUG_FIT_CHECK_SETTINGS = 0x26;

    /**
     * In-ear Detection Result Reporting
     */
    public static final byte COMMAND_ID_EARPLUG_FIT_CHECK_RESULT_REPORT = 0x27;

    /**
     * Query Intelligent Scene Switch Status Command ID
     */
    public static final byte COMMAND_ID_ANC_INTELLIGENT_SCENES = 0x2B;

    /**
     * Query Noise Reduction Mode ID
     */
    public static final byte COMMAND_ID_QUERY_NOISE_REDUCTION_MODE = 0x2A;

    /**
     * Health current data
     */
    public static final byte COMMAND_ID_HEALTH_CURRENT_DATA = (byte) 0xA1;

    /**
     * 设置健康提醒功能命令
     */
    public static final byte COMMAND_ID_SET_HEALTH_ALERTS = 0x60;

    /**
     * 获取健康提醒功能命令
     */
    public static final byte COMMAND_ID_GET_HEALTH_ALERTS = 0x61;

    /**
     * 耳机声音状态查询
     */
    public static final byte COMMAND_ID_GET_HEADSET_SOUND_STATE = 0X5E;

    /**
     * 耳机声音状态设置
     */
    public static final byte COMMAND_ID_SET_HEADSET_SOUND_STATE = 0X5D;

    /**
     * Sits at 0x5F, directly after the headset sound set/query pair 0x5D and 0x5E, and no other
     * constant uses this value.
     */
    public static final byte COMMAND_ID_GET_HEADSET_INNER_CONNECT_STATE = 0X5F;

    /**
     * 设置双手势轻点操作
     */
    public static final byte COMMAND_ID_SET_LIGHT_HOLD = -110;

    /**
     * 查询双手势轻点操作
     */
    public static final byte COMMAND_ID_GET_LIGHT_HOLD = -109;

    /**
     * 查询合盖提醒命令字
     */
    public static final byte COMMAND_ID_GET_CLOSE_COVER_REMIND = 127;
    /**
     * 设置智能问候功能开关
     */
    public static final byte COMMAND_ID_SET_SMART_GREETING = 14;
    /**
     * 设置长按自定义功能
     */
    public static final byte COMMAND_ID_SET_LONG_PRESS = 0x16;
    /**
     * 查询长按自定义功能
     */
    public static final byte COMMAND_ID_GET_LONG_PRESS = 0x17;
    /**
     * 提示音语言切换
     */
    public static final byte COMMAND_ID_SET_DEVICE_PROMPT_TONE_LANGUAGE = 0X50;
    /**
     * 提示音语言查询
     */
    public static final byte COMMAND_ID_QUERY_DEVICE_PROMPT_TONE_LANGUAGE = 0X51;
    /**
     * 查询智能问候功能开关
     */
    public static final byte COMMAND_ID_GET_SMART_GREETING = 0x0F;
    /**
     * 设置设备的休眠时间
     */
    public static final byte COMMAND_ID_DORMANT_TIME_SET = 0X47;
    /**
     * 获取设备的休眠时间
     */
    public static final byte COMMAND_ID_DORMANT_TIME_GET = 0X48;
    /**
     * 上传设备记录
     */
    public static final byte COMMAND_ID_UPLOAD_DEVICE_RECORD = 0X7D;
    /**
     * Upload code for the V3 device record. It is one above COMMAND_ID_GET_DEVICE_RECORD_V3
     * (0x97), matching the plain pair 0x7C and 0x7D, and as a signed byte it holds 152 - 256 =
     * -104.
     */
    public static final byte COMMAND_ID_UPLOAD_DEVICE_RECORD_V3 = (byte) 0X98;

    /**
     * 毫秒时间戳长度
     */
    public static final int MILLISECOND_TIMESTAMP_LENGTH = 13;
    /**
     * Holds 0x2B, the same value as SERVICE_ID_INTELLIGENT_SERVICE_BUSINESS and
     * COMMAND_ID_ANC_INTELLIGENT_SCENES. A frame built with either service constant therefore
     * carries the same service byte.
     */
    public static final byte SERVICE_ID_HD_SWITCH = 0x2B;
    /**
     * Query code for translate mode, one above its set code 0x4C. The value 0x4D is used by no
     * other constant.
     */
    public static final byte COMMAND_ID_GET_TRANSLATE_MODE = 0X4D;
    /**
     * Set code at 0x4C. The translation-related codes 0x4C, 0x4D and
     * COMMAND_ID_TRANSLATE_DATA_CONTENT (0x4F) leave 0x4E between them, which is held by
     * COMMAND_ID_HEART_BEAT.
     */
    public static final byte COMMAND_ID_SET_TRANSLATE_MODE = 0X4C;

}
