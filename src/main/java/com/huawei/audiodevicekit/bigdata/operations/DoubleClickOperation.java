/*
 * Lists double-click actions, each pairing a numeric code from getCode with four string codes from
 * getCodes. getCodes returns the shared static array itself, so callers that change it change it
 * for every later caller.
 */
package com.huawei.audiodevicekit.bigdata.operations;

public enum  DoubleClickOperation implements OperationCode {
    DOUBLE_CLICK_VOICE_ASSISTANT {
        @Override
        public String[] getCodes() {
            return VOICE_ASSISTANT_CODES;
        }

        @Override
        public int getCode() {
            return 0;
        }
    },
    DOUBLE_CLICK_PLAY_STOP {
        @Override
        public String[] getCodes() {
            return PLAY_STOP_CODES;
        }

        @Override
        public int getCode() {
            return 1;
        }
    },
    DOUBLE_CLICK_NEXT {
        @Override
        public String[] getCodes() {
            return NEXT_CODES;
        }

        @Override
        public int getCode() {
            return 2;
        }
    },
    DOUBLE_CLICK_PREVIOUS {
        @Override
        public String[] getCodes() {
            return PREVIOUS_CODES;
        }

        @Override
        public int getCode() {
            return 7;
        }
    },
    DOUBLE_CLICK_NO_FUNCTION {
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
     * In each set the third digit is 1 or 2, and the last three digits are getCode or getCode plus
     * 100. For example, DOUBLE_CLICK_NEXT with code 2 gives 06101002, 06101102, 06201002 and
     * 06201102, and code 255 gives endings 255 and 355.
     */
    private static final String[] VOICE_ASSISTANT_CODES = {"06101000", "06101100","06201000", "06201100"};
    private static final String[] PLAY_STOP_CODES = {"06101001", "06101101","06201001", "06201101"};
    private static final String[] NEXT_CODES = {"06101002", "06101102","06201002", "06201102"};
    private static final String[] PREVIOUS_CODES = {"06101007", "06101107","06201007", "06201107"};
    private static final String[] NO_FUNCTION_CODES = {"06101255", "06101355","06201255", "06201355"};

}
