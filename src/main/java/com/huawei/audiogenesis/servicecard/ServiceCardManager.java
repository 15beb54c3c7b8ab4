/*
 * Keeps one process-wide list of service cards built from the ServiceType entries, and passes
 * clear, close, refresh and show-info calls to each type's card view. The singleton is created
 * lazily through the holder class, and its constructor loads the cards once. Every loop skips a
 * type whose getCardView returns null.
 */
package com.huawei.audiogenesis.servicecard;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiogenesis.bean.ServiceCardBean;
import com.huawei.audiogenesis.anc.ServiceContract;

import java.util.ArrayList;

public class ServiceCardManager {

    public enum ServiceType {
        SPATIAL_AUDIO(R.string.spatial_audio, 4) {
            @Override
            public ServiceCardView getCardView() {
                return null;
            }
        };

        private int value;

        /**
         * The stored value comes from the second argument, so SPATIAL_AUDIO starts at 4 and its
         * string resource id is not kept.
         */
        ServiceType(int value, int type) {
            this.value = type;
        }

        public int getValue() {
            return value;
        }

        /**
         * Enum constants are shared, so this change is seen by every caller for the rest of the
         * process.
         */
        public void setValue(int value) {
            this.value = value;
        }

        public abstract ServiceCardView getCardView();
    }

    /**
     * Filled only by the constructor. getCards returns this same list, so a caller's edits change
     * it.
     */
    private ArrayList<ServiceCardBean> cards = new ArrayList<>();


    public static ServiceCardManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setCallback(ServiceContract.ServiceView callback) {
    }

    private void loadCards() {
        // Cards are added in ServiceType declaration order, and null beans are dropped.
        for (ServiceType type : ServiceType.values()) {
            if (null != type.getCardView()) {
                ServiceCardBean cardBean = type.getCardView().getCardBean();
                if (cardBean != null) {
                    cards.add(cardBean);
                }
            }
        }
    }



    public ArrayList<ServiceCardBean> getCards() {
        return cards;
    }

    public void updateAll() {
        for (ServiceType type : ServiceType.values()) {
            if (null != type.getCardView()) {
                type.getCardView().clearInfo();
            }
        }
    }

    public void releaseAll() {
        for (ServiceType type : ServiceType.values()) {
            if (null != type.getCardView()) {
                type.getCardView().onClose();
            }
        }
    }

    public void stopAll() {
        for (ServiceType type : ServiceType.values()) {
            if (null != type.getCardView()) {
                type.getCardView().onRefresh();
            }
        }
    }

    public void sendAll(String title, String info) {
        for (ServiceType type : ServiceType.values()) {
            if (null != type.getCardView()) {
                type.getCardView().showInfo(title, info);
            }
        }
    }

    private static class SingletonHolder {
        private static ServiceCardManager INSTANCE = new ServiceCardManager();
    }

    private ServiceCardManager() {
        loadCards();
    }

}
