/*
 * Lists triple-click actions, mapping getCode values 4, 5, 6 and 255 to their four string codes
 * through shared static arrays.
 */
package com.huawei.audiodevicekit.bigdata.operations;

public enum  TripleClickOperation implements OperationCode {
    TRIPLE_CLICK_NOISE_CONTROL {
        @Override
        public String[] getCodes() {
            return NOISE_CONTROL_CODES;
        }

        @Override
        public int getCode() {
            return 4;
        }
    },
    TRIPLE_CLICK_SHORT_AUDIO {
        @Override
        public String[] getCodes() {
            return SHORT_AUDIO_CODES;
        }

        @Override
        public int getCode() {
            return 5;
        }
    },
    TRIPLE_CLICK_MUSIC_READ {
        @Override
        public String[] getCodes() {
            return MUSIC_READ_CODES;
        }

        @Override
        public int getCode() {
            return 6;
        }
    },
    TRIPLE_CLICK_NO_FUNCTION {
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
     * Each set keeps the click layout with 17 as the fourth and fifth digits. Code 5 gives
     * 06117005 and 06117105, then 06217005 and 06217105, and 255 gives endings 255 and 355.
     */
    private static final String[] NOISE_CONTROL_CODES = {"06117004", "06117104","06217004", "06217104"};
    private static final String[] SHORT_AUDIO_CODES = {"06117005", "06117105","06217005", "06217105"};
    private static final String[] MUSIC_READ_CODES = {"06117006", "06117106","06217006", "06217106"};
    private static final String[] NO_FUNCTION_CODES = {"06117255", "06117355","06217255", "06217355"};
}
