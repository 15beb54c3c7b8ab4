/*
 * Lists long-hold actions as OperationCode constants, each overriding getCode and getCodes. The
 * codes are not in declaration order: 10 comes after 14, and 255 marks the no-function entry.
 * getCodes hands out the shared static array without copying, so it must not be modified.
 */
package com.huawei.audiodevicekit.bigdata.operations;

public enum LongHoldOperation implements OperationCode {
    LONG_HOLD_VOICE_ASSISTANT {
        @Override
        public String[] getCodes() {
            return VOICE_ASSISTANT_CODES;
        }

        @Override
        public int getCode() {
            return 0;
        }
    },
    LONG_HOLD_REDUCE_NOISE_OPEN_CLOSE {
        @Override
        public String[] getCodes() {
            return REDUCE_NOISE_CODES;
        }

        @Override
        public int getCode() {
            return 3;
        }
    },
    LONG_HOLD_MUSIC_READ {
        @Override
        public String[] getCodes() {
            return MUSIC_READ_CODES;
        }

        @Override
        public int getCode() {
            return 14;
        }
    },
    LONG_HOLD_FUNC_NOISE_CONTROL {
        @Override
        public String[] getCodes() {
            return NOISE_CONTROL_CODES;
        }

        @Override
        public int getCode() {
            return 10;
        }
    },
    LONG_HOLD_SHORT_AUDIO {
        @Override
        public String[] getCodes() {
            return SHORT_AUDIO_CODES;
        }

        @Override
        public int getCode() {
            return 15;
        }
    },
    LONG_HOLD_HEART_TEMP {
        @Override
        public String[] getCodes() {
            return HEART_TEMP_CODES;
        }

        @Override
        public int getCode() {
            return 17;
        }
    },
    LONG_HOLD_FUNC_NO_FUNCTION {
        @Override
        public String[] getCodes() {
            return NO_FUNCTION_CODES;
        }

        @Override
        public int getCode() {
            return 255;
        }
    };
    /**
     * Same layout as the double-click sets but with 2 as the fifth digit. Code 14 gives 06102014
     * and 06102114, then 06202014 and 06202114 with 2 as the third digit. In every set here the
     * last three digits are getCode or getCode plus 100, so a new entry can be checked against its
     * getCode.
     */
    private static final String[] VOICE_ASSISTANT_CODES = {"06102000", "06102100","06202000", "06202100"};
    private static final String[] REDUCE_NOISE_CODES = {"06102003", "06102103","06202003", "06202103"};
    private static final String[] MUSIC_READ_CODES = {"06102014", "06102114","06202014", "06202114"};
    private static final String[] NOISE_CONTROL_CODES = {"06102010", "06102110","06202010", "06202110"};
    private static final String[] SHORT_AUDIO_CODES = {"06102015", "06102115","06202015", "06202115"};
    private static final String[] HEART_TEMP_CODES = {"06102017", "06102117","06202017", "06202117"};
    private static final String[] NO_FUNCTION_CODES = {"06102255", "06102355","06202255", "06202355"};
}
