/*
 * Pairs one numeric operation code with its set of string codes.
 */
package com.huawei.audiodevicekit.bigdata.operations;

public interface OperationCode {
    String[] getCodes();

    int getCode();
}
