/*
 * Empty implementation of the StatementPresenter model interface that adds no members.
 */
package com.huawei.audiodevicekit.privacystatement.model;

public class StatementPresenterImpl implements StatementPresenter {


}
