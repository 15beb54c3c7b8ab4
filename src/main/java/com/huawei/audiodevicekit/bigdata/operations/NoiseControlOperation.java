/*
 * Lists four noise-control modes whose getCode values run from 1 to 4 and whose getCodes return
 * shared static arrays.
 */
package com.huawei.audiodevicekit.bigdata.operations;

public enum NoiseControlOperation implements OperationCode {
    NOISE_CONTROL_MODE_1 {
        @Override
        public String[] getCodes() {
            return MODE_1_CODES;
        }

        @Override
        public int getCode() {
            return 1;
        }
    },
    NOISE_CONTROL_MODE_2 {
        @Override
        public String[] getCodes() {
            return MODE_2_CODES;
        }

        @Override
        public int getCode() {
            return 2;
        }
    },
    NOISE_CONTROL_MODE_3 {
        @Override
        public String[] getCodes() {
            return MODE_3_CODES;
        }

        @Override
        public int getCode() {
            return 3;
        }
    },
    NOISE_CONTROL_MODE_4 {
        @Override
        public String[] getCodes() {
            return MODE_4_CODES;
        }

        @Override
        public int getCode() {
            return 4;
        }
    };
    /**
     * Unlike the click enums, the last three digits here do not follow getCode. Mode 1 ends in 007
     * or 107 and mode 2 in 011 or 111, so a code cannot be built from getCode.
     */
    private static final String[] MODE_1_CODES = {"06107007", "06107107","06207007", "06207107"};
    private static final String[] MODE_2_CODES = {"06107011", "06107111","06207011", "06207111"};
    private static final String[] MODE_3_CODES = {"06107006", "06107106","06207006", "06207106"};
    private static final String[] MODE_4_CODES = {"06107009", "06107109","06207009", "06207109"};
}
