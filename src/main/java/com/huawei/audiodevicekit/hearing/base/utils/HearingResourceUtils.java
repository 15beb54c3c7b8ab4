/*
 * Lazily reads an array of hearing parameter sets from an asset JSON file on first use and finds
 * them by id. When there is no "default" entry, the default lookup falls back to a new empty bean.
 * One shared instance is created through a holder class.
 */
package com.huawei.audiodevicekit.hearing.base.utils;

import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingLyratoneBean;
import com.huawei.audiodevicekit.utils.AssetJsonUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;

/**
 * The hearing parameter sets (one per parameter id, plus "default"), read once from the parameter json.
 */
public class HearingResourceUtils {
    private static final String PARAM_FILE = "hearing/hearing_param.json";

    private static final String DEFAULT_ID = "default";

    private HearingLyratoneBean[] beans;

    public static HearingResourceUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The parameter set of the id, or null when the json has none.
     */
    public HearingLyratoneBean getHearingLyratoneBean(String paramId) {
        for (HearingLyratoneBean bean : load()) {
            // Entries with a null id are skipped, and a null paramId matches nothing, so it yields
            // null.
            if (bean.getId() != null && bean.getId().equals(paramId)) {
                return bean;
            }
        }
        return null;
    }

    public HearingLyratoneBean getHearingLyratoneBeanDefault() {
        HearingLyratoneBean bean = getHearingLyratoneBean(DEFAULT_ID);
        return bean == null ? new HearingLyratoneBean() : bean;
    }

    /**
     * Synchronized so that concurrent first calls load the file only once. A null result from the
     * loader becomes an empty array, which is cached as well, so the file is read at most once.
     */
    private synchronized HearingLyratoneBean[] load() {
        if (beans == null) {
            beans = AssetJsonUtils.loadAssetObject(ContextUtils.getAppContext(), PARAM_FILE, HearingLyratoneBean[].class);
            if (beans == null) {
                beans = new HearingLyratoneBean[0];
            }
        }
        return beans;
    }

    private static class SingletonHolder {
        private static final HearingResourceUtils INSTANCE = new HearingResourceUtils();
    }
}
