/*
 * Static helpers between cloud data types and local queries. buildBody puts a list under the JSON
 * alias held by a DataOption, and resolve builds that DataOption from a class's @CloudEntity
 * annotation. splitParams turns a map of column filters into greenDAO WhereConditions and hands
 * the first one, plus an array of the rest, to the given action. When the map yields no condition
 * it returns the emptySupplier's value through Task.t and never calls the action.
 */
package com.huawei.audiodevicekit.audiocloud.data.utils;

import b.c.d.b.a.ConditionAction;
import b.c.d.b.a.MapUtils;
import b.c.d.b.a.ThrowingSupplier;
import b.c.d.b.e.CommonUtils;

import c.a.l.b.Task;

import com.huawei.audiodevicekit.audiocloud.data.annotation.CloudEntity;
import com.huawei.audiodevicekit.audiocloud.data.definition.CloudData;
import com.huawei.audiodevicekit.audiocloud.data.proxy.DataOption;
import com.huawei.audiodevicekit.audiocloud.data.proxy.PolicyOption;
import com.huawei.audiodevicekit.cloudbase.exception.CloudBaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

public final class DataUtils {
    private DataUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Map<String, List<Object>> buildBody(List<T> data, DataOption option) {
        Map<String, List<Object>> body = new HashMap<>();
        // Casting the list does not copy it, so the map holds the caller's own list object.
        body.put(option.getJsonAlias(), (List<Object>) data);
        return body;
    }

    public static <T extends CloudData> DataOption resolve(Class<T> clazz) {
        CloudEntity annotation = clazz.getAnnotation(CloudEntity.class);
        // A class without @CloudEntity cannot be resolved and fails at once with a
        // CloudBaseException built from its simple name.
        if (annotation == null) {
            throw new CloudBaseException(CommonUtils.d("Type %s is not annotated with @CloudEntity",
                    clazz.getSimpleName()));
        }

        PolicyOption option = new PolicyOption(annotation.policy());
        return new DataOption(annotation, option);
    }

    public static <T> Task<T> splitParams(Map<String, String> param,
                                          ConditionAction<WhereCondition, WhereCondition[], Task<T>> action,
                                          ThrowingSupplier<T> emptySupplier) {
        List<WhereCondition> list = new ArrayList<>();
        MapUtils.a(param, (key, value) -> {
            String column = quoteColumn(key);
            // A comma-separated value becomes an IN condition with one placeholder per piece: "1,
            // 2" gives placeholders "?,?" and args "1" and "2". The -1 limit keeps trailing empty
            // pieces, so "1," gives args "1" and "".
            if (value.contains(",")) {
                String[] values = value.split(",", -1);
                Object[] args = new Object[values.length];
                StringBuilder placeholders = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        placeholders.append(',');
                    }
                    placeholders.append('?');
                    args[i] = values[i].trim();
                }
                list.add(new WhereCondition.StringCondition(
                        CommonUtils.d("%s in (%s)", column, placeholders.toString()), args));
            } else {
                // A value without a comma is passed untrimmed as the single argument of an
                // equality condition.
                list.add(new WhereCondition.StringCondition(CommonUtils.d("%s = ?", column), value));
            }
        });

        if (list.isEmpty()) {
            return Task.t(emptySupplier.get());
        }

        // Removing the first condition leaves the rest in the list; with only one condition,
        // others is null rather than an empty array, so the action must accept a null array.
        WhereCondition where = list.remove(0);
        WhereCondition[] others = list.isEmpty() ? null :
                list.toArray(new WhereCondition[0]);
        return action.a(where, others);
    }

    /**
     * Double-quotes each dot-separated part after trimming it and doubles any quote inside: " a .
     * b " gives "a"."b", and "a." gives "a"."" because the -1 limit keeps the empty last part.
     */
    private static String quoteColumn(String key) {
        String[] parts = key.split("\\.", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append('"').append(parts[i].trim().replace("\"", "\"\"")).append('"');
        }
        return sb.toString();
    }
}
