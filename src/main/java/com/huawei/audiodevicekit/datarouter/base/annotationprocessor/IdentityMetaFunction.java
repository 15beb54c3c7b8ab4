package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;

/**
 * A function output the input parameter and does not do any operation.
 *
 */
public final class IdentityMetaFunction implements Function<DataRouterMeta, DataRouterMeta> {
    /**
     * Instance for convenience.
     */
    public static final IdentityMetaFunction INSTANCE = new IdentityMetaFunction();

    /**
     * Constructor.
     */
    private IdentityMetaFunction() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DataRouterMeta apply(DataRouterMeta input) {
        // ALL uses this function, so its map returns each meta unchanged.
        return MetaMatcherUtils.identity(input);
    }
}
