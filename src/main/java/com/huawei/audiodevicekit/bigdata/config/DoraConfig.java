package com.huawei.audiodevicekit.bigdata.config;

/**
 * DoraConfig
 */
public class DoraConfig {
    /**
     * 进入界面定时任务总开关按钮——关
     */
    public static final String ENTER_MORNING_GREETINGS_OFF = "21101001";

    /**
     * 进入界面定时任务总开关按钮——开
     */
    public static final String ENTER_MORNING_GREETINGS_NO = "21101002";

    /**
     * 进入界面定点开关按钮——关
     */
    public static final String ENTER_SPECIFIED_LOCATION_OFF = "21101003";

    /**
     * 进入界面定点开关按钮——开
     */
    public static final String ENTER_SPECIFIED_LOCATION_NO = "21101004";

    /**
     * 进入界面今日日程开关按钮——关
     */
    public static final String ENTER_TODAY_SCHEDULE_OFF = "21101005";

    /**
     * 进入界面今日日程开关按钮——开
     */
    public static final String ENTER_TODAY_SCHEDULE_NO = "21101006";

    /**
     * 进入界面指定广播开关按钮——关
     */
    public static final String ENTER_SPECIFIED_AUDIO_OFF = "21101007";

    /**
     * 进入界面指定广播开关按钮——开
     */
    public static final String ENTER_SPECIFIED_AUDIO_NO = "21101008";

    /**
     * 进入界面指定城市编辑栏
     */
    public static final String ENTER_SPECIFIED_CITY_CONTENT = "21101009";

    /**
     * 进入界面指定广播编辑栏私人FM
     */
    public static final String ENTER_SPECIFIED_AUDIO_CONTENT = "21101010";

    /**
     * 进入界面个性问候总开关按钮——关
     */
    public static final String ENTER_PERSONALITY_OFF = "21101011";

    /**
     * 进入界面个性问候总开关按钮——开
     */
    public static final String ENTER_PERSONALITY_NO = "21101012";

    /**
     * 进入界面智慧问候开关按钮——关
     */
    public static final String ENTER_SMARTGREETING_OFF = "21101013";

    /**
     * 进入界面智慧问候开关按钮——开
     */
    public static final String ENTER_SMARTGREETING_NO = "21101014";

    /**
     * 进入界面全局设置播报语言设置——中文
     */
    public static final String ENTER_LANGUAGE_CHINA = "21101015";

    /**
     * 进入界面全局设置播报语言设置——英文
     */
    public static final String ENTER_LANGUAGE_ENGLISH = "21101016";

    /**
     * 进入界面全局设置问候音——关
     */
    public static final String ENTER_GREETINGS_OFF = "21101020";

    /**
     * 进入界面全局设置问候音——开
     */
    public static final String ENTER_GREETINGS_NO = "21101021";

    /**
     * 进入界面问候词（提示音）——关
     */
    public static final String ENTER_TONE_OFF = "21101018";

    /**
     * 进入界面问候词（提示音）——开
     */
    public static final String ENTER_TONE_NO = "21101019";


    /**
     * 离开界面定时任务总开关按钮——关
     */
    public static final String LEAVE_MORNING_GREETINGS_OFF = "21201001";

    /**
     * 离开界面定时任务总开关按钮——开
     */
    public static final String LEAVE_MORNING_GREETINGS_NO = "21201002";

    /**
     * 离开界面定点开关按钮——关
     */
    public static final String LEAVE_SPECIFIED_LOCATION_OFF = "21201003";

    /**
     * 离开界面定点开关按钮——开
     */
    public static final String LEAVE_SPECIFIED_LOCATION_NO = "21201004";

    /**
     * 离开界面今日日程开关按钮——关
     */
    public static final String LEAVE_TODAY_SCHEDULE_OFF = "21201005";

    /**
     * 离开界面今日日程开关按钮——开
     */
    public static final String LEAVE_TODAY_SCHEDULE_NO = "21201006";

    /**
     * 离开界面指定广播开关按钮——关
     */
    public static final String LEAVE_SPECIFIED_AUDIO_OFF = "21201007";

    /**
     * 离开界面指定广播开关按钮——开
     */
    public static final String LEAVE_SPECIFIED_AUDIO_NO = "21201008";

    /**
     * 离开界面指定城市编辑栏
     */
    public static final String LEAVE_SPECIFIED_CITY_CONTENT = "21201009";

    /**
     * 离开界面指定广播编辑栏私人FM
     */
    public static final String LEAVE_SPECIFIED_AUDIO_CONTENT = "21201010";

    /**
     * 离开界面个性问候总开关按钮——关
     */
    public static final String LEAVE_PERSONALITY_OFF = "21201011";

    /**
     * 离开界面个性问候总开关按钮——开
     */
    public static final String LEAVE_PERSONALITY_NO = "21201012";

    /**
     * 离开界面智慧问候开关按钮——关
     */
    public static final String LEAVE_SMARTGREETING_OFF = "21201013";

    /**
     * 离开界面智慧问候开关按钮——开
     */
    public static final String LEAVE_SMARTGREETING_NO = "21201014";

    /**
     * 离开界面全局设置播报语言设置——中文
     */
    public static final String LEAVE_LANGUAGE_CHINA = "21201015";

    /**
     * 离开界面全局设置播报语言设置——英文
     */
    public static final String LEAVE_LANGUAGE_ENGLISH = "21201016";

    /**
     * 离开界面全局设置问候音——关
     */
    public static final String LEAVE_GREETINGS_OFF = "21201020";

    /**
     * 离开界面全局设置问候音——开
     */
    public static final String LEAVE_GREETINGS_NO = "21201021";

    /**
     * 离开界面问候词（提示音）——关
     */
    public static final String LEAVE_TONE_OFF = "21201018";

    /**
     * 离开界面问候词（提示音）——开
     */
    public static final String LEAVE_TONE_NO = "21201019";

    /**
     * 首页简洁播报参数开关按钮——开
     */
    public static final String DORA_SHORT_AUDIO_OPEN = "21102001";

    /**
     * 首页简洁播报参数开关按钮——关
     */
    public static final String DORA_SHORT_AUDIO_CLOSE = "21102002";

    /**
     * 首页简洁播报参数左耳开关按钮——开
     */
    public static final String DORA_SHORT_AUDIO_LEFT_OPEN = "21102003";

    /**
     * 首页简洁播报参数左耳开关按钮——关
     */
    public static final String DORA_SHORT_AUDIO_LEFT_CLOSE = "21102004";

    /**
     * 首页简洁播报参数右耳开关按钮——开
     */
    public static final String DORA_SHORT_AUDIO_RIGHT_OPEN = "21102005";

    /**
     * 首页简洁播报参数右耳开关按钮——关
     */
    public static final String DORA_SHORT_AUDIO_RIGHT_CLOSE = "21102006";

    /**
     * 首页简洁播报参数音乐开关按钮——开
     */
    public static final String DORA_SHORT_AUDIO_AUDIO_OPEN = "21102007";

    /**
     * 首页简洁播报参数音乐开关按钮——关
     */
    public static final String DORA_SHORT_AUDIO_AUDIO_CLOSE = "21102008";

    /**
     * 首页简洁播报参数音乐编辑框
     */
    public static final String DORA_SHORT_AUDIO_AUDIO_CONTENT = "21102009";

    /**
     * 首页速记提醒总开关按钮——开
     */
    public static final String DORA_QUICK_REMINDER_OPEN = "21103001";

    /**
     * 首页速记提醒总开关按钮——关
     */
    public static final String DORA_QUICK_REMINDER_CLOSE = "21103002";

    /**
     * 首页速记提醒航班信息开关按钮——开
     */
    public static final String DORA_QUICK_REMINDER_FLIGHTS_OPEN = "21103003";

    /**
     * 首页速记提醒航班信息开关按钮——关
     */
    public static final String DORA_QUICK_REMINDER_FLIGHTS_CLOSE = "21103004";

    /**
     * 首页速记提醒日程信息开关按钮——开
     */
    public static final String DORA_QUICK_REMINDER_SCHEDULE_OPEN = "21103005";

    /**
     * 首页速记提醒日程信息开关按钮——关
     */
    public static final String DORA_QUICK_REMINDER_SCHEDULE_CLOSE = "21103006";

    /**
     * 首页速记提醒电话信息开关按钮——开
     */
    public static final String DORA_QUICK_REMINDER_TELEPHONE_OPEN = "21103007";

    /**
     * 首页速记提醒电话信息开关按钮——关
     */
    public static final String DORA_QUICK_REMINDER_TELEPHONE_CLOSE = "21103008";

    /**
     * 离开界面简洁播报参数开关按钮——开
     */
    public static final String LEAVE_SHORT_AUDIO_OPEN = "21202001";

    /**
     * 离开界面简洁播报参数开关按钮——关
     */
    public static final String LEAVE_SHORT_AUDIO_CLOSE = "21202002";

    /**
     * 离开界面简洁播报参数左耳开关按钮——开
     */
    public static final String LEAVE_SHORT_AUDIO_LEFT_OPEN = "21202003";

    /**
     * 离开界面简洁播报参数左耳开关按钮——关
     */
    public static final String LEAVE_SHORT_AUDIO_LEFT_CLOSE = "21202004";

    /**
     * 离开界面简洁播报参数右耳开关按钮——开
     */
    public static final String LEAVE_SHORT_AUDIO_RIGHT_OPEN = "21202005";

    /**
     * 离开界面简洁播报参数右耳开关按钮——关
     */
    public static final String LEAVE_SHORT_AUDIO_RIGHT_CLOSE = "21202006";

    /**
     * 离开界面简洁播报参数音乐开关按钮——开
     */
    public static final String LEAVE_SHORT_AUDIO_AUDIO_OPEN = "21202007";

    /**
     * 离开界面简洁播报参数音乐开关按钮——关
     */
    public static final String LEAVE_SHORT_AUDIO_AUDIO_CLOSE = "21202008";

    /**
     * 离开界面简洁播报参数音乐编辑框
     */
    public static final String LEAVE_SHORT_AUDIO_AUDIO_CONTENT = "21202009";

    /**
     * 离开界面速记提醒总开关按钮——开
     */
    public static final String LEAVE_QUICK_REMINDER_OPEN = "21203001";

    /**
     * 离开界面速记提醒总开关按钮——关
     */
    public static final String LEAVE_QUICK_REMINDER_CLOSE = "21203002";

    /**
     * 离开界面速记提醒航班信息开关按钮——开
     */
    public static final String LEAVE_QUICK_REMINDER_FLIGHTS_OPEN = "21203003";

    /**
     * 离开界面速记提醒航班信息开关按钮——关
     */
    public static final String LEAVE_QUICK_REMINDER_FLIGHTS_CLOSE = "21203004";

    /**
     * 离开界面速记提醒日程信息开关按钮——开
     */
    public static final String LEAVE_QUICK_REMINDER_SCHEDULE_OPEN = "21203005";

    /**
     * 离开界面速记提醒日程信息开关按钮——关
     */
    public static final String LEAVE_QUICK_REMINDER_SCHEDULE_CLOSE = "21203006";

    /**
     * 离开界面速记提醒电话信息开关按钮——开
     */
    public static final String LEAVE_QUICK_REMINDER_TELEPHONE_OPEN = "21203007";

    /**
     * 离开界面速记提醒电话信息开关按钮——关
     */
    public static final String LEAVE_QUICK_REMINDER_TELEPHONE_CLOSE = "21203008";

    /**
     * 点击切换定点城市
     */
    public static final String CLICK_SPECIFIED_CITY_CONTENT = "21301001";

    /**
     * 点击控制定点播放
     */
    public static final String CLICK_SPECIFIED_AUDIO_CONTENT = "21301002";

    /**
     * 点击电台安装按钮
     */
    public static final String CLICK_RADIO_INSTALLATION = "21301004";

    /**
     * 点击电台稍后再说按钮
     */
    public static final String CLICK_RADIO_LATER = "21301003";

    /**
     * 简洁播报音乐点击
     */
    public static final String DORA_SHORT_AUDIO_AUDIO_CLICK = "21302001";
}
