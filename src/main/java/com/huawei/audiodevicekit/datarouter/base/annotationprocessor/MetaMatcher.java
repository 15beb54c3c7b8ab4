package com.huawei.audiodevicekit.datarouter.base.annotationprocessor;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.CollectorMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.ManualMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbInfoMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbMachineMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbProtocolMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.ObserveToMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter.ExportMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter.ProviderMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.CloudMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.ConfigCloudMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.ManagerMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.SpMeta;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;

import java.util.List;

/**
 * Stores the compiled annotation information extracted from configuration classes.
 * It output the stored information through the {@link Function} interface,
 * and determine whether it is matching through the {@link Predicate} interface.
 *
 */
public interface MetaMatcher<T, R> extends Predicate<T> {

    /**
     * an instance of MetaMatcher that outputs the input meta itself.
     */
    MetaMatcher<DataRouterMeta, DataRouterMeta> ALL = MetaMatcherUtils.of(IdentityMetaFunction.INSTANCE);

    /**
     * an instance of MetaMatcher that match with non-null {@link ClassMeta#getType() data type}.
     */
    MetaMatcher<DataRouterMeta, Clazz> DATA_TYPE = MetaMatcherUtils.of(DataRouterMeta::getClassMeta)
            .andNotNull(ClassMeta::getType)
            .and(Clazz.notNull());

    /**
     * an instance of MetaMatcher that match with non-null {@link ExportMeta}.
     */
    MetaMatcher<DataRouterMeta, ExportMeta> IS_EXPORTER = MetaMatcherUtils.of(DataRouterMeta::getExportMeta);

    /**
     * an instance of MetaMatcher that match with non-null {@link ProviderMeta}.
     */
    MetaMatcher<DataRouterMeta, ProviderMeta> IS_PROVIDER = IS_EXPORTER.andNotNull(ExportMeta::getProviderMeta);

    /**
     * an instance of MetaMatcher that match with non-null {@link ManagerMeta}.
     */
    MetaMatcher<DataRouterMeta, ManagerMeta> IS_MANAGER = MetaMatcherUtils.of(DataRouterMeta::getManagerMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of {@link LifecycleMeta}.
     */
    MetaMatcher<DataRouterMeta, LifecycleMeta> MANAGER_LIFECYCLE =
            MetaMatcherUtils.of(DataRouterMeta::getManagerMeta).andNotNull(ManagerMeta::getLifecycleMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of {@link DatabaseMeta}.
     */
    MetaMatcher<DataRouterMeta, DatabaseMeta> IS_MANAGER_BY_DATABASE =
            IS_MANAGER.andNotNull(ManagerMeta::getDatabaseMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of database {@link DatabaseMeta.EntityMeta entity}.
     */
    MetaMatcher<DataRouterMeta, DatabaseMeta.EntityMeta> IS_ENTITY =
            IS_MANAGER_BY_DATABASE.andNotNull(DatabaseMeta::getEntityMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of database {@link DatabaseMeta#getImplementer() Implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> MANAGER_DATABASE_IMPLEMENTER =
            IS_MANAGER_BY_DATABASE.andNotNull(DatabaseMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of {@link SpMeta}.
     */
    MetaMatcher<DataRouterMeta, SpMeta> IS_MANAGER_BY_SP =
            IS_MANAGER.andNotNull(ManagerMeta::getSpMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of shared preference {@link SpMeta#getImplementer() Implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> MANAGER_SP_IMPLEMENTER = IS_MANAGER
            .andNotNull(ManagerMeta::getSpMeta)
            .andNotNull(SpMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of shared preference {@link SpMeta#getGetterImplementer() GetterImplementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> MANAGER_SP_GETTER_IMPLEMENTER = IS_MANAGER
            .andNotNull(ManagerMeta::getSpMeta)
            .andNotNull(SpMeta::getGetterImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of shared preference {@link SpMeta#getSetterImplementer() SetterImplementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> MANAGER_SP_SETTER_IMPLEMENTER = IS_MANAGER
            .andNotNull(ManagerMeta::getSpMeta)
            .andNotNull(SpMeta::getSetterImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of {@link ConfigCloudMeta}.
     */
    MetaMatcher<DataRouterMeta, ConfigCloudMeta> IS_MANAGER_BY_CONFIG_CLOUD =
            IS_MANAGER.andNotNull(ManagerMeta::getConfigCloudMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of config cloud {@link ConfigCloudMeta#getImplementer() getter implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> MANAGER_CONFIG_CLOUD_GETTER_IMPLEMENTER =
            IS_MANAGER_BY_CONFIG_CLOUD.andNotNull(ConfigCloudMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of {@link CloudMeta}.
     */
    MetaMatcher<DataRouterMeta, CloudMeta> IS_MANAGER_BY_CLOUD =
            IS_MANAGER.andNotNull(ManagerMeta::getCloudMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of cloud {@link CloudMeta#getImplementer() implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> MANAGER_CLOUD_IMPLEMENTER =
            IS_MANAGER.andNotNull(ManagerMeta::getCloudMeta)
                    .andNotNull(CloudMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of {@link CollectorMeta}.
     */
    MetaMatcher<DataRouterMeta, CollectorMeta> IS_COLLECTOR = MetaMatcherUtils.of(DataRouterMeta::getCollectorMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of collector {@link CollectorMeta#getManualMeta() manual}.
     */
    MetaMatcher<DataRouterMeta, ManualMeta> COLLECTOR_MANUAL =
            MetaMatcherUtils.of(DataRouterMeta::getCollectorMeta).andNotNull(CollectorMeta::getManualMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of manual collector {@link ManualMeta#getDataImplementer() data implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MANUAL_DATA_IMPLEMENTER = MetaMatcherUtils
            .of(DataRouterMeta::getCollectorMeta)
            .andNotNull(CollectorMeta::getManualMeta)
            .and(ManualMeta::isEnable)
            .andNotNull(ManualMeta::getDataImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of collector {@link ManualMeta#getEventSenderImplementer() EventSender implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MANUAL_EVENT_SENDER_IMPLEMENTER = MetaMatcherUtils
            .of(DataRouterMeta::getCollectorMeta)
            .andNotNull(CollectorMeta::getManualMeta)
            .and(ManualMeta::isEnable)
            .andNotNull(ManualMeta::getEventSenderImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of collector {@link ManualMeta#getEventListenerImplementer() EventListener implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MANUAL_EVENT_LISTENER_IMPLEMENTER = MetaMatcherUtils
            .of(DataRouterMeta::getCollectorMeta)
            .andNotNull(CollectorMeta::getManualMeta)
            .and(ManualMeta::isEnable)
            .andNotNull(ManualMeta::getEventListenerImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of collector {@link ManualMeta#getConfigGetterImplementer() config getter implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MANUAL_CONFIG_GETTER_IMPLEMENTER = MetaMatcherUtils
            .of(DataRouterMeta::getCollectorMeta)
            .andNotNull(CollectorMeta::getManualMeta)
            .and(ManualMeta::isEnable)
            .andNotNull(ManualMeta::getConfigGetterImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of collector {@link ManualMeta#getConfigSetterImplementer() config setter implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MANUAL_CONFIG_SETTER_IMPLEMENTER = MetaMatcherUtils
            .of(DataRouterMeta::getCollectorMeta)
            .andNotNull(CollectorMeta::getManualMeta)
            .and(ManualMeta::isEnable)
            .andNotNull(ManualMeta::getConfigSetterImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of collector {@link CollectorMeta#getLifecycleMeta() lifecycle}.
     */
    MetaMatcher<DataRouterMeta, LifecycleMeta> COLLECTOR_LIFECYCLE =
            MetaMatcherUtils.of(DataRouterMeta::getCollectorMeta).andNotNull(CollectorMeta::getLifecycleMeta);

    /**
     * an instance of MetaMatcher that match with non-null collector {@link ObserveToMeta router}.
     */
    MetaMatcher<DataRouterMeta, ObserveToMeta> IS_COLLECTOR_OBSERVE_TO =
            IS_COLLECTOR.andNotNull(CollectorMeta::getObserveToMeta);

    /**
     * an instance of MetaMatcher that match with non-null collector {@link ObserveToMeta router} {@link ObserveToMeta#getImplementer() implementer}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_OBSERVE_TO_IMPLEMENTER =
            IS_COLLECTOR_OBSERVE_TO.andNotNull(ObserveToMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of mbb {@link CollectorMeta#getMachineMetas() machines}.
     */
    MetaMatcher<DataRouterMeta, List<MbbMachineMeta>> IS_COLLECT_BY_MBB_MACHINE = IS_COLLECTOR
            .andNotNull(CollectorMeta::getMachineMetas)
            .and(MetaMatcherUtils::hasItems);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of single mbb {@link CollectorMeta#getMachineMetas() machine}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MBB_MACHINE_IMPLEMENTER = IS_COLLECT_BY_MBB_MACHINE
            .andNotNull(MetaMatcherUtils::implementersOf)
            .andNotNull(MetaMatcherUtils::singleImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of mbb {@link CollectorMeta#getProtocolMeta() protocol}.
     */
    MetaMatcher<DataRouterMeta, MbbProtocolMeta> IS_COLLECT_BY_MBB_PROTOCOL =
            IS_COLLECTOR.andNotNull(CollectorMeta::getProtocolMeta);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of mbb protocol {@link MbbProtocolMeta#getGetter() getter}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MBB_CONFIG_GETTER_IMPLEMENTER = IS_COLLECTOR
            .andNotNull(CollectorMeta::getProtocolMeta)
            .andNotNull(MbbProtocolMeta::getGetter)
            .andNotNull(MbbInfoMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of mbb protocol {@link MbbProtocolMeta#getSetter() setter}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MBB_CONFIG_SETTER_IMPLEMENTER = IS_COLLECTOR
            .andNotNull(CollectorMeta::getProtocolMeta)
            .andNotNull(MbbProtocolMeta::getSetter)
            .andNotNull(MbbInfoMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of mbb protocol {@link MbbProtocolMeta#getEventListener() event listener}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MBB_EVENT_LISTENER_IMPLEMENTER = IS_COLLECTOR
            .andNotNull(CollectorMeta::getProtocolMeta)
            .andNotNull(MbbProtocolMeta::getEventListener)
            .andNotNull(MbbInfoMeta::getImplementer);

    /**
     * an instance of MetaMatcher that match with non-null abstract implementer of mbb protocol {@link MbbProtocolMeta#getEventSender() event sender}.
     */
    MetaMatcher<DataRouterMeta, Clazz> COLLECTOR_MBB_EVENT_SENDER_IMPLEMENTER = IS_COLLECTOR
            .andNotNull(CollectorMeta::getProtocolMeta)
            .andNotNull(MbbProtocolMeta::getEventSender)
            .andNotNull(MbbInfoMeta::getImplementer);

    /**
     * Maps the stored data to the output type.
     * <p>
     * The input parameter is a instance of {@link DataRouterMeta}, the output type depends on the matching type.
     *
     * @param input the input {@link DataRouterMeta} data
     * @return return the matching data, null otherwise
     */
    @Nullable
    R map(T input);

    /**
     * Determines whether the mapped data matches.
     *
     * @param input the data to match
     * @return true if match, false otherwise
     */
    boolean match(R input);

    /**
     * {@inheritDoc}
     */
    @Override
    boolean test(T input);

    /**
     * And operation of {@link MetaMatcher}.
     * <p>
     * create and return a new {@link MetaMatcher} determines whether the input is matched through
     * the {@link #test(Object)} and {@link Predicate#test(Object) Predicate#test(Object)} methods.
     *
     * @param predicate the instance of {@link Predicate} to be and operated
     * @return new {@link MetaMatcher}
     */
    MetaMatcher<T, R> and(Predicate<R> predicate);

    /**
     * And operation of {@link MetaMatcher}.
     * <p>
     * create and return a new {@link MetaMatcher} that converts the matched data through
     * the {@link Function#apply(Object)} method.
     *
     * @param function the instance of {@link Function} to be and operated,
     *                 whose {@link Function#apply(Object)} function does not return null
     * @param <V>      the converted type
     * @return new {@link MetaMatcher}
     */
    <V> MetaMatcher<T, V> andNotNull(Function<R, V> function);

    /**
     * Filters the input parameter, removing the non-matching elements
     * and performing the {@link #map(Object)} method on the remaining ones.
     *
     * @param input input list
     * @return filtered list
     */
    List<R> filter(List<T> input);

    /**
     * Gets the stored data according to the input parameters.
     * <p>
     * Throws an exception if the data is not matching, the default implements call the
     * {@link #map(Object)} and {@link #match(Object)} methods.
     *
     * @param input input data
     * @return the data to get
     */
    R get(T input);
}
