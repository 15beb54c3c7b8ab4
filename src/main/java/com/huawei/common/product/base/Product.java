/*
 * Enumerates the supported audio devices and gives each one a numeric index, a factory for its
 * IProduct implementation, and its model id, product id and display name. Every constant except
 * HONEY reads those three strings from the ProductBasics constant of the same name, so the two
 * enums must stay in step when a device is added. A caller picks a constant, calls create() to get
 * a product object, and reads the boolean flags to choose headphone-specific handling. The flags
 * default to false and supported-device defaults to true; only some constants override them.
 * Several constants share one IProduct class, so the constant, not the created object's type,
 * tells those variants apart.
 */
package com.huawei.common.product.base;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.common.product.CM530;
import com.huawei.common.product.Cooper;
import com.huawei.common.product.FijLite;
import com.huawei.common.product.Fiji;
import com.huawei.common.product.Hero;
import com.huawei.common.product.Honey;
import com.huawei.common.product.Mermaid;
import com.huawei.common.product.Nemo;
import com.huawei.common.product.NemoHealthy;
import com.huawei.common.product.Nile;
import com.huawei.common.product.Orange;
import com.huawei.common.product.Otter;
import com.huawei.common.product.OtterHonor;
import com.huawei.common.product.Puffer;
import com.huawei.common.product.Rhein;
import com.huawei.common.product.Roc;
import com.huawei.common.product.Saga;
import com.huawei.common.product.Shark;
import com.huawei.common.product.Walrus;
import com.huawei.common.product.WalrusHonor;

/**
 * 产品类型
 */
public enum Product {
    /**
     * MERMAID is declared first, so its ordinal is 0, but its getProductIndex is 1. Ordinal and
     * index also differ for NEMO_COMMON and ORANGE, so the two values must not be used
     * interchangeably.
     */
    MERMAID {
        @Override
        public int getProductIndex() {
            // SAGA also returns index 1, so the index alone does not tell these two constants
            // apart.
            return 1;
        }

        @Override
        public IProduct create() {
            return new Mermaid();
        }

        @Override
        public String getModelId() {
            // Delegates to the matching ProductBasics constant. Every constant except HONEY uses
            // this pattern for the model id, the product id and the name.
            return ProductBasics.MERMAID.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.MERMAID.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.MERMAID.getProductName();
        }

        @Override
        public boolean isHwHeadphones() {
            // Opts into headphone-specific handling. Only MERMAID, SAGA, ROC, NEMO and NEMO_COMMON
            // override this flag to true.
            return true;
        }
    },
    /**
     * 萨伽
     */
    SAGA {
        @Override
        public int getProductIndex() {
            // Same index as MERMAID. The two constants are distinguished only by their class,
            // their ProductBasics entry and SAGA's extra watch flag.
            return 1;
        }

        @Override
        public IProduct create() {
            return new Saga();
        }

        @Override
        public String getModelId() {
            return ProductBasics.SAGA.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.SAGA.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.SAGA.getProductName();
        }

        @Override
        public boolean isHwHeadphones() {
            return true;
        }

        @Override
        public boolean isWatchHeadphones() {
            // SAGA is the only constant that overrides isWatchHeadphones, so it is the only one
            // that reports true here. It also reports isHwHeadphones true.
            return true;
        }
    },
    /**
     * 鲨鱼
     */
    SHARK {
        @Override
        public int getProductIndex() {
            // From SHARK through NEMO, the index equals the declaration ordinal. For example,
            // SHARK is ordinal 2 and index 2, and CM530 is ordinal 3 and index 3.
            return 2;
        }

        @Override
        public IProduct create() {
            return new Shark();
        }

        @Override
        public String getModelId() {
            return ProductBasics.SHARK.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.SHARK.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.SHARK.getProductName();
        }
    },
    /**
     * CM530 overrides neither flag, so it reports isHwHeadphones and isWatchHeadphones as false.
     * Most constants do the same.
     */
    CM530 {
        @Override
        public int getProductIndex() {
            return 3;
        }

        @Override
        public IProduct create() {
            return new CM530();
        }

        @Override
        public String getModelId() {
            return ProductBasics.CM530.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.CM530.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.CM530.getProductName();
        }
    },
    /**
     * 海象荣耀
     */
    WALRUS_HONOR {
        @Override
        public int getProductIndex() {
            return 4;
        }

        @Override
        public IProduct create() {
            // WALRUS_HONOR and WALRUS_HONOR_OVERSEA both build a WalrusHonor. They differ only in
            // index (4 versus 5) and in the ProductBasics ids and name they report.
            return new WalrusHonor();
        }

        @Override
        public String getModelId() {
            return ProductBasics.WALRUS_HONOR.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.WALRUS_HONOR.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.WALRUS_HONOR.getProductName();
        }
    },
    /**
     * 海象荣耀海外
     */
    WALRUS_HONOR_OVERSEA {
        @Override
        public int getProductIndex() {
            return 5;
        }

        @Override
        public IProduct create() {
            // This is the same class as WALRUS_HONOR, so code that needs to know the oversea
            // variant must check the enum constant, not the created object.
            return new WalrusHonor();
        }

        @Override
        public String getModelId() {
            return ProductBasics.WALRUS_HONOR_OVERSEA.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.WALRUS_HONOR_OVERSEA.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.WALRUS_HONOR_OVERSEA.getProductName();
        }
    },
    WALRUS_HUAWEI_3I {
        @Override
        public int getProductIndex() {
            return 6;
        }

        @Override
        public IProduct create() {
            // WALRUS_HUAWEI_3I and WALRUS_HUAWEI_3E both create a plain Walrus, not a WalrusHonor.
            // For example, WALRUS_HUAWEI_3E.create() returns a new Walrus, while getModelId on the
            // same constant reads ProductBasics.WALRUS_HUAWEI_3E.
            return new Walrus();
        }

        @Override
        public String getModelId() {
            return ProductBasics.WALRUS_HUAWEI_3I.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.WALRUS_HUAWEI_3I.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.WALRUS_HUAWEI_3I.getProductName();
        }
    },
    WALRUS_HUAWEI_3E {
        @Override
        public int getProductIndex() {
            return 7;
        }

        @Override
        public IProduct create() {
            return new Walrus();
        }

        @Override
        public String getModelId() {
            return ProductBasics.WALRUS_HUAWEI_3E.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.WALRUS_HUAWEI_3E.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.WALRUS_HUAWEI_3E.getProductName();
        }
    },
    /**
     * 尼罗
     */
    NILE {
        @Override
        public int getProductIndex() {
            return 8;
        }

        @Override
        public IProduct create() {
            return new Nile();
        }

        @Override
        public String getModelId() {
            return ProductBasics.NILE.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.NILE.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.NILE.getProductName();
        }
    },
    /**
     * 罗克
     */
    ROC {
        @Override
        public int getProductIndex() {
            return 9;
        }

        @Override
        public IProduct create() {
            return new Roc();
        }

        @Override
        public String getModelId() {
            return ProductBasics.ROC.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.ROC.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.ROC.getProductName();
        }

        // ROC opts into headphone handling, while its neighbours NILE and HERO keep the false
        // default.
        @Override
        public boolean isHwHeadphones() {
            return true;
        }
    },
    HERO {
        @Override
        public int getProductIndex() {
            return 10;
        }

        @Override
        public IProduct create() {
            // HERO and HEROE share the Hero class. HEROE is told apart only by index 16 and its
            // own ProductBasics entry.
            return new Hero();
        }

        @Override
        public String getModelId() {
            return ProductBasics.HERO.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.HERO.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.HERO.getProductName();
        }
    },
    /**
     * 菲吉
     */
    FIJI {
        @Override
        public int getProductIndex() {
            return 11;
        }

        @Override
        public IProduct create() {
            return new Fiji();
        }

        @Override
        public String getModelId() {
            return ProductBasics.FIJI.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.FIJI.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.FIJI.getProductName();
        }
    },
    /**
     * 海獭
     */
    OTTER {
        @Override
        public int getProductIndex() {
            return 12;
        }

        @Override
        public IProduct create() {
            return new Otter();
        }

        @Override
        public String getModelId() {
            return ProductBasics.OTTER.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.OTTER.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.OTTER.getProductName();
        }
    },
    /**
     * 海獭荣耀
     */
    OTTER_HONOR {
        @Override
        public int getProductIndex() {
            return 13;
        }

        @Override
        public IProduct create() {
            return new OtterHonor();
        }

        @Override
        public String getModelId() {
            return ProductBasics.OTTER_HONOR.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.OTTER_HONOR.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.OTTER_HONOR.getProductName();
        }
    },
    /**
     * 河豚
     */
    PUFFER {
        @Override
        public int getProductIndex() {
            return 14;
        }

        @Override
        public IProduct create() {
            return new Puffer();
        }

        @Override
        public String getModelId() {
            return ProductBasics.PUFFER.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.PUFFER.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.PUFFER.getProductName();
        }
    },
    /**
     * 莱茵
     */
    RHEIN {
        @Override
        public int getProductIndex() {
            return 15;
        }

        @Override
        public IProduct create() {
            return new Rhein();
        }

        @Override
        public String getModelId() {
            return ProductBasics.RHEIN.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.RHEIN.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.RHEIN.getProductName();
        }
    },
    HEROE {
        @Override
        public int getProductIndex() {
            return 16;
        }

        @Override
        public IProduct create() {
            return new Hero();
        }

        @Override
        public String getModelId() {
            return ProductBasics.HEROE.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.HEROE.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.HEROE.getProductName();
        }
    },
    /**
     * 菲吉Lite
     */
    FIJILITE {
        @Override
        public int getProductIndex() {
            return 17;
        }

        @Override
        public IProduct create() {
            // Builds a FijLite, which is a separate class from the Fiji that FIJI creates.
            return new FijLite();
        }

        @Override
        public String getModelId() {
            return ProductBasics.FIJILITE.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.FIJILITE.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.FIJILITE.getProductName();
        }
    },
    /**
     * 库珀
     */
    COOPER {
        @Override
        public int getProductIndex() {
            return 18;
        }

        @Override
        public IProduct create() {
            return new Cooper();
        }

        @Override
        public String getModelId() {
            return ProductBasics.COOPER.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.COOPER.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.COOPER.getProductName();
        }
    },
    NEMO {
        @Override
        public int getProductIndex() {
            return 19;
        }

        @Override
        public IProduct create() {
            // NEMO builds a NemoHealthy, whereas NEMO_COMMON builds a Nemo. Both report
            // isHwHeadphones as true.
            return new NemoHealthy();
        }

        @Override
        public String getModelId() {
            return ProductBasics.NEMO.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.NEMO.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.NEMO.getProductName();
        }
        @Override
        public boolean isHwHeadphones() {
            return true;
        }
    },
    /**
     * nemo
     */
    NEMO_COMMON {
        @Override
        public int getProductIndex() {
            // Returns 21 even though NEMO_COMMON is declared before ORANGE, which returns 20. From
            // this point, declaration order and index order diverge.
            return 21;
        }

        @Override
        public IProduct create() {
            return new Nemo();
        }

        @Override
        public String getModelId() {
            return ProductBasics.NEMO_COMMON.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.NEMO_COMMON.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.NEMO_COMMON.getProductName();
        }

        @Override
        public boolean isHwHeadphones() {
            return true;
        }
    },
    /**
     * 橙子
     */
    ORANGE {
        @Override
        public int getProductIndex() {
            return 20;
        }

        @Override
        public IProduct create() {
            // ORANGE and ORANGE_UPGRADE both create an Orange. The upgrade variant is separated by
            // index 23 and by its ProductBasics.ORANGE_UPGRADE values.
            return new Orange();
        }

        @Override
        public String getModelId() {
            return ProductBasics.ORANGE.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.ORANGE.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.ORANGE.getProductName();
        }
    },
    /**
     * Unlike every other constant, HONEY returns literal strings for its model id, product id and
     * name instead of reading ProductBasics. Edits to ProductBasics therefore never reach this
     * constant.
     */
    HONEY {
        @Override
        public int getProductIndex() {
            return 22;
        }

        @Override
        public IProduct create() {
            return new Honey();
        }

        @Override
        public String getModelId() {
            return "000141";
        }

        @Override
        public String getProductId() {
            return "ZAAB";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5";
        }
    },
    /**
     * 橙子支持升级
     */
    ORANGE_UPGRADE {
        @Override
        public int getProductIndex() {
            return 23;
        }

        @Override
        public IProduct create() {
            // Same Orange class as ORANGE, so any behaviour that must differ for the upgrade
            // variant has to key on this constant.
            return new Orange();
        }

        @Override
        public String getModelId() {
            return ProductBasics.ORANGE_UPGRADE.getModelId();
        }

        @Override
        public String getProductId() {
            return ProductBasics.ORANGE_UPGRADE.getProductId();
        }

        @Override
        public String getProductName() {
            return ProductBasics.ORANGE_UPGRADE.getProductName();
        }
    };

    /**
     * Every implementation here constructs a new object on each call and caches nothing. A caller
     * that needs one shared product must keep the instance itself.
     */
    public abstract IProduct create();

    /**
     * The model id, product id, index and name are all abstract, so any new constant must supply
     * every one of them.
     */
    public abstract String getModelId();

    public abstract String getProductId();

    /**
     * 获取设备index
     *
     * @return 获取设备的index
     */
    public abstract int getProductIndex();

    public abstract String getProductName();

    /**
     * Default for every constant that does not override it. Five constants return true instead.
     */
    public boolean isHwHeadphones() {
        return false;
    }

    /**
     * No constant overrides this method, so every constant reports itself as supported.
     */
    public boolean isSupportDevice() {
        return true;
    }

    /**
     * Only SAGA overrides this method to return true.
     */
    public boolean isWatchHeadphones() {
        return false;
    }
}
