/*
 * Routed service that implements PrivacyStatementApiService and holds no state of its own. Each
 * call is forwarded to one of three helpers. PrivacyStatementHelper's singleton handles statement
 * agreement, intents, addresses, text links and the sign listener. A new PrivacyDialogHelper is
 * created for each dialog. ProtocolUploadApi's singleton handles agreement flags, signing,
 * querying and the cached recent agreements. Callers therefore share whatever state those
 * singletons keep.
 */
package com.huawei.audiodevicekit.privacystatement.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.core.privacystatement.listener.SignStatementListener;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyDialogHelper;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.bean.BaseAudioBean;

import java.util.ArrayList;

/**
 * The type of Privacy statement api.
 */
@Route(path = "/privacystatement/service/PrivacyStatementHelper")
public class PrivacyStatementRouterApi implements PrivacyStatementApiService {
    private static final String TAG = "PrivacyStatementRouterApi";

    @Override
    public void init(Context context) {
        // init only writes a debug log; it prepares nothing, so the other methods do not depend on
        // it being called first.
        LogUtils.d(TAG, "PrivacyStatementRouterApi init");
    }

    public void agreedStatement(boolean shouldRecord, boolean sign, int signedCountryStatus, BaseAudioBean audioBean) {
        // All four arguments are passed through unchanged. How shouldRecord, sign and
        // signedCountryStatus are acted on is decided entirely by the helper.
        PrivacyStatementHelper.getInstance().agreedStatement(shouldRecord, sign, signedCountryStatus, audioBean);
    }

    @Override
    public CustomDialog createDialog(Activity context, boolean cancelable, StatementListener listener) {
        // A new helper is built on every call, so no dialog helper state carries over between
        // dialogs.
        return new PrivacyDialogHelper().createDialog(context, cancelable, listener);
    }

    public Intent createIntent(Context context, int type, String title) {
        // type and title are forwarded unchanged; the helper decides which screen the intent
        // opens.
        return PrivacyStatementHelper.getInstance().createIntent(context, type, title);
    }

    /**
     * This method and the two address getters after it pass isOnline straight to the helper, which
     * picks the address.
     */
    public String getOpenSourceAddress(boolean isOnline) {
        return PrivacyStatementHelper.getInstance().getOpenSourceAddress(isOnline);
    }

    public String getPrivacyAddress(boolean isOnline) {
        return PrivacyStatementHelper.getInstance().getPrivacyAddress(isOnline);
    }

    public String getProtocolAddress(boolean isOnline) {
        return PrivacyStatementHelper.getInstance().getProtocolAddress(isOnline);
    }

    @Override
    public TextLinkBean getTextLinkBean(Context context, int type, String name, String url) {
        return PrivacyStatementHelper.getInstance().getTextLinkBean(context, type, name, url);
    }

    @Override
    public ArrayList<TextLinkBean> getTextLinkBeans(String type, String countryCode) {
        // Links are looked up by the type string and country code.
        return PrivacyStatementHelper.getInstance().getTextLinkBeans(type, countryCode);
    }

    @Override
    public boolean isAgreeStatement() {
        // This reports the HW statement flag held by ProtocolUploadApi, which setAgreeStatement
        // writes. The net statement flag is a separate value read through isAgreeNetStatement.
        return ProtocolUploadApi.getInstance().isAgreeHwStatement();
    }

    @Override
    public void setAgreeStatement(boolean isAgree) {
        ProtocolUploadApi.getInstance().setAgreeHwStatement(isAgree);
    }

    @Override
    public boolean isAgreeNetStatement() {
        return ProtocolUploadApi.getInstance().isAgreeNetStatement();
    }

    public void queryRecentAgreementsImpl() {
        // Starts the query for recent agreements inside ProtocolUploadApi.
        ProtocolUploadApi.getInstance().queryRecentAgreementsImpl();
    }

    @Override
    public void setIsSupportProtocolUpload(boolean support) {
        // Stores the support flag in the ProtocolUploadApi singleton, so it affects every later
        // call routed there.
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(support);
    }

    @Override
    public void signingAgreementsImpl() {
        ProtocolUploadApi.getInstance().signingAgreementsImpl();
    }

    @Override
    public void setSignStatementListener(SignStatementListener statementListener) {
        // The listener is registered on the shared helper singleton, so the latest registration is
        // what the helper holds.
        PrivacyStatementHelper.getInstance().setSignStatementListener(statementListener);
    }

    @Override
    public void setTextLinks(TextView textView, String content, ArrayList<TextLinkBean> textLinkBeans) {
        PrivacyStatementHelper.getInstance().setTextLinks(textView, content, textLinkBeans);
    }

    @Override
    public String getRecentAgreements() {
        // Reads the recent agreements string cached in ProtocolUploadApi; setRecentAgreements
        // writes the same value.
        return ProtocolUploadApi.getInstance().getRecentAgreements();
    }

    @Override
    public void setRecentAgreements(String agreements) {
        ProtocolUploadApi.getInstance().setRecentAgreements(agreements);
    }
}
