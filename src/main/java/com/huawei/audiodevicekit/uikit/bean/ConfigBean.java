/*
 * Holds one device's feature configuration: top-level support flags and identifiers, plus one
 * nested object per feature area such as menu, logos, battery, noise control, sound quality,
 * laboratory entries, self-service content and spatial audio. Many members are public fields read
 * and written directly, while a few are private behind plain accessors. Fields start at Java
 * defaults except a handful of flags and values preset in their declarations. Laboratory can also
 * pass between Android components as a Parcelable. DpLinkBean, AudioSetting and SoundQuality are
 * inner classes bound to an enclosing ConfigBean instance.
 */
package com.huawei.audiodevicekit.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * ConfigBean
 */
public class ConfigBean {
    public AboutEarPuds aboutEarPuds;

    public AudioFm audioFm;

    public AudioSetting audioSetting;

    public Battery battery;

    public int closeShortAudioDefaultGesture;

    public DpLink dplink;

    public DetailFunction detail;

    public FindDevice findDevice;

    public Laboratory laboratory;

    public MoreSetting moreSetting;

    public NoiseControl noiseControl;

    public SelfService selfService;

    public SoundQuality soundQuality;

    public DeviceLogo deviceLogo;

    public Menu menu;

    public String productId;

    public String offeringCode;

    public String fastOperationActivty;

    public String translateIcon;

    public String defaultSubProdId;

    public String deviceName;

    public boolean isSelfDouble;

    private String configurationGuideLogo;

    public boolean isDecryption;

    public boolean isSupportHealthCervical;

    public boolean isSupportCloseCoverRemind;

    public boolean isSupportShortAudioLens;

    public boolean isSupportNps;

    public boolean isSupportArticle;

    public boolean isSupportCourses;

    public boolean isSupportBetaRecordV3;

    public boolean isSupportSelfService;

    /**
     * Determines whether audio telephone is supported
     */
    public boolean isSupportTelephoneSpeech;

    /**
     * Determines whether multiple connections are supported
     */
    public boolean isSupportMultipleConnections = true;

    /**
     * Explicitly false, the same as the boolean default. Unlike the flags preset to true, a config
     * must switch this on.
     */
    public boolean isCheckEarphoneState = false;

    public boolean isQueryBtMainStatus = false;

    /**
     * Determines whether adding an eq is supported
     */
    public boolean isSupportAddEq = true;

    public boolean isSupportDoryMarlin;

    public boolean isSupportHeadphoneCleaning;

    /**
     * Starts true, like isSupportMultipleConnections and isSupportAddEq, so a config that never
     * sets it still reports battery support.
     */
    public boolean isSupportBattery = true;

    /**
     * Starts at 1f instead of the float default 0f, so a config that never sets it holds 1.
     */
    public float magnification = 1f;

    public boolean isSupportHeadsetHealthAlert;

    public boolean isWithoutEarmuff;

    public int findHeadset = 0;

    public boolean isSupportGesterGuide;

    private boolean isSupportHeartRateGesture;

    public boolean isSupportWisdom;

    public boolean isSupportDeviceManager;

    private SpatialAudio spatialAudio;

    private int shortAudioGesturesType;

    private String gesturesGuideTipsRes;

    /**
     * Creates only the MoreSetting section. On a new instance moreSetting is non-null, while menu,
     * battery, noiseControl, laboratory, spatialAudio and every other section field stay null
     * until assigned.
     */
    public ConfigBean() {
        this.moreSetting = new MoreSetting();
    }

    public String getConfigurationGuideLogo() {
        return configurationGuideLogo;
    }

    public String getGesturesGuideTipsRes() {
        return gesturesGuideTipsRes;
    }

    public int getShortAudioGesturesType() {
        return shortAudioGesturesType;
    }

    /**
     * Returns null unless setSpatialAudio was called, since the constructor does not create this
     * section.
     */
    public SpatialAudio getSpatialAudio() {
        return spatialAudio;
    }

    public boolean isSupportHeartRateGesture() {
        return isSupportHeartRateGesture;
    }

    public void setConfigurationGuideLogo(String configurationGuideLogo) {
        this.configurationGuideLogo = configurationGuideLogo;
    }

    public void setGesturesGuideTipsRes(String gesturesGuideTipsRes) {
        this.gesturesGuideTipsRes = gesturesGuideTipsRes;
    }

    public void setShortAudioGesturesType(int shortAudioGesturesType) {
        this.shortAudioGesturesType = shortAudioGesturesType;
    }

    public void setSpatialAudio(SpatialAudio spatialAudio) {
        this.spatialAudio = spatialAudio;
    }

    public void setSupportHeartRateGesture(boolean isSupportHeartRateGesture) {
        this.isSupportHeartRateGesture = isSupportHeartRateGesture;
    }

    /**
     * Menu Config
     */
    public static class Menu {
        public String clubUrl;

        public String deviceSettingActivty;

        public boolean isShowHonorPrivacyStatementUrl;

        public boolean isShowHonorUserAgreementUrl;

        public boolean isSupportDeleteDevice;

        /**
         * Starts non-null, unlike the other string fields in Menu, which start null.
         */
        public String dualConnect = "";

        /**
         * Starts true, so isClub reads true on any Menu that never assigns it.
         */
        public boolean isClub = true;
    }

    /**
     * DeviceLogo
     */
    public static class DeviceLogo {
        public Map<String, String> map;

        public String defaultLog;
    }

    /**
     * Fm Config
     */
    public static class AudioFm {
        public boolean isSupportFm;

        public String fmSetting;
    }

    /**
     * Dp Link Config
     */
    public static class DpLink {
        /**
         * Holds DpLinkBean elements. As an inner class of ConfigBean, DpLinkBean can only be
         * created with an enclosing instance, for example config.new DpLinkBean(index, tag,
         * activity).
         */
        public DpLinkBean[] items;
    }

    /**
     * Dp Link Bean
     */
    public class DpLinkBean {
        private String dpLinkActivity;

        private String tag;

        /**
         * Kept as a String, unlike the int index of CardItemBean. Compared as strings, "10" comes
         * before "2".
         */
        private String index;

        /**
         * Arguments arrive in index, tag, activity order, which differs from the field declaration
         * order. Swapping the first two strings still compiles but stores each in the other's
         * field.
         */
        public DpLinkBean(String index, String tag, String dpLinkActivity) {
            this.tag = tag;
            this.index = index;
            this.dpLinkActivity = dpLinkActivity;
        }

        public String getDpLinkActivity() {
            return dpLinkActivity;
        }

        public String getIndex() {
            return index;
        }

        public String getTag() {
            return tag;
        }

        public void setDpLinkActivity(String dpLinkActivity) {
            this.dpLinkActivity = dpLinkActivity;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Laboratory Config
     */
    public static class Laboratory implements Parcelable {
        /**
         * Android uses CREATOR to rebuild a Laboratory from a Parcel. createFromParcel delegates
         * to the Parcel constructor, and newArray returns a typed array whose slots are all null.
         */
        public static final Creator<Laboratory> CREATOR = new Creator<Laboratory>() {
            @Override
            public Laboratory createFromParcel(Parcel in) {
                return new Laboratory(in);
            }

            @Override
            public Laboratory[] newArray(int size) {
                return new Laboratory[size];
            }
        };

        public boolean isSupportNoiseReductionParam;

        public String dormantActivity;

        public String healthMonitoring;

        public String eqAdjustActivity;

        public String optimizedHearingActivity;

        public String findEarBudsActivity;

        public String cervicalVerHomeActivity;

        public String pairNewDeviceActivity;

        public boolean isSupportHearingControl;

        public String promptLanguageActivity;

        public String heroQualityModeActivity;

        public String superRemindActivity;

        public String smartGreetingActivity;

        public String smartCallVolumeActivity;

        public String pinchChatActivity;

        public String factoryResetActivity;

        public String telephoneSpeech;

        public String smartPassThroughActivity;

        /**
         * Reads 18 values, 16 strings and two booleans stored as bytes, in exactly the order
         * writeToParcel writes them. Changing the order on one side without the other shifts every
         * later value into the wrong field. The class has no no-argument constructor, so each
         * instance built through the code here starts from a Parcel.
         */
        protected Laboratory(Parcel in) {
            dormantActivity = in.readString();
            eqAdjustActivity = in.readString();
            optimizedHearingActivity = in.readString();
            findEarBudsActivity = in.readString();
            // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so a round trip
            // keeps the flag unchanged.
            isSupportHearingControl = in.readByte() != 0;
            superRemindActivity = in.readString();
            smartGreetingActivity = in.readString();
            smartCallVolumeActivity = in.readString();
            heroQualityModeActivity = in.readString();
            healthMonitoring = in.readString();
            isSupportNoiseReductionParam = in.readByte() != 0;
            pinchChatActivity = in.readString();
            cervicalVerHomeActivity = in.readString();
            pairNewDeviceActivity = in.readString();
            factoryResetActivity = in.readString();
            telephoneSpeech = in.readString();
            promptLanguageActivity = in.readString();
            smartPassThroughActivity = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel contents carry no file descriptors.
            return 0;
        }

        @Override
        public String toString() {
            return "Laboratory{" + "dormantActivity='" + dormantActivity + '\'' + ", eqAdjustActivity='"
                + eqAdjustActivity + '\'' + ", optimizedHearingActivity='" + optimizedHearingActivity + '\''
                + ", findEarBudsActivity='" + findEarBudsActivity + '\'' + ", isSupportHearingControl='"
                + isSupportHearingControl + '\'' + ", superRemindActivity='" + superRemindActivity + '\''
                + ", smartGreetingActivity='" + smartGreetingActivity + '\'' + ", smartCallVolumeActivity='"
                + smartCallVolumeActivity + '\'' + ", heroQualityModeActivity='" + heroQualityModeActivity + '\''
                + ", isSupportNoiseReductionParam='" + isSupportNoiseReductionParam + '\''
                + ", pairDeviceActivity='" + pairNewDeviceActivity + '\'' + ", pinchChatActivity='" + pinchChatActivity
                + '\'' + ", factoryResetActivity='" + factoryResetActivity + '\'' + ", telephoneSpeech='"
                + telephoneSpeech + '\'' + ", smartPassThroughActivity='" + smartPassThroughActivity + '\''
                + ", promptLanguageActivity='" + promptLanguageActivity + '\'' + '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dormantActivity);
            dest.writeString(eqAdjustActivity);
            dest.writeString(optimizedHearingActivity);
            dest.writeString(findEarBudsActivity);
            // A boolean goes out as byte 1 for true and 0 for false. The second flag,
            // isSupportNoiseReductionParam, is encoded the same way further down.
            dest.writeByte((byte)(isSupportHearingControl ? 1 : 0));
            dest.writeString(superRemindActivity);
            dest.writeString(smartGreetingActivity);
            dest.writeString(smartCallVolumeActivity);
            dest.writeString(heroQualityModeActivity);
            dest.writeString(healthMonitoring);
            dest.writeByte((byte)(isSupportNoiseReductionParam ? 1 : 0));
            dest.writeString(pinchChatActivity);
            dest.writeString(cervicalVerHomeActivity);
            dest.writeString(pairNewDeviceActivity);
            dest.writeString(factoryResetActivity);
            dest.writeString(telephoneSpeech);
            dest.writeString(promptLanguageActivity);
            dest.writeString(smartPassThroughActivity);
        }
    }

    /**
     * AudioSetting Config
     */
    public class AudioSetting {
        /**
         * AudioSetting is an inner class, so creating one needs an enclosing ConfigBean. Its
         * entries are CardItemBean objects, whose equality depends on the tag alone.
         */
        public CardItemBean[] items;
    }

    /**
     * Detail Function Config
     */
    public static class DetailFunction {
        /**
         * Each element is a CardBlockBean. Cloning one copies it shallowly, so the copy shares
         * that block's CardItemBean array with the original.
         */
        public CardBlockBean[] cardBlockItems;
    }

    /**
     * Battery Config
     */
    public static class Battery {
        public String boxIcon;

        public boolean isSupportHeadWear;

        public boolean isSupportDoubleEar;

        public boolean isSupportBox;

        private String[] boxChangeIcons;

        public String[] getBoxChangeIcons() {
            // Returns the stored array itself, not a copy, so writing into the returned array
            // changes this Battery's icons.
            return boxChangeIcons;
        }

        public void setBoxChangeIcons(String[] boxChangeIcons) {
            this.boxChangeIcons = boxChangeIcons;
        }
    }

    /**
     * AboutEarPuds
     */
    public static class AboutEarPuds {
        public String helpActivity;

        public String otaActivity;
    }

    /**
     * NoiseControl
     */
    public static class NoiseControl {
        public String noiceSettingActvity;

        public boolean isNeedToWear;

        public boolean isSupportNoiseControl;

        /** is Support simple mode */
        public boolean isSupportSimpleNoiseControl;

        public boolean isSupportOldProtocal;

        public boolean isSupportAncAiScene;

        public boolean isSupportSubHumanVoice;

        public boolean isSupportAncLevel;

        /**
         * Whether to support AI level
         */
        public boolean isSupportAiLevel;

        public boolean isSupportWindNoise;

        public boolean isSupportFlyMode;

        /**
         * Whether to support deeply mode
         */
        public boolean isSupportDeeplyMode;

        /**
         * Whether it is shown in the card
         */
        public boolean isShowInCard;

        /**
         * Private and reached through getIsShowExplain and setIsShowExplain, unlike the public
         * flags around it. It reads false until set.
         */
        private boolean isShowExplain;

        public boolean getIsShowExplain() {
            return isShowExplain;
        }

        public void setIsShowExplain(boolean isShowExplain) {
            this.isShowExplain = isShowExplain;
        }
    }

    /**
     * FindDevice
     */
    public static class FindDevice {
        public String findLeftIcon;

        public String findRightIcon;
    }

    /**
     * MoreSetting
     */
    public static class MoreSetting {
        /**
         * The ConfigBean constructor creates one instance of this class, so on a new config every
         * string here is null and isLeftRightRecognition is false.
         */
        public String setting;

        public String eqMode;

        public boolean isLeftRightRecognition;

        public String wearDetection;

        public String qualityMode;

        public String autoNoiseControl;

        public String findEarPuds;

        public String highRecord;

        public String tipFitTest;
    }

    /**
     * SoundQuality
     */
    public class SoundQuality {
        /**
         * Read through isShowTitle() and written through setShowTitle. SoundQuality itself is an
         * inner class, so creating one needs an enclosing ConfigBean.
         */
        private boolean isShowTitle;

        public boolean isColumnLayout;

        public boolean isSupportPickup;

        public boolean isSupportEqMode;

        public boolean isSupportHdCall;

        public boolean isSupportHdRecord;

        public boolean isJumpPage;

        public boolean isNeedAppSetHighQuality;

        public boolean isSmartHdInQualityActivity;

        /**
         * Whether to support EQ custom
         */
        public boolean isSupportEqCustom;

        /**
         * Whether to display the title
         */
        public boolean isShowTitle() {
            return isShowTitle;
        }

        public void setShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
        }
    }

    /**
     * SelfService
     */
    public static class SelfService {
        private String playIcon;

        private String defaultImg;

        private String slogan;

        private Map<String, String> map;

        /**
         * Null until setKnowledge is called. The two lists inside Knowledge can also be null, so
         * reading introduction or experience entries takes a null check at each level.
         */
        private Knowledge knowledge;

        public String getDefaultImg() {
            return defaultImg;
        }

        public Knowledge getKnowledge() {
            return knowledge;
        }

        public Map<String, String> getMap() {
            return map;
        }

        public String getPlayIcon() {
            return playIcon;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setDefaultImg(String defaultImg) {
            this.defaultImg = defaultImg;
        }

        public void setKnowledge(Knowledge knowledge) {
            this.knowledge = knowledge;
        }

        public void setMap(Map<String, String> map) {
            this.map = map;
        }

        public void setPlayIcon(String playIcon) {
            this.playIcon = playIcon;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * Knowledge
     */
    public static class Knowledge {
        private List<IsIntroduction> isIntroduction;

        private List<IsExperience> isExperience;

        public List<IsExperience> getIsExperience() {
            return isExperience;
        }

        public List<IsIntroduction> getIsIntroduction() {
            return isIntroduction;
        }

        public void setIsExperience(List<IsExperience> isExperience) {
            this.isExperience = isExperience;
        }

        public void setIsIntroduction(List<IsIntroduction> isIntroduction) {
            this.isIntroduction = isIntroduction;
        }
    }

    /**
     * IsExperience
     */
    public static class IsExperience {
        /**
         * Four separate string slots instead of a list. Each getter returns null until its
         * matching setter runs.
         */
        private String noExOne;

        private String noExTwo;

        private String noExThree;

        private String noExFour;

        public String getNoExFour() {
            return noExFour;
        }

        public String getNoExOne() {
            return noExOne;
        }

        public String getNoExThree() {
            return noExThree;
        }

        public String getNoExTwo() {
            return noExTwo;
        }

        public void setNoExFour(String noExFour) {
            this.noExFour = noExFour;
        }

        public void setNoExOne(String noExOne) {
            this.noExOne = noExOne;
        }

        public void setNoExThree(String noExThree) {
            this.noExThree = noExThree;
        }

        public void setNoExTwo(String noExTwo) {
            this.noExTwo = noExTwo;
        }
    }

    /**
     * IsIntroduction
     */
    public static class IsIntroduction {
        /**
         * Two string slots with the same pattern as IsExperience. Both read null until their
         * setters are called.
         */
        private String noInOne;

        private String noInTwo;

        public String getNoInOne() {
            return noInOne;
        }

        public String getNoInTwo() {
            return noInTwo;
        }

        public void setNoInOne(String noInOne) {
            this.noInOne = noInOne;
        }

        public void setNoInTwo(String noInTwo) {
            this.noInTwo = noInTwo;
        }
    }

    /**
     * SpatialAudio
     */
    public static class SpatialAudio {
        private boolean isSupportSpatialAudio;

        /**
         * Reads 0 until setWidgetType is called. isSupportSpatialAudio likewise reads false until
         * setSupportSpatialAudio changes it.
         */
        private int widgetType;

        public int getWidgetType() {
            return widgetType;
        }

        public boolean isSupportSpatialAudio() {
            return isSupportSpatialAudio;
        }

        public void setSupportSpatialAudio(boolean isSupportSpatialAudio) {
            this.isSupportSpatialAudio = isSupportSpatialAudio;
        }

        public void setWidgetType(int widgetType) {
            this.widgetType = widgetType;
        }
    }
}
