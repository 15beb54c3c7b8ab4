/*
 * Table of supported products keyed by Bluetooth model id. Each constant returns fixed
 * identifiers, the class name of its touch-settings screen, a router path for its gesture guide
 * and a display name; some also build a touch helper. The two static lookups go through
 * getProductBasicInfo, which walks values() in declaration order, compares model ids ignoring case
 * and returns the first hit. Where two constants share a model id, only the earlier one is ever
 * found. Callers get an empty string both for an empty getter value and for an unknown or empty
 * model id.
 */
package com.huawei.audiodevicekit.touchsettings.api;

import android.text.TextUtils;

import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.helper.NemoToucherHelper;

/**
 * 不同产品基础信息
 */
public enum ProductBasicsEnum {
    /**
     * Builds a FunctionHelper with variant 0 and has its own gesture guide route. A lookup with
     * "00003c" also finds it, because the comparison ignores case.
     */
    MERMAID {
        @Override
        public String getModelId() {
            return "00003C";
        }

        @Override
        public String getProductId() {
            return "ZA07";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.MermaidTouchSettingsActivity";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/MermaidGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Pro";
        }
    },
    /**
     * Does not override getTouchHelper, so it inherits null. Its gesture route is empty, and
     * getARouterPathByModelId passes that empty string on unchanged.
     */
    SAGA {
        @Override
        public String getModelId() {
            return "000137";
        }

        @Override
        public String getProductId() {
            return "ZAAA";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.sagatouchsettings.SagaTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI W Buds";
        }
    },
    /**
     * Same shape as SAGA: its own settings screen, no guide route and a null touch helper.
     */
    SHARK {
        @Override
        public String getModelId() {
            return "000027";
        }

        @Override
        public String getProductId() {
            return "004O";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.sharktouchsettings.SharkTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "FreeBuds 3";
        }
    },
    /**
     * Shares model id 000038 with WALRUS_HONOR_OVERSEA and is declared first, so every lookup of
     * 000038 resolves here. Both constants name the same settings screen, so the activity name is
     * the same either way, though product id and name differ.
     */
    WALRUS_HONOR {
        @Override
        public String getModelId() {
            return "000038";
        }

        @Override
        public String getProductId() {
            return "ZB02";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HONOR FlyPods 3";
        }
    },
    /**
     * Never returned by the model-id lookups, because WALRUS_HONOR takes 000038 first. Its product
     * id and name are reachable only by naming this constant directly.
     */
    WALRUS_HONOR_OVERSEA {
        @Override
        public String getModelId() {
            return "000038";
        }

        @Override
        public String getProductId() {
            return "ZB04";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HONOR Magic Earbuds";
        }
    },
    /**
     * Shares 000039 with WALRUS_HUAWEI_3E and comes first, so it is what both static lookups
     * return for 000039.
     */
    WALRUS_HUAWEI_3I {
        @Override
        public String getModelId() {
            return "000039";
        }

        @Override
        public String getProductId() {
            return "ZA02";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 3i";
        }
    },
    /**
     * Shadowed by WALRUS_HUAWEI_3I in getProductBasicInfo, so its own values are reachable only
     * through the constant itself.
     */
    WALRUS_HUAWEI_3E {
        @Override
        public String getModelId() {
            return "000039";
        }

        @Override
        public String getProductId() {
            return "ZA0*undefine*";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 3E";
        }
    },
    /**
     * Provides only identifiers, a name and a settings screen; no gesture route and no helper.
     */
    NILE {
        @Override
        public String getModelId() {
            return "000117";
        }

        @Override
        public String getProductId() {
            return "ZA04";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.niletouchsettings.NileTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeLace Pro";
        }
    },
    /**
     * Has no gesture route, and getTouchHelper falls back to the base method's null.
     */
    ROC {
        @Override
        public String getModelId() {
            return "00003B";
        }

        @Override
        public String getProductId() {
            return "ZA06";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.roctouchsettings.RocTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Studio";
        }
    },
    /**
     * Its settings screen class is also returned for HEROE and COOPER. Its gesture route is shared
     * with HEROE only.
     */
    HERO {
        @Override
        public String getModelId() {
            return "000129";
        }

        @Override
        public String getProductId() {
            return "ZA09";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.herotouchsettings.HeroTouchSettingActivity";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/HeroGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4";
        }
    },
    /**
     * Own settings screen, no gesture route and a null helper. This differs from FIJILITE, which
     * builds a FunctionHelper with variant 1.
     */
    FIJI {
        @Override
        public String getModelId() {
            return "000122";
        }

        @Override
        public String getProductId() {
            return "ZC02";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.fijitouchsettings.FijiTouchSettingsActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "Eyewear II";
        }
    },
    /**
     * Builds a FunctionHelper with variant 0 but has no gesture route. OTTER_HONOR shares its
     * settings screen yet returns null for a helper.
     */
    OTTER {
        @Override
        public String getModelId() {
            return "000124";
        }

        @Override
        public String getProductId() {
            return "ZA08";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.ottertouchsettings.OtterTouchSettingActivity";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4i";
        }
    },
    /**
     * Same settings screen as OTTER, but with a different model id and no helper override.
     */
    OTTER_HONOR {
        @Override
        public String getModelId() {
            return "000125";
        }

        @Override
        public String getProductId() {
            return "ZB05";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.ottertouchsettings.OtterTouchSettingActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "荣耀 Earbuds 2 SE";
        }
    },
    /**
     * Builds a FunctionHelper with variant 0; its gesture route is empty.
     */
    PUFFER {
        @Override
        public String getModelId() {
            return "00012B";
        }

        @Override
        public String getProductId() {
            return "ZAA1";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.puffertouchsettings.PufferTouchSettingActivity";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds SE";
        }
    },
    /**
     * Both its activity name and gesture route are empty. So getActivityNameByModelId gives the
     * same empty string for 00012F as for an unknown model id.
     */
    RHEIN {
        @Override
        public String getModelId() {
            return "00012F";
        }

        @Override
        public String getProductId() {
            return "ZAA2";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeLace 活力版";
        }
    },
    /**
     * Reuses HERO's settings screen, gesture route and helper variant under its own ids.
     */
    HEROE {
        @Override
        public String getModelId() {
            return "000135";
        }

        @Override
        public String getProductId() {
            return "ZAA4";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.herotouchsettings.HeroTouchSettingActivity";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/HeroGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4E";
        }
    },
    /**
     * The only constant that builds FunctionHelper with variant 1, which changes the text chosen
     * for slide results.
     */
    FIJILITE {
        @Override
        public String getModelId() {
            return "000139";
        }

        @Override
        public String getProductId() {
            return "ZCA0";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings.FijLiteTouchSettingsActivity";
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "";
        }

        @Override
        public String getProductName() {
            return "HUAWEI Eyewear";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(1);
        }
    },
    /**
     * Shares HERO's settings screen but has its own gesture route; the helper variant is 0.
     */
    COOPER {
        @Override
        public String getModelId() {
            return "00012A";
        }

        @Override
        public String getProductId() {
            return "ZAA0";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.herotouchsettings.HeroTouchSettingActivity";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }

        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/CooperGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Lipstick";
        }
    },
    /**
     * Uses NemoToucherHelper instead of FunctionHelper. Like every getTouchHelper override here,
     * it creates a new helper on each call.
     */
    NEMO {
        @Override
        public String getModelId() {
            return "00013F";
        }

        @Override
        public String getProductId() {
            return "ZAA6";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity";
        }


        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/NemoGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Pro 2 +";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new NemoToucherHelper();
        }
    },
    /**
     * Same screen, route and helper type as NEMO under a different model id, so both ids resolve
     * to the same activity and route.
     */
    NEMO_COMMON {
        @Override
        public String getModelId() {
            return "000131";
        }

        @Override
        public String getProductId() {
            return "ZAA7";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.nemotouchsettings.NemoTouchSettingsActivity";
        }


        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/NemoGestureGuidanceActivity";
        }


        @Override
        public String getProductName() {
            return "NEMO";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new NemoToucherHelper();
        }
    },
    /**
     * ORANGE_UPGRADE repeats every value here except the model and product ids.
     */
    ORANGE {
        @Override
        public String getModelId() {
            return "00013D";
        }

        @Override
        public String getProductId() {
            return "ZAA9";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingActivity";
        }


        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/OrangeGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5i";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }
    },
    /**
     * Points at the common TouchSettingActivity class instead of a screen in a product-specific
     * package.
     */
    HONEY {
        @Override
        public String getModelId() {
            return "000141";
        }

        @Override
        public String getProductId() {
            return "ZAAB";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.TouchSettingActivity";
        }


        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/HoneyGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }
    },

    /**
     * Checked last in getProductBasicInfo. Its model id appears nowhere else, so that order does
     * not affect it.
     */
    ORANGE_UPGRADE {
        @Override
        public String getModelId() {
            return "000145";
        }

        @Override
        public String getProductId() {
            return "ZAAD";
        }

        @Override
        public String getTouchSettingActivityName() {
            return "com.huawei.audiodevicekit.touchsettings.orangetouchsettings.OrangeTouchSettingActivity";
        }


        @Override
        public String getGestureGuideARouterPath() {
            return "/gestureguidance/activity/OrangeGestureGuidanceActivity";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5i";
        }

        @Override
        public IBaseTouchHelper getTouchHelper() {
            return new FunctionHelper(0);
        }
    };

    /**
     * Matched case-insensitively by getProductBasicInfo. Duplicates compile, but only the first
     * declared constant is returned.
     */
    public abstract String getModelId();

    /**
     * Not read by the static lookups in this enum.
     */
    public abstract String getProductId();

    /**
     * 获取触控设置帮助类
     *
     * @return touch helper类
     */
    public IBaseTouchHelper getTouchHelper() {
        // Default for products without a helper, so callers must handle null. Each override
        // returns a new object on each call, so no helper state is shared between calls.
        return null;
    }

    /**
     * May be empty, as for RHEIN.
     */
    public abstract String getTouchSettingActivityName();

    /**
     * 获取手势引导页面路由路径
     *
     * @return 手势引导页面路由路径
     */
    public abstract String getGestureGuideARouterPath();

    /**
     * 获取产品名称
     *
     * @return 产品名称
     */
    public abstract String getProductName();


    /**
     * 根据 modelId 获取指定产品对应手势引导页面路径
     *
     * @param modelId 蓝牙model
     * @return 手势引导页面路径
     */
    public static String getARouterPathByModelId(String modelId) {
        // Resolves the constant first, then asks it for its route.
        ProductBasicsEnum productBasicsEnum = getProductBasicInfo(modelId);
        if (productBasicsEnum != null) {
            return productBasicsEnum.getGestureGuideARouterPath();
        }
        // Empty when the model id is unknown, null or empty. A known product with no guide also
        // gives an empty string, so callers cannot tell these cases apart.
        return "";
    }

    /**
     * 根据 modelId 获取指定产品对应触控设置界面
     *
     * @param modelId 蓝牙model
     * @return 触控设置界面名称
     */
    public static String getActivityNameByModelId(String modelId) {
        // Same lookup as getARouterPathByModelId, but it returns the settings activity class name.
        ProductBasicsEnum productBasicsEnum = getProductBasicInfo(modelId);
        if (productBasicsEnum != null) {
            return productBasicsEnum.getTouchSettingActivityName();
        }
        return "";
    }

    /**
     * 根据modelId获取对应的类型
     *
     * @param modelId modelId
     * @return 对应类型
     */
    private static ProductBasicsEnum getProductBasicInfo(String modelId) {
        // A null or empty id skips the scan and returns null.
        if (!TextUtils.isEmpty(modelId)) {
            // Linear scan in declaration order that stops at the first match. For example,
            // "000039" stops at WALRUS_HUAWEI_3I.
            for (ProductBasicsEnum productEnum : ProductBasicsEnum.values()) {
                // equalsIgnoreCase lets "00012b" match PUFFER's "00012B".
                if (modelId.equalsIgnoreCase(productEnum.getModelId())) {
                    return productEnum;
                }
            }
        }
        return null;
    }
}
