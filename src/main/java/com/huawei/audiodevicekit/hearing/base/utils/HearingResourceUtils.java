package com.huawei.audiodevicekit.hearing.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingLyratoneBean;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The hearing parameter sets (one per parameter id, plus "default"), read once from the parameter json.
 */
public class HearingResourceUtils {
    private static final String TAG = "HearingResourceUtils";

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

    private synchronized HearingLyratoneBean[] load() {
        if (beans == null) {
            try (Reader reader = new InputStreamReader(ContextUtils.getAppContext().getAssets().open(PARAM_FILE),
                StandardCharsets.UTF_8)) {
                beans = new Gson().fromJson(reader, HearingLyratoneBean[].class);
            } catch (IOException | JsonSyntaxException e) {
                LogUtils.e(TAG, "hearing param json not read: " + e.getMessage());
            }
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
