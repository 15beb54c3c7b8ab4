/*
 * Model contract for the top-questions request. The caller passes a filled TopQuestionsBean and
 * receives either the parsed response or a failure message through TopQuestionsCallback.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.mvp.model.MvpModel;

public interface TopQuestionsRepository extends MvpModel {

    interface TopQuestionsCallback {

        void onTopQuestionsSuccess(CallbackBean callbackBean);

        void onTopQuestionsFailed(String msg);
    }

    void requestTopQuestions(TopQuestionsBean requestBean);
}
