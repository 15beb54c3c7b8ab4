/*
 * Sends the top-questions query to the findSelfTypeTopKnow endpoint at the address GrsManager
 * resolves. It forwards the outcome unchanged to the callback given at construction.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.audiodevicekit.helpandservice.api.HelpRequests;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;

public class TopQuestionsRepositoryImpl implements TopQuestionsRepository {
    /**
     * Marked non-null; every request made through this instance reports here.
     */
    private TopQuestionsCallback mCallback;

    public TopQuestionsRepositoryImpl(@NonNull TopQuestionsCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void requestTopQuestions(TopQuestionsBean requestBean) {
        // The base address is resolved on every request, and the path always ends in a fixed 1.
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
                + "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findSelfTypeTopKnow/1";
        HelpRequests.queryTopQuestions(url, requestBean, new CommonCallback<CallbackBean>() {

            @Override
            public void onSuccess(CallbackBean response) {
                // Forwarded as is, even a null or empty response, so the receiver must do its own
                // checks.
                mCallback.onTopQuestionsSuccess(response);
            }

            @Override
            public void onFail(String msg) {
                mCallback.onTopQuestionsFailed(msg);
            }
        });
    }
}
