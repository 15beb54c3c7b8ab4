/*
 * Receives download progress; ResourceSaveHelper only passes whole percents from 0 to 100.
 */
package com.huawei.libappresource.api;

public interface ProgressListener {
    void onProgress(int percent);
}
