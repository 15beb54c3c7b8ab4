/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler writes for
 * the app: it merges the binding mappers of the app's modules (each module's own DataBinderMapperImpl
 * is in the first commit; those not in the build are skipped).
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.huawei.audiogenesis.DataBinderMapperImpl");
        addMapper("com.huawei.audiodevicekit.laboratory.DataBinderMapperImpl");
        addMapper("com.huawei.audiodevicekit.helpandservice.DataBinderMapperImpl");
    }
}
