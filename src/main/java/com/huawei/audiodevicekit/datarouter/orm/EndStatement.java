package com.huawei.audiodevicekit.datarouter.orm;

import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * A condition that closes the query itself (it ends with its own LIMIT), so no other clause may
 * follow it.
 */
public final class EndStatement extends Statement {
    EndStatement(Statement statement, int limit) {
        super(ObjectUtils.format("%s LIMIT %d", statement.sql(), limit), statement.args());
    }

}
