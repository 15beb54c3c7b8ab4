package com.huawei.changeskin;

/**
 * Stand-in for the maker's skin library (not served by any registry): it tells which skin pack is
 * applied. No skin pack ships with this build and nothing applies one, so the pages keep their own
 * colours.
 */
public final class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    /**
     * Name of the applied skin pack; null while none is applied.
     */
    private String skin;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public boolean isSkinApplied() {
        return skin != null;
    }

    public boolean isBlueSkin() {
        return "blue".equals(skin);
    }

    public boolean isRedSkin() {
        return "red".equals(skin);
    }
}
