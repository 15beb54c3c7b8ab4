/*
 * Holds, for the whole process, which product type this app runs as, plus its country code,
 * customer tag and user id, all set from outside through setters. Each is-type query compares the
 * stored ProductType with one constant. Aliases such as isHealthApp or getRegionCode forward to
 * those queries. Feature switches for hot questions, the layout and music privacy follow from the
 * type or the country code. The nested enum gives each product type an app id and a package-name
 * array.
 */
package com.huawei.audiodevicekit.utils;

/**
 * 获取应用程序的产品类型.
 */
public class ProductInfo {
    /**
     * These defaults hold until a setter runs: OTHER, "CN" and empty strings. Before
     * setProductType, every is-type query returns false.
     */
    private ProductType productType = ProductType.OTHER;
    private String countryCode = "CN";
    private String customerTag = "";
    private String userId = "";

    private ProductInfo() {
    }

    /**
     * 获取ProductInfo类的唯一实例.
     * @return 返回单例类的唯一实例
     */
    public static ProductInfo getInstance() {
        // The holder class builds the single instance on first use, through JVM class
        // initialization.
        return ProductInfoHolder.instance;
    }

    /**
     * 获取当前apk的产品类型.
     * @return 返回当前apk的产品类型
     */
    public ProductType getProductType() {
        return productType;
    }

    /**
     * 获取当前apk的国家码.
     * @return 返回当前apk的国家码
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * 获取当前apk的客制化标示.
     * @return 返回当前apk的客制化标示
     */
    public String getCustomerTag() {
        return customerTag;
    }

    /**
     * 当前apk是否AUDIO_ASSISTANT产品.
     * @return true 是  false 否
     */
    public boolean isAudioAssistant() {
        return getProductType() == ProductType.AUDIO_ASSISTANT;
    }

    /**
     * 当前apk是否是AUDIO_GENESIS产品.
     * @return true 是  false 否
     */
    public boolean isAudioGenesis() {
        return getProductType() == ProductType.AUDIO_GENESIS;
    }

    /**
     * 当前apk是否是health产品.
     * @return 返回当前APK是否是health产品
     */
    public boolean isHealth() {
        return getProductType() == ProductType.HEALTH;
    }

    /**
     * 当前apk是否是himalaya产品.
     * @return 返回当前APK是否是himalaya产品
     */
    public boolean isHimalaya() {
        return getProductType() == ProductType.HIMALAYA;
    }

    /**
     * 当前apk是否是huawei_music产品.
     * @return 返回当前APK是否是huawei_music产品
     */
    public boolean isHuaweiMusic() {
        return getProductType() == ProductType.HUAWEI_MUSIC;
    }

    /**
     * 当前apk是否是SMART_LIFE产品.
     * @return true 当前apk是SMART_LIFE产品   false 否
     */
    public boolean isSmartLife() {
        return getProductType() == ProductType.SMART_LIFE;
    }

    /**
     * 设置当前apk的产品类型.
     * @param productType 设置当前apk的产品类型
     */
    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    /**
     * 设置当前apk的国家码.
     * @param countryCode 设置当前apk的国家码
     */
    public void setCountryCode(String countryCode) {
        // null is accepted and stored as is; isHotsQuestionsRegion then treats it as a region
        // other than "CN".
        this.countryCode = countryCode;
    }

    /**
     * 设置当前apk的客制化标示.
     * @param customerTag 设置当前apk的客制化标示
     */
    public void setCustomerTag(String customerTag) {
        this.customerTag = customerTag;
    }

    public boolean isHealthApp() {
        return isHealth();
    }

    public boolean isMusicApp() {
        return isHuaweiMusic();
    }

    public boolean isAiLifeApp() {
        return isSmartLife();
    }

    /**
     * The app this build is: AUDIO_GENESIS is the default one.
     */
    public boolean isDefaultApp() {
        return isAudioGenesis();
    }

    public ProductType getAppConfig() {
        return getProductType();
    }

    public String getRegionCode() {
        return getCountryCode();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // null is stored as "", so getUserId never returns null.
        this.userId = userId == null ? "" : userId;
    }

    /**
     * Hot questions replace self help outside China.
     */
    public boolean isHotsQuestionsRegion() {
        // The comparison ignores case, so "cn" counts as "CN". Any other code, null included,
        // returns true.
        return !"CN".equalsIgnoreCase(countryCode);
    }

    /**
     * The partner-app flavors have no self-help pages of their own.
     */
    public boolean isHotsQuestionsProduct() {
        // Only the HEALTH and HUAWEI_MUSIC types return true; OTHER and all the rest return false.
        return isHealth() || isHuaweiMusic();
    }

    /**
     * Whether hot questions are the fallback when a device has no self help.
     */
    public boolean isHotsQuestionsFallback() {
        return isAudioGenesis();
    }

    public boolean isNemoLayoutEnabled() {
        return isAudioGenesis();
    }

    /**
     * Only the music app itself has the user's consent for music data already.
     */
    public boolean isMusicPrivacyRequired() {
        // True for every product type except the one isMusicApp checks, OTHER included.
        return !isHuaweiMusic();
    }

    /**
     * ProductType.
     */
    public enum ProductType {
        /**
         * Each constant overrides getAppId and getPackageNames. Every constant except OTHER
         * returns a TypeUtils array directly, so callers receive that same shared array.
         */
        AUDIO_GENESIS() {
            @Override
            public String getAppId() {
                return "audio_genesis_app";
            }

            @Override
            public String[] getPackageNames() {
                return TypeUtils.TYPES_WITH_ZA09;
            }
        },
        SMART_LIFE() {
            @Override
            public String getAppId() {
                return "ai_life_plugin";
            }

            @Override
            public String[] getPackageNames() {
                return TypeUtils.ALL_TYPES;
            }
        },
        AUDIO_ASSISTANT() {
            @Override
            public String getAppId() {
                return "audio_assistant";
            }

            @Override
            public String[] getPackageNames() {
                return TypeUtils.TYPES_ORDERED;
            }
        },
        HUAWEI_MUSIC() {
            @Override
            public String getAppId() {
                return "hw_music_sdk";
            }

            @Override
            public String[] getPackageNames() {
                return TypeUtils.TYPES_ALT;
            }
        },
        HIMALAYA() {
            @Override
            public String getAppId() {
                return "himalaya_audio_sdk";
            }

            @Override
            public String[] getPackageNames() {
                return TypeUtils.HEADSET_TYPES;
            }

            // HIMALAYA is the only constant that overrides isEnabled, returning false; all others
            // keep the default true.
            @Override
            public boolean isEnabled() {
                return false;
            }
        },
        HEALTH() {
            @Override
            public String getAppId() {
                return "health_audio_sdk";
            }

            @Override
            public String[] getPackageNames() {
                return TypeUtils.LEGACY_TYPES;
            }
        },
        OTHER() {
            @Override
            public String getAppId() {
                return "other_prod";
            }

            @Override
            public String[] getPackageNames() {
                // OTHER has no package names and builds a new empty array on each call.
                return new String[0];
            }
        };

        /**
         * 获取产品的AppId.
         * @return 返回产品的AppId
         */
        public abstract String getAppId();

        /**
         * 获取这个 ProductType的所有包名.
         * @return 返回这个 ProductType的所有包名
         */
        public abstract String[] getPackageNames();

        /**
         * 是否开启这个产品类型.
         * @return 返回是否开启这个产品类型
         */
        public boolean isEnabled() {
            return true;
        }

        /**
         * Returns the declared constant name, for example "SMART_LIFE".
         */
        public String getName() {
            return name();
        }
    }

    private static class ProductInfoHolder {
        private static final ProductInfo instance = new ProductInfo();
    }
}
