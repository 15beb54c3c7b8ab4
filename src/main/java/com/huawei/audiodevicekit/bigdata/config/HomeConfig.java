/*
 * Defines the home page's tracking event codes as public static final String constants, with no
 * methods or instance state, so callers only read a field and pass its value on. Each value is an
 * eight-digit string starting with 01; ENTER and ENTRY names use 011, LEAVE uses 012, CLICK and
 * QUERY use 013, and KEY_STARTUP_SOURCE and PASSIVE use 014. Matching enter and leave codes share
 * their last five digits, as 01103001 and 01203001. Some names share one string, such as
 * CLICK_ROC_SETTING_RESULT and CLICK_CARD_SETTINGS, so the value cannot tell them apart. These
 * compile-time constants are inlined into callers, so a changed value needs those callers
 * recompiled.
 */
package com.huawei.audiodevicekit.bigdata.config;

/**
 * 首页避免重复定义埋点
 */
public class HomeConfig {
    /**
     * 进入蓝牙界面未连接状态
     */
    public static final String ENTER_NOT_CONNECT = "01101001";

    /**
     * 进入蓝牙界面已连接状态
     */
    public static final String ENTER_CONNECTED = "01101002";

    /**
     * 进入蓝牙界面连接中状态
     */
    public static final String ENTER_CONNECTING = "01101003";

    /**
     * 双击耳机动态降噪
     */
    public static final String ENTER_REDUCTION_NOISE_DYNAMIC = "01103001";

    /**
     * 双击耳机轻度降噪
     */
    public static final String ENTER_REDUCTION_NOISE_MILD = "01103002";

    /**
     * 双击耳机平衡降噪
     */
    public static final String ENTER_REDUCTION_NOISE_EQUILIBRIUM = "01103003";

    /**
     * 双击耳机深度降噪
     */
    public static final String ENTER_REDUCTION_NOISE_DEPTH = "01103004";

    /**
     * 双击耳机提示关
     */
    public static final String ENTER_REDUCTION_NOISE_CLOSE = "01103005";

    /**
     * 双击耳机同声传译提升vocal开
     */
    public static final String ENTER_TRANS_ENHANCED_VOCAL_ON = "01103006";

    /**
     * 双击耳机同声传译提升vocal关
     */
    public static final String ENTER_TRANS_ENHANCED_VOCAL_OFF = "01103007";

    /**
     * 双击耳机仅降噪
     */
    public static final String ENTER_NOISE_REDUCTION_ONLY = "01103008";

    /**
     * 双击耳机仅同声传译
     */
    public static final String ENTER_TRANS_ONLY = "01103009";

    /**
     * 离开界面双击耳机仅降噪
     */
    public static final String LEAVE_NOISE_REDUCTION_ONLY = "01203008";

    /**
     * 离开界面双击耳机仅同声传译
     */
    public static final String LEAVE_TRANS_ONLY = "01203009";

    /**
     * 进入界面盒子的电量
     */
    public static final String ENTER_BOX_BATTERY = "01102003";

    /**
     * 进入界面左耳的电量
     */
    public static final String ENTER_LEFT_BATTERY = "01102001";

    /**
     * 进入界面右耳的电量
     */
    public static final String ENTER_RIGHT_BATTERY = "01102002";

    /**
     * 进入界面单耳的电量
     */
    public static final String ENTER_SINGLE_BATTERY = "01102004";

    /**
     * 降噪模式开关页面进入按钮打开
     */
    public static final String ENTER_NOISE_REDUCTION_ON = "01105001";

    /**
     * 降噪模式开关页面进入按钮关闭
     */
    public static final String ENTER_NOISE_REDUCTION_OFF = "01105002";

    /**
     * 降噪模式开关页面进入防风噪开
     */
    public static final String ENTER_WIND_NOISE_ON = "01134001";

    /**
     * 降噪模式开关页面进入防风噪关
     */
    public static final String ENTER_WIND_NOISE_OFF = "01134002";

    /**
     * 进入界面默认音效
     */
    public static final String ENTER_EQ_DEFAULT_SOUND_EFFECT = "01122001";

    /**
     * 进入界面低音增强
     */
    public static final String ENTER_EQ_BASS_ENHANCEMENT = "01122002";

    /**
     * 进入界面高音增强
     */
    public static final String ENTER_EQ_TREBLE_ENHANCEMENT = "01122003";

    /**
     * 手势引导入口-进入
     */
    public static final String ENTRY_GESTURE_GUIDANCE = "01114001";

    /**
     * 听力优化答题入口-进入
     */
    public static final String ENTRY_HEARING_OPTIMIZATION = "01115001";

    /**
     * 进入双连连接的客户端标识
     */
    public static final String ENTRY_DUAL_CONNECTION_CONNECTED_DEVICE_MODELS = "01116001";

    /**
     * 进入双连未连接的客户端标识（取已配对最近标识）
     */
    public static final String ENTRY_DUAL_CONNECTION_NOT_CONNECTED_DEVICE_MODELS = "01116002";

    /**
     * 进入双连配对的客户端标识数量
     */
    public static final String ENTRY_DUAL_CONNECTION_CONNECTED_DEVICE_NUM = "01116003";

    /**
     * 清洁保养入口-进入
     */
    public static final String ENTRY_HEADPHONE_CLEANING = "01117001";

    /**
     * -进入清洁保养引导入口-启动动画
     */
    public static final String ENTRY_HEADPHONE_CLEANING_START_APP = "01117001";

    /**
     * 耳机健康入口-进入
     */
    public static final String ENTRY_HEADPHONE_HEALTH = "01118001";

    /**
     * NPS隐私条款弹窗通知-进入
     */
    public static final String ENTER_NPS_PRIVACY_AGREEMENT_NOTIFICATION = "01119001";

    /**
     * NPS评分通知-进入
     */
    public static final String ENTER_NPS_NOTIFICATION = "01119002";

    /**
     * 启动来源
     */
    public static final String KEY_STARTUP_SOURCE = "01401001";

    /**
     * 同声传译提升vocal开
     */
    public static final String CLICK_TRANS_ENHANCED_VOCAL_ON = "01303010";

    /**
     * 同声传译提升vocal关
     */
    public static final String CLICK_TRANS_ENHANCED_VOCAL_OFF = "01303011";

    /**
     * 双击动态降噪
     */
    public static final String CLICK_REDUCTION_NOISE_DYNAMIC = "01303005";

    /**
     * 主动降噪开关按钮
     */
    public static final String CLICK_ACTIVE_NOISE_REDUCTION = "01304001";
    /**
     * 轻度降噪
     */
    public static final String CLICK_REDUCTION_NOISE_MILD = "01303006";

    /**
     * 平衡降噪
     */
    public static final String CLICK_REDUCTION_NOISE_EQUILIBRIUM = "01303007";

    /**
     * 深度降噪
     */
    public static final String CLICK_REDUCTION_NOISE_DEPTH = "01303008";

    /**
     * 降噪--透传
     */
    public static final String CLICK_NOISE_REDUCTION_TRANS = "01303003";

    /**
     * 降噪--取消
     */
    public static final String CLICK_REDUCTION_NOISE_CANCEL = "01303009";

    /**
     * 降噪按钮点击-打开
     */
    public static final String CLICK_NOISE_REDUCTION = "01303001";

    /**
     * 降噪按钮点击-关闭
     */
    public static final String CLICK_NOISE_REDUCTION_CLOSE = "01303002";

    /**
     * 降噪模式按钮开关关闭
     */
    public static final String CLICK_NOISE_REDUCTION_OFF = "01305002";

    /**
     * 降噪模式按钮开关打开
     */
    public static final String CLICK_NOISE_REDUCTION_ON = "01305001";

    /**
     * 防风噪开启
     */
    public static final String CLICK_WIND_NOISE_ON = "01334001";

    /**
     * 防风噪关闭
     */
    public static final String CLICK_WIND_NOISE_OFF = "01334002";

    /**
     * 点击音效
     */
    public static final String CLICK_EQ_SOUND_EFFECT = "01322001";

    /**
     * 点击默认音效
     */
    public static final String CLICK_EQ_DEFAULT_SOUND_EFFECT = "01322002";

    /**
     * 点击低音增强
     */
    public static final String CLICK_EQ_BASS_ENHANCEMENT = "01322003";

    /**
     * 点击高音增强
     */
    public static final String CLICK_EQ_TREBLE_ENHANCEMENT = "01322004";

    /**
     * 点击音效--取消
     */
    public static final String CLICK_EQ_SOUND_EFFECT_CANCEL = "01322005";

    /**
     * 查询耳机电量成功
     */
    public static final String QUERY_BATTERY_SUCCESS = "01302001";

    /**
     * 查询耳机电量失败
     */
    public static final String QUERY_BATTERY_FAIL = "01302002";

    /**
     * 离开界面降噪模式开关关闭
     */
    public static final String LEAVE_NOISE_REDUCTION_OFF = "01205002";

    /**
     * 离开界面降噪模式开关打开
     */
    public static final String LEAVE_NOISE_REDUCTION_ON = "01205001";

    /**
     * 离开界面防风噪开
     */
    public static final String LEAVE_WIND_NOISE_ON = "01234001";

    /**
     * 离开界面防风噪关
     */
    public static final String LEAVE_WIND_NOISE_OFF = "01234002";

    /**
     * 离开界面默认音效
     */
    public static final String LEAVE_EQ_DEFAULT_SOUND_EFFECT = "01222001";

    /**
     * 离开界面低音增强
     */
    public static final String LEAVE_EQ_BASS_ENHANCEMENT = "01222002";

    /**
     * 离开界面高音增强
     */
    public static final String LEAVE_EQ_TREBLE_ENHANCEMENT = "01222003";

    /**
     * 离开界面双击耳机同声传译提升vocal开
     */
    public static final String LEAVE_TRANS_ENHANCED_VOCAL_ON = "01203006";

    /**
     * 离开界面双击耳机同声传译提升vocal关
     */
    public static final String LEAVE_TRANS_ENHANCED_VOCAL_OFF = "01203007";

    /**
     * 离开界面双击耳机动态降噪
     */
    public static final String LEAVE_REDUCTION_NOISE_DYNAMIC = "01203001";

    /**
     * 离开界面双击耳机轻度降噪
     */
    public static final String LEAVE_REDUCTION_NOISE_MILD = "01203002";

    /**
     * 离开界面双击耳机平衡降噪
     */
    public static final String LEAVE_REDUCTION_NOISE_EQUILIBRIUM = "01203003";

    /**
     * 离开界面双击耳机深度降噪
     */
    public static final String LEAVE_REDUCTION_NOISE_DEPTH = "01203004";

    /**
     * 离开界面双击耳机提示关
     */
    public static final String LEAVE_REDUCTION_NOISE_CLOSE = "01203005";

    /**
     * 离开界面盒子的电量
     */
    public static final String LEAVE_BOX_BATTERY = "01202003";

    /**
     * 离开界面左耳的电量
     */
    public static final String LEAVE_LEFT_BATTERY = "01202001";

    /**
     * 离开界面右耳的电量
     */
    public static final String LEAVE_RIGHT_BATTERY = "01202002";

    /**
     * 离开界面单耳的电量
     */
    public static final String LEAVE_SINGLE_BATTERY = "01202004";

    /**
     * 点击连接设备
     */
    public static final String CLICK_CONNECT_THE_DEVICE = "01316003";

    /**
     * 点击断开设备连接
     */
    public static final String CLICK_DISCONNECTED_DEVICE = "01316004";

    /**
     * 点击重新连接
     */
    public static final String CLICK_RECONNECT = "01323001";

    /**
     * 离开界面双连接已连接设备
     */
    public static final String LEAVE_DUAL_CONNECTION_CONNECTED_DEVICE_MODELS = "01216001";

    /**
     * 离开界面双连接未连接设备
     */
    public static final String LEAVE_DUAL_CONNECTION_NOT_CONNECTED_DEVICE_MODELS = "01216002";

    /**
     * 离开界面双连接已连接设备数量
     */
    public static final String LEAVE_DUAL_CONNECTION_CONNECTED_DEVICE_NUM = "01216003";

    /**
     * 离开蓝牙界面未连接状态
     */
    public static final String LEAVE_NOT_CONNECT = "01201001";

    /**
     * 离开蓝牙界面已连接状态
     */
    public static final String LEAVE_CONNECTED = "01201002";

    /**
     * 离开蓝牙界面连接中状态
     */
    public static final String LEAVE_CONNECTING = "01201003";

    /**
     * 健康关怀-获取运动状态
     */
    public static final String PASSIVE_HEALTH_CARE_GET_SPORT_STATUS = "01449011";

    /**
     * Second code in the 014490 passive health-care series, taking 012 right after the
     * sport-status code's 011. Like the other PASSIVE codes it starts with 014, the same prefix as
     * KEY_STARTUP_SOURCE, and not 011, 012 or 013, which the enter, leave and click codes use. A
     * new code in this series has to avoid 011 to 014, because the four PASSIVE constants here
     * already use them.
     */
    public static final String PASSIVE_HEALTH_CARE_IS_SUPPORT_HEALTH_APP = "01449012";

    /**
     * Takes 013 in the 014490 series, between the two neighbouring PASSIVE codes. It has no enter
     * or leave partner in this class, unlike the 011 and 012 codes, which pair by their trailing
     * digits. Because the value is inlined wherever it is read, renumbering it only changes the
     * string logged by classes that are recompiled afterwards.
     */
    public static final String PASSIVE_HEALTH_CARE_UNBINDING = "01449013";

    /**
     * Closes the 014490 run at 014, so the four PASSIVE_HEALTH_CARE constants hold 011 to 014 in
     * file order. Reusing one of these numbers for a new constant would make two names log the
     * same string, as already happens elsewhere in this class, for example with
     * CLICK_ROC_SETTING_RESULT and CLICK_CARD_SETTINGS.
     */
    public static final String PASSIVE_HEALTH_CARE_IS_BIND_SUCCESS = "01449014";

    /**
     * 点击小艺翻译
     */
    public static final String CLICK_XIAOYI_TRANSLATION_RESULT = "01328001";

    /**
     * 点击ROC设置
     */
    public static final String CLICK_ROC_SETTING_RESULT = "01320001";

    /**
     * 点击卡片设置
     */
    public static final String CLICK_CARD_SETTINGS = "01320001";

    /**
     * 点击快捷操作
     */
    public static final String CLICK_SHORTCUT_OPERATIONS = "01306001";

    /** 点击固件升级 */
    public static final String CLICK_FIRMWARE_UPDATE = "01311001";

    /** 点击帮助与反馈 */
    public static final String CLICK_HELP = "01310001";

    /** 点击设置 */
    public static final String CLICK_SETTING = "01312001";

    /** 点击查找耳机 */
    public static final String CLICK_FIND_HEADSETS = "01313001";

    /** 点击了解手势 */
    public static final String CLICK_UNDERSTANDING_GESTURES = "01314001";

    /** 点击手势介绍---我知道了 */
    public static final String CLICK_GOT_IT = "01314002";

    /** 点击耳机佩戴检测：点击 */
    public static final String CLICK_WEAR_DETECTION = "01309001";

    /** 点击入耳检测 */
    public static final String CLICK_EARPLUG_DETECTION = "01308001";

    /** 点击高音质 */
    public static final String CLICK_HIGH_QUALITY = "01307001";

    /** 点击耳机保养指引---如何保养 */
    public static final String CLICK_HOW_TO_CLEAN = "01317001";

    /** 点击耳机保养指引---我知道了 */
    public static final String CLICK_HEADPHONE_CLEANING_GOT_IT = "01317002";

    /** 点击耳机健康指引--查看详情 */
    public static final String CLICK_VIEW_DETAILS = "01318001";

    /** 点击耳机健康指引--我知道了 */
    public static final String CLICK_HEADPHONE_HEALTH_TIPS_GOT_IT = "01318002";

    /** 速记提醒-进入 */
    public static final String CLICK_QUICK_REMINDER_ENTY_RESULT = "01321003";

    /** 智能听觉模式-速记提醒 */
    public static final String CLICK_SMART_LISTENING_QUICK_REMINDER = "01321003";

    /** 晨间问候-进入 */
    public static final String CLICK_MORNING_GREETINGS_ENTY_RESULT = "01321001";

    /** 智能听觉模式-晨间问候 */
    public static final String CLICK_SMART_LISTENING_MORNING_GREETINGS = "01321001";

    /** 简洁播报-进入 */
    public static final String CLICK_SHORT_AUDIO_ENTY_RESULT = "01321002";

    /** 智能听觉模式-简洁播报 */
    public static final String CLICK_SMART_LISTENING_SHORT_AUDIO = "01321002";

    /** 私人对讲-进入 */
    public static final String CLICK_PINCH_CHAT_ENTRY_RESULT = "01321004";

    /** 点击FA卡片 */
    public static final String CLICK_FAFORM_RESULT = "01333001";

    /*================================================   耳机授权管理    ================================================*/

    /** 耳机授权卡片-我知道了 */
    public static final String CLICK_HEALTH_CARE_DIALOG_GOT_IT = "01348001";

    /** 耳机授权卡片-去绑定 */
    public static final String CLICK_HEALTH_CARE_DIALOG_GO_BIND = "01348002";

    /** 耳机授权卡片-去绑定 */
    public static final String CLICK_HEALTH_CARE_CARD_GO_BIND = "01348003";

    /** 心率卡片-点击测量 */
    public static final String CLICK_HEALTH_CARE_HEART_RATE_CARD_MEASURE = "01348004";

    /** 心率卡片-跳转运动健康应用 */
    public static final String CLICK_HEALTH_CARE_HEART_RATE_CARD_JUMP_SPORTS_HEALTH = "01348006";

    /** 体温卡片-点击测量 */
    public static final String CLICK_HEALTH_CARE_TEMPERATURE_CARD_MEASURE = "01348005";

    /** 体温卡片-跳转运动健康应用 */
    public static final String CLICK_HEALTH_CARE_TEMPERATURE_CARD_JUMP_SPORTS_HEALTH = "01348007";

    /** 耳机解绑Diolog-我知道了 */
    public static final String CLICK_HEALTH_CARE_CRASH_DIALOG_GOT_IT = "01348008";

    /** 耳机解绑Diolog-去查看 */
    public static final String CLICK_HEALTH_CARE_CRASH_DIALOG_VIEW_DETAILS = "01348009";

    /** 耳机解绑Toast-去查看 */
    public static final String CLICK_HEALTH_CARE_CRASH_TOAST_VIEW_DETAILS = "01348010";

    /** 点击降噪模式 */
    public static final String CLICK_NOISE_REDUCTION_MODE = "01303004";

    /**
     * First of three codes in the 013470 click group. In file order they run 005, 004, 003, so
     * file order is not code order here, and the last constant read is not the highest number.
     * Check the whole group before picking a new value, because a clash would not be caught at
     * compile time.
     */
    public static final String CLICK_AUDIO_APP_HOME_SPATIAL_AUDIO = "01347005";

    /**
     * Takes 004 in the 013470 group, between the spatial-audio code at 005 and the
     * sound-effect-settings code at 003. Its 013 prefix marks it as a click code, and no enter or
     * leave constant in this class shares its trailing digits.
     */
    public static final String CLICK_AUDIO_APP_HOME_FIT_DETECT = "01347004";

    /**
     * Lowest value of the 013470 group, at 003. Like every constant in this class it is a string
     * literal, so comparing or logging it needs no parsing. Leading zeros such as the 0 at the
     * front of each code stay part of the value.
     */
    public static final String CLICK_AUDIO_APP_HOME_SOUND_EFFECT_SETTINGS = "01347003";

    /**
     * Only constant in this class with the 01324 group digits, numbered 001. Its 013 prefix puts
     * it with the click codes, and it has no 011 or 012 partner here.
     */
    public static final String CLICK_HD_RECORDING = "01324001";

    /**
     * Starts the 01325 pair in this class at 003. The matching return-result constant declared
     * further down takes 004, so the two differ only in their last digit.
     */
    public static final String CLICK_IDENTIFY_SONG = "01325003";

    /**
     * Joins the 01316 click group as 005, after CLICK_CONNECT_THE_DEVICE at 003 and
     * CLICK_DISCONNECTED_DEVICE at 004. The dual-connection enter and leave codes use the same 16
     * group digits with 011 and 012 prefixes, as in 01116001 and 01216001, so the 16 digits appear
     * under all three prefixes.
     */
    public static final String CLICK_AUDIO_CONNECTION_CENTER = "01316005";

    /**
     * Pairs with CLICK_IDENTIFY_SONG, whose value is 01325003; this one is 01325004. Both are
     * click codes under the 013 prefix, and their values differ only in the final digit.
     */
    public static final String CLICK_IDENTIFY_SONG_RETURN_RESULT = "01325004";
}
