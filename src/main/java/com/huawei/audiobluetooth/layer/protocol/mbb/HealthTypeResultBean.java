/*
 * Pairs a queried service type with its typed result. The type parameter T passes straight through
 * to TypeResult.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class HealthTypeResultBean<T> {

    private int type;// 查询的服务类型
    private TypeResult<T> result;//查询服务结果

    public TypeResult<T> getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setResult(TypeResult<T> result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
