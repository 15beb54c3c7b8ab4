/*
 * Maps a fixed set of device variants to three identifying strings: a product ID, a model ID and a
 * display name. The three accessors are abstract on the enum, so every constant body overrides all
 * of them and a new constant won't compile until it does. The methods only return literals, so no
 * state is kept and calls may come in any order. Each constant returns a different product ID, but
 * model IDs and display names repeat, so of the three strings only the product ID distinguishes
 * every constant.
 */
package com.huawei.audiobluetooth.constant;

/**
 * values() and ordinal() follow declaration order. Inserting a constant in the middle of the list
 * shifts the ordinal of every constant after it.
 */
public enum ProductBasics {
    MERMAID {
        @Override
        public String getProductId() {
            return "ZA07";
        }

        @Override
        public String getModelId() {
            return "00003C";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Pro";
        }
    },

    SAGA {
        @Override
        public String getProductId() {
            return "ZAAA";
        }

        @Override
        public String getModelId() {
            return "000137";
        }

        @Override
        public String getProductName() {
            return "HUAWEI W Buds";
        }
    },

    SHARK {
        @Override
        public String getProductId() {
            return "004O";
        }

        @Override
        public String getModelId() {
            return "000027";
        }

        @Override
        public String getProductName() {
            return "FreeBuds 3";
        }
    },

    CM530 {
        @Override
        public String getProductId() {
            return "ZA01";
        }

        @Override
        public String getModelId() {
            return "00001C";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeGo";
        }
    },

    WALRUS_HONOR {
        @Override
        public String getProductId() {
            return "ZB02";
        }

        @Override
        public String getModelId() {
            return "000038";
        }

        @Override
        public String getProductName() {
            return "HONOR FlyPods 3";
        }
    },

    WALRUS_HONOR_OVERSEA {
        @Override
        public String getProductId() {
            return "ZB04";
        }

        // Returns the same model ID as the constant above, so these two differ only in product ID
        // and name.
        @Override
        public String getModelId() {
            return "000038";
        }

        @Override
        public String getProductName() {
            return "HONOR Magic Earbuds";
        }
    },

    WALRUS_HUAWEI_3I {
        @Override
        public String getProductId() {
            return "ZA02";
        }

        // Same model ID as the next constant, so matching on model ID alone yields two constants
        // here.
        @Override
        public String getModelId() {
            return "000039";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 3i";
        }
    },

    WALRUS_HUAWEI_3E {
        @Override
        public String getProductId() {
            return "ZA0*undefine*";
        }

        @Override
        public String getModelId() {
            return "000039";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 3i";
        }
    },

    NILE {
        @Override
        public String getProductId() {
            return "ZA04";
        }

        @Override
        public String getModelId() {
            return "000117";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeLace Pro";
        }
    },

    ROC {
        @Override
        public String getProductId() {
            return "ZA06";
        }

        @Override
        public String getModelId() {
            return "00003B";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Studio";
        }
    },

    HERO {
        @Override
        public String getProductId() {
            return "ZA09";
        }

        @Override
        public String getModelId() {
            return "000129";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4";
        }
    },

    FIJI {
        @Override
        public String getProductId() {
            return "ZC02";
        }

        @Override
        public String getModelId() {
            return "000122";
        }

        @Override
        public String getProductName() {
            return "Eyewear II";
        }
    },

    OTTER {
        @Override
        public String getProductId() {
            return "ZA08";
        }

        @Override
        public String getModelId() {
            return "000124";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4i";
        }
    },
    OTTER_HONOR {
        @Override
        public String getProductId() {
            return "ZB05";
        }

        @Override
        public String getModelId() {
            return "000125";
        }

        @Override
        public String getProductName() {
            return "荣耀 Earbuds 2 SE";
        }
    },
    PUFFER {
        @Override
        public String getProductId() {
            return "ZAA1";
        }

        @Override
        public String getModelId() {
            return "00012B";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds SE";
        }
    },
    RHEIN {
        @Override
        public String getProductId() {
            return "ZAA2";
        }

        @Override
        public String getModelId() {
            return "00012F";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeLace 活力版";
        }
    },

    HEROE {
        @Override
        public String getProductId() {
            return "ZAA4";
        }

        @Override
        public String getModelId() {
            return "000135";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 4E";
        }
    },
    FIJILITE {
        @Override
        public String getProductId() {
            return "ZCA0";
        }

        @Override
        public String getModelId() {
            return "000139";
        }

        @Override
        public String getProductName() {
            return "HUAWEI Eyewear";
        }
    },

    COOPER {
        @Override
        public String getProductId() {
            return "ZAA0";
        }

        @Override
        public String getModelId() {
            return "00012A";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Lipstick";
        }
    },
    NEMO {
        @Override
        public String getProductId() {
            return "ZAA6";
        }

        @Override
        public String getModelId() {
            return "00013F";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Pro 2 +";
        }
    },
    NEMO_COMMON {
        @Override
        public String getProductId() {
            return "ZAA7";
        }

        @Override
        public String getModelId() {
            return "000131";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds Pro 2";
        }
    },
    ORANGE {
        @Override
        public String getProductId() {
            return "ZAA9";
        }

        @Override
        public String getModelId() {
            return "00013D";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5i";
        }
    },
    HONEY {
        @Override
        public String getProductId() {
            return "ZAAB";
        }

        @Override
        public String getModelId() {
            return "000141";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5";
        }
    },
    /**
     * Returns the same product name as ORANGE but its own product and model IDs, so the name shown
     * to a user can't tell these two apart.
     */
    ORANGE_UPGRADE {
        @Override
        public String getProductId() {
            return "ZAAD";
        }

        @Override
        public String getModelId() {
            return "000145";
        }

        @Override
        public String getProductName() {
            return "HUAWEI FreeBuds 5i";
        }
    };

    /**
     * Returns the constant's product ID literal. No two constants return the same value, so this
     * is the string to match when exactly one constant is needed.
     */
    public abstract String getProductId();

    /**
     * Returns the model ID literal. Two pairs of constants share a value, so a match on it can
     * return more than one constant.
     */
    public abstract String getModelId();

    /**
     * Returns the display name literal. Some constants repeat a name, so it is not usable as a
     * unique key.
     */
    public abstract String getProductName();
}
