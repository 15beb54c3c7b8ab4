/*
 * Caches knowledge data for each product id. KnowVolBean configurations are stored by
 * cacheKnowVolBeans. VolKnowledgeInfoBean items are grouped by parent id in parseVolKnowledge.
 * Listeners and r-list data are also cached per product. cacheKnowVolBeans has to run before
 * parseVolKnowledge: parsing looks up the product's tips title map, or the "common" entry, to
 * rename group keys and to check completeness. A failed parse leaves the previous cache untouched.
 * Readers then call getVolKnowledgeList with a product id and a second-level key. All state lives
 * in ConcurrentHashMaps held by a lazily created singleton.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import android.text.TextUtils;

import com.huawei.audiodevicekit.helpandservice.bean.KnowVolBean;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.helpandservice.bean.TipsForUsingBean;
import com.huawei.audiodevicekit.helpandservice.bean.VolKnowledgeInfoBean;
import com.huawei.audiodevicekit.helpandservice.listener.KnowledgeVolListener;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理知识Vol请求结果
 */
public class KnowledgeVolManager {
    private static final String TAG = "KnowledgeVolManager";
    private static volatile KnowledgeVolManager instance;
    /**
     * Maps productId to an inner map. Each inner key is a parent id, or the tips key it was
     * renamed to, and its value is the list of that parent's children.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, List<VolKnowledgeInfoBean>>> volKnowledgeMap;
    private ConcurrentHashMap<String, KnowVolBean> knowVolMap;
    /**
     * Holds one listener per product id; registering again for the same id replaces the earlier
     * listener.
     */
    private ConcurrentHashMap<String, KnowledgeVolListener> listenerMap;
    /**
     * Only the first list cached for a product is kept; later calls for that product are ignored.
     */
    private ConcurrentHashMap<String, List<RListInfo.RListData>> rListMap;

    private KnowledgeVolManager() {
        volKnowledgeMap = new ConcurrentHashMap<>();
        knowVolMap = new ConcurrentHashMap<>();
        listenerMap = new ConcurrentHashMap<>();
        rListMap = new ConcurrentHashMap<>();
    }

    /**
     * get Instance
     *
     * @return manager
     */
    public static KnowledgeVolManager getInstance() {
        // Double-checked locking. The volatile field makes sure other threads see a fully
        // constructed instance.
        if (instance == null) {
            synchronized (KnowledgeVolManager.class) {
                if (instance == null) {
                    instance = new KnowledgeVolManager();
                }
            }
        }
        return instance;
    }

    /**
     * rename the formKey to toKey
     *
     * @param formKey formKey
     * @param toKey   toKey
     * @param map     map
     */
    private void renameKey(String formKey, String toKey, ConcurrentHashMap<String, List<VolKnowledgeInfoBean>> map) {
        LogUtils.i(TAG, "update formKey to toKey");
        // The remove and the put are separate steps. Any list already stored under toKey is
        // overwritten.
        List<VolKnowledgeInfoBean> list = map.get(formKey);
        if (list != null) {
            map.remove(formKey);
            map.put(toKey, list);
        }
    }

    /**
     * Works through the children of the root item. When a child's title contains a value from the
     * tips title map, the group of that child's own children moves to the matching key, and the
     * child's id is rewritten to that key. Example: tipsTitleMap {"k1": "Pairing"} and a child
     * with id "42" titled "Pairing guide" lead to hashMap["42"] being re-keyed as "k1".
     */
    private void updateSecondLevelIds(String productId, String firstLevelId, ConcurrentHashMap<String, List<VolKnowledgeInfoBean>> map) {
        List<VolKnowledgeInfoBean> firstLevelList = map.get(firstLevelId);
        if (firstLevelList == null || firstLevelList.size() <= 0) {
            LogUtils.i(TAG, "updateSecondLevelId firstLevelList is empty ");
            return;
        }
        KnowVolBean knowVolBean = getKnowVolBean(productId);
        if (knowVolBean == null) {
            LogUtils.i(TAG, "updateSecondLevelId knowVolBean is null ");
            return;
        }
        Map<String, String> tipsTitleMap = knowVolBean.getTipsTitleMap();
        for (VolKnowledgeInfoBean infoBean : firstLevelList) {
            if (infoBean == null) {
                continue;
            }
            String title = infoBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            // Only the first matching key is used. If several values match, the iteration order of
            // the returned Map decides which one wins.
            for (String key : tipsTitleMap.keySet()) {
                String value = tipsTitleMap.get(key);
                if (!TextUtils.isEmpty(value) && title.contains(value)) {
                    renameKey(infoBean.getId(), key, map);
                    LogUtils.i(TAG, "update second level id " + key + " , value is " + value);
                    infoBean.setId(key);
                    break;
                }
            }
        }
    }

    /**
     * check completeness
     *
     * @param productId productId
     * @param map       map
     * @return boolean
     */
    private boolean checkCompleteness(String productId, ConcurrentHashMap<String, List<VolKnowledgeInfoBean>> map) {
        // Returns true only when every tips key is now a group key. An empty tips map therefore
        // passes.
        KnowVolBean knowVolBean = getKnowVolBean(productId);
        if (knowVolBean == null) {
            LogUtils.i(TAG, "updateSecondLevelId knowVolBean is null ");
            return false;
        }
        Map<String, String> tipsTitleMap = knowVolBean.getTipsTitleMap();
        for (String key : tipsTitleMap.keySet()) {
            if (!map.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the id of the first item whose parentId is "0", or an empty string if there is none.
     * Any further roots are ignored.
     */
    private String findFirstLevelId(List<VolKnowledgeInfoBean> knowledgeInfoBeans) {
        for (VolKnowledgeInfoBean infoBean : knowledgeInfoBeans) {
            if (infoBean == null) {
                continue;
            }
            String parentId = infoBean.getParentId();
            if (!TextUtils.isEmpty(parentId) && TextUtils.equals("0", parentId)) {
                return infoBean.getId();
            }
        }
        return "";
    }

    /**
     * parse Tips And Knowledge Data
     *
     * @param productId              productId
     * @param knowledgeInfoBeanInfos infoBean list
     * @return boolean
     */
    public boolean parseVolKnowledge(String productId, List<VolKnowledgeInfoBean> knowledgeInfoBeanInfos) {
        if (volKnowledgeMap == null || TextUtils.isEmpty(productId)) {
            LogUtils.i(TAG, "parseTipsClassifyData VolKnowledgeHashMap is null, productId" + productId);
            return false;
        }
        // Builds into a fresh map, so a parse that fails partway leaves the cached data for this
        // product as it was.
        ConcurrentHashMap<String, List<VolKnowledgeInfoBean>> hashMap = new ConcurrentHashMap<>();
        String firstLevelId = findFirstLevelId(knowledgeInfoBeanInfos);
        if (TextUtils.isEmpty(firstLevelId)) {
            LogUtils.i(TAG, "firstLevelId is empty ! " + firstLevelId);
            return false;
        }
        for (VolKnowledgeInfoBean infoBean : knowledgeInfoBeanInfos) {
            if (infoBean == null) {
                continue;
            }
            String parentId = infoBean.getParentId();
            // Root items have no parent group to join. Their children are collected under the
            // root's id.
            if (TextUtils.isEmpty(parentId) || TextUtils.equals(parentId, "0")) {
                continue;
            }
            List<VolKnowledgeInfoBean> sonList;
            if (hashMap.containsKey(parentId)) {
                sonList = hashMap.get(parentId);
                if (sonList == null) {
                    sonList = new ArrayList<>();
                }
            } else {
                sonList = new ArrayList<>();
            }
            sonList.add(infoBean);
            hashMap.put(parentId, sonList);
        }
        // Renaming has to come before the completeness check, because the check looks for the tips
        // keys rather than the raw server ids.
        updateSecondLevelIds(productId, firstLevelId, hashMap);
        if (!checkCompleteness(productId, hashMap)) {
            LogUtils.i(TAG, "checkCompleteness false");
            return false;
        }
        volKnowledgeMap.remove(productId);
        volKnowledgeMap.put(productId, hashMap);
        return true;
    }


    /**
     * cache Know Volume Beans
     *
     * @param bean bean
     */
    public void cacheKnowVolBeans(TipsForUsingBean bean) {
        // A null bean or an empty list leaves the cache unchanged. A later bean with the same
        // productId overwrites an earlier one.
        if (bean == null) {
            return;
        }
        List<KnowVolBean> knowVol = bean.getKnowVol();
        if (knowVol == null || knowVol.size() <= 0) {
            return;
        }
        for (KnowVolBean knowVolBean : knowVol) {
            knowVolMap.put(knowVolBean.getProductId(), knowVolBean);
        }
    }

    /**
     * has Vol Knowledge
     *
     * @param productId productId
     * @return boolean
     */
    public boolean hasVolKnowledge(String productId) {
        // True only after a successful parseVolKnowledge has stored a non-empty map for this
        // product.
        if (volKnowledgeMap == null || TextUtils.isEmpty(productId)) {
            return false;
        }
        ConcurrentHashMap<String, List<VolKnowledgeInfoBean>> map = volKnowledgeMap.get(productId);
        return map != null && map.size() > 0;
    }

    /**
     * register Listener
     *
     * @param productId productId
     * @param listener  listener
     */
    public void registerListener(String productId, KnowledgeVolListener listener) {
        listenerMap.put(productId, listener);
    }

    /**
     * notify All Listeners
     *
     * @param productId productId
     */
    public void notifyAllListeners(String productId) {
        // Calls every registered listener, whatever product it registered for, and passes the
        // changed productId so each listener can filter for itself.
        if (listenerMap == null) {
            return;
        }
        LogUtils.i(TAG, "notifyAllListener productId : " + productId);
        for (String key : listenerMap.keySet()) {
            KnowledgeVolListener listener = listenerMap.get(key);
            if (listener != null) {
                listener.onKnowledgeVolChanged(productId);
            }
        }
    }

    /**
     * get Vol Knowledge List
     *
     * @param productId     productId
     * @param secondLevelId secondLevelId
     * @return list
     */
    public List<VolKnowledgeInfoBean> getVolKnowledgeList(String productId, String secondLevelId) {
        // Returns an empty list when the product or the key is missing. If the product exists but
        // secondLevelId is not one of its keys, map.get returns null instead.
        if (volKnowledgeMap == null || TextUtils.isEmpty(productId)) {
            return Collections.emptyList();
        }
        ConcurrentHashMap<String, List<VolKnowledgeInfoBean>> map = volKnowledgeMap.get(productId);
        if (map == null || map.size() <= 0 || TextUtils.isEmpty(secondLevelId)) {
            return Collections.emptyList();
        }
        return map.get(secondLevelId);
    }

    /**
     * get Know Vol Bean
     *
     * @param productId productId
     * @return knowVolBean
     */
    public KnowVolBean getKnowVolBean(String productId) {
        // Falls back to the bean cached under "common" when the product has no bean of its own.
        // Returns null when nothing has been cached yet.
        if (knowVolMap == null || knowVolMap.size() <= 0) {
            return null;
        }
        KnowVolBean knowVolBean = knowVolMap.get(productId);
        if (knowVolBean == null) {
            knowVolBean = knowVolMap.get("common");
        }
        return knowVolBean;
    }

    /**
     * cache r list Data
     *
     * @param productId productId
     * @param data      data
     */
    public void cacheRListData(String productId, List<RListInfo.RListData> data) {
        if (rListMap == null) {
            return;
        }
        // The containsKey check and the put are not atomic, so two concurrent first calls can both
        // write, and the last one wins.
        if (!rListMap.containsKey(productId)) {
            rListMap.put(productId, data);
        }
    }

    /**
     * get R List Data
     *
     * @param productId productId
     * @return list
     */
    public List<RListInfo.RListData> getRListData(String productId) {
        if (rListMap == null) {
            return Collections.emptyList();
        }
        // Returns the list exactly as it was cached. The empty fallback is immutable.
        if (rListMap.containsKey(productId)) {
            return rListMap.get(productId);
        }
        return Collections.emptyList();
    }
}
