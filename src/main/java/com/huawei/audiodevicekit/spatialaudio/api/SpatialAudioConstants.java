/*
 * Holds fixed lookup data for spatial audio: a URL query fragment and two enums that map device
 * setting numbers to asset file names and code strings. SpatialAudioType ties each mode (off,
 * follow, fixed) to a mode number, day and night animation files, an audio file, two code strings
 * and a state rule. Its two static finders walk values() in declaration order and return the first
 * match or null. RoomType maps room setting numbers to code strings and falls back to
 * SPATIAL_AUDIO_ROOM_UNKNOWN instead of null.
 */
package com.huawei.audiodevicekit.spatialaudio.api;

import com.huawei.audiodevicekit.utils.ContextUtils;

public class SpatialAudioConstants {
    /**
     * Starts with '&' so it can be appended to a URL that already has a query. It is built once
     * when the class is initialised, so the application context must be obtainable the first time
     * any member of this class is touched.
     */
    public static final String urlParams = "&pver=121000000&portal=ut&from=" + ContextUtils.getAppContext().getPackageName() + "&needback=1&nopage=1&fromSmartHomeNoToast=1";

    /**
     * Each constant overrides every abstract method, so a new mode must supply all of them. Mode
     * numbers must stay distinct for fromModeValue to find one type per number.
     */
    public enum SpatialAudioType {
        /**
         * spatial audio off
         */
        SPATIAL_AUDIO_TYPE_OFF() {
            @Override
            public int getModeValue() {
                return 0;
            }

            @Override
            public String getAnimation() {
                return "spatial_anim_0.mp4";
            }

            @Override
            public String getNightAnimation() {
                return "spatial_anim_0_night.mp4";
            }

            @Override
            public String getFeatureCode() {
                return "01341003";
            }

            @Override
            public String getMediaCode() {
                return "41304003";
            }

            // Gives 2 for setting 1 and 1 otherwise. For either setting, the three constants'
            // results are all different, which keeps fromStateAndValue unambiguous.
            @Override
            public int resolveState(int setting) {
                if (setting == 1) {
                    return 2;
                }
                return 1;
            }

            // All three modes return the same audio file; only the animations and codes differ per
            // mode.
            @Override
            public String getAudioFile() {
                return "spatial_audio_12.wav";
            }
        },
        /**
         * follow mode
         */
        SPATIAL_AUDIO_TYPE_FOLLOW() {
            @Override
            public int getModeValue() {
                return 1;
            }

            @Override
            public String getAnimation() {
                return "spatial_anim_1.mp4";
            }

            @Override
            public String getNightAnimation() {
                return "spatial_anim_1_night.mp4";
            }

            @Override
            public String getFeatureCode() {
                return "01341001";
            }

            @Override
            public String getMediaCode() {
                return "41304001";
            }

            // Gives 0 for setting 1 and -1 otherwise, so state -1 only matches when the setting is
            // not 1.
            @Override
            public int resolveState(int setting) {
                if (setting == 1) {
                    return 0;
                }
                return -1;
            }

            @Override
            public String getAudioFile() {
                return "spatial_audio_12.wav";
            }
        },
        /**
         * fixed mode
         */
        SPATIAL_AUDIO_TYPE_FIXED() {
            @Override
            public int getModeValue() {
                return 2;
            }

            @Override
            public String getAnimation() {
                return "spatial_anim_2.mp4";
            }

            @Override
            public String getNightAnimation() {
                return "spatial_anim_2_night.mp4";
            }

            @Override
            public String getFeatureCode() {
                return "01341002";
            }

            @Override
            public String getMediaCode() {
                return "41304002";
            }

            // Gives 1 for setting 1 and 0 otherwise.
            @Override
            public int resolveState(int setting) {
                if (setting == 1) {
                    return 1;
                }
                return 0;
            }

            @Override
            public String getAudioFile() {
                return "spatial_audio_12.wav";
            }
        };

        /**
         * get animation according to the state
         *
         * @return animation
         */
        public abstract String getAnimation();

        /**
         * get night animation according to the state
         *
         * @return animation
         */
        public abstract String getNightAnimation();

        /**
         * get spatial audio feature code
         *
         * @return code
         */
        public abstract String getFeatureCode();

        public abstract String getMediaCode();

        /**
         * resolve state
         *
         * @param setting level
         * @return state
         */
        public abstract int resolveState(int setting);

        /**
         * get spatial audio type
         *
         * @return type
         */
        public abstract int getModeValue();

        public abstract String getAudioFile();

        /**
         * Reverses resolveState by finding the type whose rule maps value to state. For example,
         * state 0 with value 1 gives FOLLOW (OFF gives 2, FOLLOW gives 0), while state 0 with
         * value 0 gives FIXED (OFF gives 1, FOLLOW gives -1, FIXED gives 0). A pair that no rule
         * produces, such as state 2 with value 0, returns null.
         */
        public static SpatialAudioType fromStateAndValue(int state, int value) {
            for (SpatialAudioType type : SpatialAudioType.values()) {
                if (state == type.resolveState(value)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * Mode numbers 0, 1 and 2 give OFF, FOLLOW and FIXED; any other number returns null.
         */
        public static SpatialAudioType fromModeValue(int spatialValue) {
            for (SpatialAudioType type : SpatialAudioType.values()) {
                if (spatialValue == type.getModeValue()) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Each constant pairs a setting number from -1 to 3 with a code string; the numbers must stay
     * distinct for fromValue.
     */
    public enum RoomType {
        SPATIAL_AUDIO_ROOM_UNKNOWN() {
            @Override
            public int getRoomValue() {
                return -1;
            }

            @Override
            public String getRoomCode() {
                return "";
            }
        },
        SPATIAL_AUDIO_ROOM_DEFAULT() {
            @Override
            public int getRoomValue() {
                return 0;
            }

            @Override
            public String getRoomCode() {
                return "41302001";
            }
        },
        SPATIAL_AUDIO_ROOM_BOOK() {
            @Override
            public int getRoomValue() {
                return 1;
            }

            @Override
            public String getRoomCode() {
                return "41302004";
            }
        },
        SPATIAL_AUDIO_ROOM_MOVIE() {
            @Override
            public int getRoomValue() {
                return 2;
            }

            @Override
            public String getRoomCode() {
                return "41302002";
            }
        },
        SPATIAL_AUDIO_ROOM_RECORD() {
            @Override
            public int getRoomValue() {
                return 3;
            }

            @Override
            public String getRoomCode() {
                return "41302003";
            }
        };

        /**
         * An unmatched number such as 7 yields SPATIAL_AUDIO_ROOM_UNKNOWN, and so does -1, which
         * is UNKNOWN's own value, so this never returns null.
         */
        public static RoomType fromValue(int value) {
            for (RoomType type : RoomType.values()) {
                if (value == type.getRoomValue()) {
                    return type;
                }
            }
            return SPATIAL_AUDIO_ROOM_UNKNOWN;
        }

        /**
         * get room setting level
         *
         * @return room setting level
         */
        public abstract int getRoomValue();

        /**
         * get room code
         *
         * @return room code
         */
        public abstract String getRoomCode();
    }
}
