/*
 * Holds fixed eight-character event codes for the earbud shortcut settings page, one constant per
 * page action or per gesture-and-function choice, with no methods or state. Codes come in matched
 * sets: every ENTER_ code has a LEAVE_ twin that differs only in the third character (1 versus 2),
 * and the three CLICK_ codes use 3 there. Within a two-sided gesture group, a right-ear code is
 * its left-ear twin with 100 added to the last three digits. Every NONE or NULL choice ends in 255
 * (left or unsided) or 355 (right), and no function code uses either ending.
 */
package com.huawei.audiodevicekit.bigdata.config;

/**
 * shortcut config
 */
public class ShortcutConfig {

    /**
     * 页面点击触发类型（触控锁定与操作学习）
     */
    public static final String CLICK_SHORTCUT_LOCK_TOUCH = "06305001";
    /**
     * Unlock differs from lock only in its last digit, 002 versus 001, and both share the 06305
     * stem; the operation-learning code below moves to stem 06306.
     */
    public static final String CLICK_SHORTCUT_UNLOCK_TOUCH = "06305002";
    /**
     * Neither the touch-lock codes nor the learn-operation code has an ENTER_ or LEAVE_ twin, so
     * these are reported only as clicks.
     */
    public static final String CLICK_SHORTCUT_LEARN_OPERATION_METHOD = "06306001";

    /**
     * 页面入口添加触发类型（双击左耳）
     */
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_LEFT_PLAY_PAUSE = "06101001";
    /**
     * Double-click codes share the 06101 stem, and the last three digits pick the function: 000
     * here, 001 for play/pause, 002 for next, 007 for the PRIVIOUS constant and 255 for none.
     */
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_LEFT_HI_VOICE = "06101000";
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_LEFT_NEXT = "06101002";
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_LEFT_PRIVIOUS = "06101007";
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_LEFT_NONE = "06101255";

    /**
     * 页面入口添加触发类型（双击右耳快捷设置）
     */
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_RIGHT_PLAY_PAUSE = "06101101";
    /**
     * Right-ear codes reuse the 06101 stem and add 100 to the left-ear tail, so HI_VOICE 000
     * becomes 100 and PLAY_PAUSE 001 becomes 101.
     */
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_RIGHT_HI_VOICE = "06101100";
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_RIGHT_NEXT = "06101102";
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_RIGHT_PRIVIOUS = "06101107";
    /**
     * Right none is 355, that is 255 + 100, so it keeps the same left-to-right offset as the
     * function codes.
     */
    public static final String ENTER_SHORTCUT_DOUBLE_CLICK_RIGHT_NONE = "06101355";

    /**
     * 页面入口添加触发类型（左耳3滑）
     */
    public static final String ENTER_SWIPE_LEFT_EAR_VOLUME_ADJUSTMENT = "06108000";
    /**
     * Only two swipe functions exist, tails 000 and 001 under stem 06108, plus 255 for none.
     */
    public static final String ENTER_SWIPE_LEFT_EAR_PREVIOUS_OR_NEXT = "06108001";
    public static final String ENTER_SWIPE_LEFT_EAR_NONE = "06108255";
    /**
     * 页面入口添加触发类型（右耳3滑）
     */
    public static final String ENTER_SWIPE_RIGHT_EAR_VOLUME_ADJUSTMENT = "06108100";
    /**
     * The same +100 shift applies here: 06108000 on the left pairs with 06108100 on the right.
     */
    public static final String ENTER_SWIPE_RIGHT_EAR_PREVIOUS_OR_NEXT = "06108101";
    public static final String ENTER_SWIPE_RIGHT_EAR_NONE = "06108355";

    /**
     * 页面入口添加触发类型（左耳镜像触控）
     */
    public static final String ENTER_PRESS_LEFT_MIRROR_NONE = "06109255";
    /**
     * Left mirror-touch codes use stem 06109 and have no right-ear group; tails 000–004 and 254
     * select functions, so LISTEN_MUSIC at 254 sits just below the 255 none code.
     */
    public static final String ENTER_PRESS_LEFT_MIRROR_VOICE_MEMO = "06109001";
    public static final String ENTER_PRESS_LEFT_MIRROR_PAIRING = "06109002";
    public static final String ENTER_PRESS_LEFT_MIRROR_PERSONALITY_LISTENING = "06109003";
    public static final String ENTER_PRESS_LEFT_MIRROR_FACE_TO_FACE_TRANSLATION = "06109000";
    public static final String ENTER_PRESS_LEFT_MIRROR_CHAT = "06109004";
    public static final String ENTER_PRESS_LEFT_MIRROR_LISTEN_MUSIC = "06109254";

    /**
     * 页面入口添加触发类型（任意耳镜像触控）
     */
    public static final String ENTER_PRESS_ANY_MIRROR_REJECT_NONE = "06111255";
    /**
     * Call reject and answer use separate stems, 06111 and 06110, each with only tail 000 for the
     * action and 255 for none; neither group has a +100 right-ear variant.
     */
    public static final String ENTER_PRESS_ANY_MIRROR_REJECT_CALL = "06111000";
    public static final String ENTER_PRESS_ANY_MIRROR_ANSWER_NONE = "06110255";
    public static final String ENTER_PRESS_ANY_MIRROR_ANSWER_CALL = "06110000";

    /**
     * 页面入口添加触发类型（轻声拍打2次）
     */
    public static final String ENTER_SHORTCUT_LIGHT_DOUBLE_CLICK_UNCALL = "06113001";
    /**
     * Two-tap codes use stem 06113 and one-tap codes stem 06112; each group has one function tail
     * and 255 for null.
     */
    public static final String ENTER_SHORTCUT_LIGHT_DOUBLE_CLICK_NULL = "06113255";
    /**
     * 页面入口添加触发类型（轻声拍打1次）
     */
    public static final String ENTER_SHORTCUT_LIGHT_CLICK_CALL_UNCALL = "06112000";
    public static final String ENTER_SHORTCUT_LIGHT_CLICK_NULL = "06112255";

    /**
     * 页面入口添加触发类型（呼叫状态轻声拍打）
     */
    public static final String ENTER_SHORTCUT_UNCALL_LIGHT_CLICK_PLAY_PAUSE = "06114002";
    /**
     * The call-state light-tap codes split by tap count into three stems, 06114 for one tap, 06115
     * for two and 06116 for three. Their function tails are 002, 004 and 003 respectively, and
     * each stem has 255 for null.
     */
    public static final String ENTER_SHORTCUT_UNCALL_LIGHT_CLICK_NULL = "06114255";
    public static final String ENTER_SHORTCUT_UNCALL_LIGHT_DOUBLE_CLICK_NEXT = "06115004";
    public static final String ENTER_SHORTCUT_UNCALL_LIGHT_DOUBLE_CLICK_NULL = "06115255";
    public static final String ENTER_SHORTCUT_UNCALL_LIGHT_TREBLE_CLICK_PREVIOUS = "06116003";
    public static final String ENTER_SHORTCUT_UNCALL_LIGHT_TREBLE_CLICK_NULL = "06116255";

    /**
     * 页面入口添加触发类型（左耳三击）
     */
    public static final String ENTER_SHORTCUT_LEFT_TRIPLE_CLICK_NOISE_CONTROL = "06117004";
    /**
     * Triple-click codes share stem 06117 and use the same side offset as double-click: left tails
     * 004–006 and 255 here, right tails 104–106 and 355 below.
     */
    public static final String ENTER_SHORTCUT_LEFT_TRIPLE_CLICK_SHORT_AUDIO = "06117005";
    public static final String ENTER_SHORTCUT_LEFT_TRIPLE_CLICK_IDENTIFY_SONG= "06117006";
    public static final String ENTER_SHORTCUT_LEFT_TRIPLE_CLICK_NULL = "06117255";

    /**
     * 页面入口添加触发类型（右耳三击）
     */
    public static final String ENTER_SHORTCUT_RIGHT_TRIPLE_CLICK_NOISE_CONTROL = "06117104";
    public static final String ENTER_SHORTCUT_RIGHT_TRIPLE_CLICK_SHORT_AUDIO = "06117105";
    public static final String ENTER_SHORTCUT_RIGHT_TRIPLE_CLICK_IDENTIFY_SONG = "06117106";
    public static final String ENTER_SHORTCUT_RIGHT_TRIPLE_CLICK_NULL = "06117355";

    /**
     * 耳机长按左耳添加控制（空闲时）
     */
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_OPEN_CLOSE_ANC = "06102003";
    /**
     * Long-press codes use stem 06102, and their function tails are not contiguous (000, 003, 010
     * and 014–017). A new function therefore needs a tail chosen to avoid these values and 255.
     */
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_HI_VOICE = "06102000";
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_NONE = "06102255";
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_NOISE_CONTROL = "06102010";
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_IDENTIFY_SONG = "06102014";
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_HEART_TEMP = "06102017";
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_SHORT_AUDIO = "06102015";
    public static final String ENTER_SHORTCUT_LONG_CLICK_LEFT_MUSIC_FAVORITES = "06102016";

    /**
     * 耳机长按右耳添加控制
     */
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_OPEN_CLOSE_ANC = "06102103";
    /**
     * Each right long-press tail is the left tail plus 100, so NOISE_CONTROL 010 becomes 110 and
     * HEART_TEMP 017 becomes 117.
     */
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_HI_VOICE = "06102100";
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_NONE = "06102355";
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_NOISE_CONTROL = "06102110";
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_IDENTIFY_SONG = "06102114";
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_HEART_TEMP = "06102117";
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_SHORT_AUDIO = "06102115";
    public static final String ENTER_SHORTCUT_LONG_CLICK_RIGHT_MUSIC_FAVORITES = "06102116";

    /**
     * 页面入口添加触发（ANC功能）
     */
    public static final String ENTER_SHORTCUT_ANCFUNCTION_ANC_CLOSE = "06104004";
    /**
     * ANC function codes under stem 06104 carry no side; tails 001–004 each name a mode
     * combination, and this group has no none entry.
     */
    public static final String ENTER_SHORTCUT_ANCFUNCTION_ANC_CLOSE_THROUGH = "06104001";
    public static final String ENTER_SHORTCUT_ANCFUNCTION_CLOSE_THROUGH = "06104002";
    public static final String ENTER_SHORTCUT_ANCFUNCTION_ANC_THROUGH = "06104003";

    /**
     * 页面入口添加触发（二级ANC操作一）
     */
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_ANC_THROUGH = "06107106";
    /**
     * Level-two ANC codes share stem 06107 for both ears. The right-ear tails here are 106, 107,
     * 109 and 111, and the left group below uses 006, 007, 009 and 011, again a +100 offset.
     */
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_ANC_CLOSE_THROUGH = "06107111";
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_ANC_CLOSE = "06107107";
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_CLOSE_THROUGH = "06107109";

    /**
     * 页面入口添加触发（二级ANC操作二）
     */
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_ANC_THROUGH = "06107006";
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_ANC_CLOSE_THROUGH = "06107011";
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_ANC_CLOSE = "06107007";
    public static final String ENTER_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_CLOSE_THROUGH = "06107009";

    /**
     * 页面离开添加触发类型（双击左耳）
     */
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_LEFT_PLAY_PAUSE = "06201001";
    /**
     * From here each LEAVE_ constant mirrors an ENTER_ constant above with the third character
     * changed from 1 to 2, so ENTER 06101000 pairs with LEAVE 06201000. A new choice needs both
     * codes added so the pairing is kept.
     */
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_LEFT_HI_VOICE = "06201000";
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_LEFT_NEXT = "06201002";
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_LEFT_PRIVIOUS = "06201007";
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_LEFT_NONE = "06201255";

    /**
     * 页面离开添加触发类型（双击右耳快捷设置）
     */
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_RIGHT_PLAY_PAUSE = "06201101";
    /**
     * Right-ear leave codes keep the +100 tail offset, so 06201001 on the left pairs with 06201101
     * here.
     */
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_RIGHT_HI_VOICE = "06201100";
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_RIGHT_NEXT = "06201102";
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_RIGHT_PRIVIOUS = "06201107";
    public static final String LEAVE_SHORTCUT_DOUBLE_CLICK_RIGHT_NONE = "06201355";

    /**
     * 页面离开添加触发类型（左耳3滑）
     */
    public static final String LEAVE_SWIPE_LEFT_EAR_VOLUME_ADJUSTMENT = "06208000";
    /**
     * Leave swipe codes 06208xxx match the enter swipe codes 06108xxx tail for tail.
     */
    public static final String LEAVE_SWIPE_LEFT_EAR_PREVIOUS_OR_NEXT = "06208001";
    public static final String LEAVE_SWIPE_LEFT_EAR_NONE = "06208255";
    /**
     * 页面离开添加触发类型（右耳3滑）
     */
    public static final String LEAVE_SWIPE_RIGHT_EAR_VOLUME_ADJUSTMENT = "06208100";
    public static final String LEAVE_SWIPE_RIGHT_EAR_PREVIOUS_OR_NEXT = "06208101";
    public static final String LEAVE_SWIPE_RIGHT_EAR_NONE = "06208355";

    /**
     * 页面离开添加触发类型（左耳镜像触控）
     */
    public static final String LEAVE_PRESS_LEFT_MIRROR_NONE = "06209255";
    /**
     * The seven left-mirror leave codes map one-to-one onto the seven 06109 enter codes, including
     * LISTEN_MUSIC at tail 254.
     */
    public static final String LEAVE_PRESS_LEFT_MIRROR_VOICE_MEMO = "06209001";
    public static final String LEAVE_PRESS_LEFT_MIRROR_PAIRING = "06209002";
    public static final String LEAVE_PRESS_LEFT_MIRROR_PERSONALITY_LISTENING = "06209003";
    public static final String LEAVE_PRESS_LEFT_MIRROR_FACE_TO_FACE_TRANSLATION = "06209000";
    public static final String LEAVE_PRESS_LEFT_MIRROR_CHAT = "06209004";
    public static final String LEAVE_PRESS_LEFT_MIRROR_LISTEN_MUSIC = "06209254";

    /**
     * 页面离开添加触发类型（任意耳镜像触控）
     */
    public static final String LEAVE_PRESS_ANY_MIRROR_REJECT_NONE = "06211255";
    /**
     * Reject uses stem 06211 and answer uses 06210, matching enter stems 06111 and 06110.
     */
    public static final String LEAVE_PRESS_ANY_MIRROR_REJECT_CALL = "06211000";
    public static final String LEAVE_PRESS_ANY_MIRROR_ANSWER_NONE = "06210255";
    public static final String LEAVE_PRESS_ANY_MIRROR_ANSWER_CALL = "06210000";

    /**
     * 页面离开添加触发类型（轻声拍打2次）
     */
    public static final String LEAVE_SHORTCUT_LIGHT_DOUBLE_CLICK_UNCALL = "06213001";
    /**
     * Two-tap and one-tap leave codes use stems 06213 and 06212, following enter stems 06113 and
     * 06112.
     */
    public static final String LEAVE_SHORTCUT_LIGHT_DOUBLE_CLICK_NULL = "06213255";
    /**
     * 页面离开添加触发类型（轻声拍打1次）
     */
    public static final String LEAVE_SHORTCUT_LIGHT_CLICK_CALL_UNCALL = "06212000";
    public static final String LEAVE_SHORTCUT_LIGHT_CLICK_NULL = "06212255";

    /**
     * 页面离开添加触发类型（呼叫状态轻声拍打）
     */
    public static final String LEAVE_SHORTCUT_UNCALL_LIGHT_CLICK_PLAY_PAUSE = "06214002";
    /**
     * Call-state leave codes span stems 06214–06216 with the same function tails 002, 004 and 003
     * as on entry.
     */
    public static final String LEAVE_SHORTCUT_UNCALL_LIGHT_CLICK_NULL = "06214255";
    public static final String LEAVE_SHORTCUT_UNCALL_LIGHT_DOUBLE_CLICK_NEXT = "06215004";
    public static final String LEAVE_SHORTCUT_UNCALL_LIGHT_DOUBLE_CLICK_NULL = "06215255";
    public static final String LEAVE_SHORTCUT_UNCALL_LIGHT_TREBLE_CLICK_PREVIOUS = "06216003";
    public static final String LEAVE_SHORTCUT_UNCALL_LIGHT_TREBLE_CLICK_NULL = "06216255";

    /**
     * 页面离开添加触发类型（左耳三击）
     */
    public static final String LEAVE_SHORTCUT_LEFT_TRIPLE_CLICK_NOISE_CONTROL = "06217004";
    /**
     * Left triple-click leave tails 004–006 and 255 match the enter group, and the right group
     * below adds 100 to each.
     */
    public static final String LEAVE_SHORTCUT_LEFT_TRIPLE_CLICK_SHORT_AUDIO = "06217005";
    public static final String LEAVE_SHORTCUT_LEFT_TRIPLE_CLICK_IDENTIFY_SONG= "06217006";
    public static final String LEAVE_SHORTCUT_LEFT_TRIPLE_CLICK_NULL = "06217255";

    /**
     * 页面离开添加触发类型（右耳三击）
     */
    public static final String LEAVE_SHORTCUT_RIGHT_TRIPLE_CLICK_NOISE_CONTROL = "06217104";
    public static final String LEAVE_SHORTCUT_RIGHT_TRIPLE_CLICK_SHORT_AUDIO = "06217105";
    public static final String LEAVE_SHORTCUT_RIGHT_TRIPLE_CLICK_IDENTIFY_SONG = "06217106";
    public static final String LEAVE_SHORTCUT_RIGHT_TRIPLE_CLICK_NULL = "06217355";

    /**
     * 页面离开添加触发类型（耳机长按左耳添加控制（空闲时））
     */
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_OPEN_CLOSE_ANC = "06202003";
    /**
     * Long-press leave codes 06202xxx keep the enter tails, so HI_VOICE ends in 000 in both
     * 06102000 and 06202000.
     */
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_HI_VOICE = "06202000";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_NONE = "06202255";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_NOISE_CONTROL = "06202010";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_IDENTIFY_SONG = "06202014";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_HEART_TEMP = "06202017";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_SHORT_AUDIO = "06202015";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_LEFT_MUSIC_FAVORITES = "06202016";

    /**
     * 页面离开添加触发类型（耳机长按右耳添加控制）
     */
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_OPEN_CLOSE_ANC = "06202103";
    /**
     * Right long-press leave tails run from 100 to 117, plus 355, each one a left tail plus 100.
     */
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_HI_VOICE = "06202100";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_NONE = "06202355";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_NOISE_CONTROL = "06202110";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_IDENTIFY_SONG = "06202114";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_HEART_TEMP = "06202117";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_SHORT_AUDIO = "06202115";
    public static final String LEAVE_SHORTCUT_LONG_CLICK_RIGHT_MUSIC_FAVORITES = "06202116";

    /**
     * 页面离开添加触发（ANC功能）
     */
    public static final String LEAVE_SHORTCUT_ANCFUNCTION_ANC_CLOSE = "06204004";
    /**
     * ANC function leave codes 06204001–06204004 reuse the enter tails with no side offset.
     */
    public static final String LEAVE_SHORTCUT_ANCFUNCTION_ANC_CLOSE_THROUGH = "06204001";
    public static final String LEAVE_SHORTCUT_ANCFUNCTION_CLOSE_THROUGH = "06204002";
    public static final String LEAVE_SHORTCUT_ANCFUNCTION_ANC_THROUGH = "06204003";

    /**
     * 页面离开添加触发（二级ANC操作一）
     */
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_ANC_THROUGH = "06207106";
    /**
     * Level-two ANC leave codes under 06207 use right tails 106, 107, 109 and 111, as on entry.
     */
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_ANC_CLOSE_THROUGH = "06207111";
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_ANC_CLOSE = "06207107";
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_RIGHT_CLOSE_THROUGH = "06207109";

    /**
     * 页面离开添加触发（二级ANC操作二）
     */
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_ANC_THROUGH = "06207006";
    /**
     * Left level-two ANC leave tails 006, 007, 009 and 011 complete the last pair, and each ENTER_
     * group above now has a LEAVE_ group of the same size.
     */
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_ANC_CLOSE_THROUGH = "06207011";
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_ANC_CLOSE = "06207007";
    public static final String LEAVE_SHORTCUT_LEVEL2ANC_LONG_CLICK_LEFT_CLOSE_THROUGH = "06207009";

}
