/*
 * Receives MbbDataHelper's outgoing raw byte chunks and its fully reassembled incoming messages.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

public interface IMbbDataHelperCallback{
    boolean onProcessedSendingData(byte[] data);

    void onProcessedReceivedData(ReceiveDataEvent event);
}
