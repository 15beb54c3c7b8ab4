/*
 * Declares an empty public class with no fields or methods.
 */
package com.huawei.audiodevicekit.hearing.base.resource;

public class HearingConstant {
}
