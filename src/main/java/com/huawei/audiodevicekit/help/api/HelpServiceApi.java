/*
 * Registers a HelpService under the router path "/help/HelpServiceApi"; its init method does
 * nothing.
 */
package com.huawei.audiodevicekit.help.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.help.HelpService;

/**
 * help 跳转
 *
 */
@Route(path = "/help/HelpServiceApi")
public class HelpServiceApi implements HelpService {

    @Override
    public void init(Context context) {
    }

}
