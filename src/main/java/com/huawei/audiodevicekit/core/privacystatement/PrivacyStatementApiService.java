package com.huawei.audiodevicekit.core.privacystatement;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.privacystatement.listener.SignStatementListener;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;

import java.util.ArrayList;

/**
 * 隐私声明服务功能入口。
 *
 */
public interface PrivacyStatementApiService extends AudioService {

    /**
     * 判断用户是否同意本地隐私声明。
     *
     * @return true表示同意，false表示不同意
     */
    boolean isAgreeStatement();

    /**
     * 判断用户是否同意网络隐私声明。
     *
     * @return true表示同意，false表示不同意
     */
    boolean isAgreeNetStatement();

    /**
     * 当用户点击同意按钮时，记录用户同意隐私声明。
     *
     * @param isAgree true表示同意，false表示不同意
     */
    void setAgreeStatement(boolean isAgree);

    /**
     * 设置同意/不同意网络隐私声明监听接口。
     *
     * @param signStatementListener 隐私声明监听接口
     */
    void setSignStatementListener(SignStatementListener signStatementListener);

    /**
     * 获取当前需签署的协议。
     *
     * @return 待签署的协议id。返回为null时，表示没有待签署的协议
     */
    String getRecentAgreements();

    /**
     * 设置当前需签署的协议。
     *
     * @param agreements 待签署的协议id
     */
    void setRecentAgreements(String agreements);

    /**
     * 提交用户签署协议信息到网络。
     */
    void signingAgreementsImpl();

    /**
     * 设置应用是否支持向协议服务中心上传数据。
     *
     * @param supported true支持，false不支持
     */
    void setIsSupportProtocolUpload(boolean supported);

    /**
     * 创建隐私声明对话框。
     *
     * @param activity 页面上下文环境
     * @param isAgree  true表示同意，false表示不同意
     * @param listener 隐私声明监听器
     * @return 隐私声明对话框
     */
    CustomDialog createDialog(Activity activity, boolean isAgree, StatementListener listener);

    /**
     * 隐私声明页面地址
     *
     * @param isOnline 页面参数
     * @return 地址
     */
    String getPrivacyAddress(boolean isOnline);

    /**
     * 用户协议页面地址
     *
     * @param isOnline 页面参数
     * @return 地址
     */
    String getProtocolAddress(boolean isOnline);

    /**
     * 开源软件声明页面地址
     *
     * @param isOnline 页面参数
     * @return 地址
     */
    String getOpenSourceAddress(boolean isOnline);

    /**
     * 在文本中每个隐私声明部分生成链接，并把每个链接添加点击事件
     *
     * @param mContext     页面上下文环境
     * @param mTextColorId 文本颜色id
     * @param linkText     需要添加样式的文本信息
     * @param linkUrl      url超链接
     * @return textLinkBean
     */
    TextLinkBean getTextLinkBean(Context mContext, int mTextColorId, String linkText, String linkUrl);

    /**
     * 在文本中每个隐私声明部分生成链接，并把每个链接添加点击事件
     *
     * @param linkEn url超链接
     * @param linkCn url超链接
     * @return ArrayList<TextLinkBean> 返回TextLinkBean集合
     */
    ArrayList<TextLinkBean> getTextLinkBeans(String linkEn, String linkCn);

    /**
     * 将该保单列表绑定至TextView
     *
     * @param textView 需要添加链接的TextView
     * @param sourceString TextView原字符串
     * @param textLinkBeans 需要添加链接的
     */
    void setTextLinks(TextView textView, String sourceString, ArrayList<TextLinkBean> textLinkBeans);
}
