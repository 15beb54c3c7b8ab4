/*
 * Maps a status string back to its VersionStatusCode constant by scanning every enum value in
 * order, returning the first match or null when none matches.
 */
package com.huawei.common.helper;

import com.huawei.common.ota.VersionStatusCode;

public class OtaVersionStatusCodeUtil {

    private OtaVersionStatusCodeUtil(){}

    public static VersionStatusCode getCodeByStatus(String status){
        for (VersionStatusCode code : VersionStatusCode.values()){
            if (code.getStatus().equals(status)){
                return code;
            }
        }
        return null;
    }
}
