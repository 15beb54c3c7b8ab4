package com.huawei.audiodevicekit.kitutils.jdk8compatible;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A class and its type arguments, held by name so that it can be written to and read from JSON
 * ({clazzName, packageName, simpleName, templates}).
 */
public final class Clazz {
    /**
     * stands for "no type"
     */
    public static final Clazz NULL = new Clazz("", "", "", Collections.emptyList());

    private static final Map<String, Class<?>> PRIMITIVES = new HashMap<>();

    static {
        for (Class<?> each : new Class<?>[] {boolean.class, byte.class, char.class, short.class, int.class,
                long.class, float.class, double.class, void.class}) {
            PRIMITIVES.put(each.getName(), each);
        }
    }

    private final String clazzName;

    private final String packageName;

    private final String simpleName;

    private final List<Clazz> templates;

    private transient Class<?> clazz;

    private Clazz(String clazzName, String packageName, String simpleName, List<Clazz> templates) {
        this.clazzName = clazzName;
        this.packageName = packageName;
        this.simpleName = simpleName;
        this.templates = templates;
    }

    /**
     * Clazz of a class or of a generic type
     *
     * @param type the type
     * @return its Clazz, NULL for null
     */
    @NonNull
    public static Clazz of(@Nullable Type type) {
        if (type instanceof Class) {
            Class<?> cls = (Class<?>) type;
            Package pkg = cls.getPackage();
            Clazz result = new Clazz(cls.getName(), pkg == null ? "" : pkg.getName(), cls.getSimpleName(),
                    Collections.emptyList());
            result.clazz = cls;
            return result;
        }
        if (type instanceof ParameterizedType) {
            Clazz raw = of(((ParameterizedType) type).getRawType());
            List<Clazz> templates = new ArrayList<>();
            for (Type each : ((ParameterizedType) type).getActualTypeArguments()) {
                templates.add(of(each));
            }
            Clazz result = new Clazz(raw.clazzName, raw.packageName, raw.simpleName, templates);
            result.clazz = raw.clazz;
            return result;
        }
        if (type instanceof WildcardType) {
            return of(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return of(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = of(((GenericArrayType) type).getGenericComponentType()).clazz();
            return component == null ? NULL : of(java.lang.reflect.Array.newInstance(component, 0).getClass());
        }
        return NULL;
    }

    /**
     * Clazz of a generic type given as its raw type and type arguments, e.g. List&lt;String&gt;
     *
     * @param raw the raw type
     * @param templates the type arguments
     * @return its Clazz
     */
    @NonNull
    public static Clazz of(Clazz raw, Clazz... templates) {
        Clazz result = new Clazz(raw.clazzName, raw.packageName, raw.simpleName,
                Collections.unmodifiableList(java.util.Arrays.asList(templates)));
        result.clazz = raw.clazz;
        return result;
    }

    /**
     * predicate that accepts a non-null Clazz that names a type
     *
     * @return the predicate
     */
    public static Predicate<Clazz> notNull() {
        return clazz -> clazz != null && !clazz.isNull();
    }

    /**
     * the class, loaded by name on first use
     *
     * @param <T> class type
     * @return the class, null if it cannot be loaded
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> Class<T> clazz() {
        if (clazz == null && !isNull()) {
            clazz = PRIMITIVES.get(clazzName);
            if (clazz == null) {
                try {
                    clazz = Class.forName(clazzName, false, Clazz.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return (Class<T>) clazz;
    }

    public boolean isNull() {
        return clazzName == null || clazzName.isEmpty();
    }

    public boolean match(Class<?> cls) {
        return cls != null && Objects.equals(clazzName, cls.getName());
    }

    public boolean isAssignableFrom(Class<?> cls) {
        Class<?> self = clazz();
        return self != null && cls != null && self.isAssignableFrom(cls);
    }

    public boolean isAssignableFrom(Clazz other) {
        return other != null && isAssignableFrom(other.clazz());
    }

    public String simpleName() {
        return simpleName;
    }

    public List<Clazz> getTemplates() {
        return templates == null ? Collections.emptyList() : templates;
    }

    /**
     * simple name with type arguments, e.g. List&lt;String&gt;
     *
     * @return the text
     */
    public String toSimpleString() {
        if (getTemplates().isEmpty()) {
            return simpleName;
        }
        List<String> names = new ArrayList<>();
        for (Clazz each : getTemplates()) {
            names.add(each.toSimpleString());
        }
        return simpleName + "<" + Streams.join(",", names) + ">";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Clazz)) {
            return false;
        }
        Clazz other = (Clazz) o;
        return Objects.equals(clazzName, other.clazzName) && getTemplates().equals(other.getTemplates());
    }

    @Override
    public int hashCode() {
        return Objects.hash(clazzName, getTemplates());
    }

    @NonNull
    @Override
    public String toString() {
        if (getTemplates().isEmpty()) {
            return String.valueOf(clazzName);
        }
        List<String> names = new ArrayList<>();
        for (Clazz each : getTemplates()) {
            names.add(each.toString());
        }
        return clazzName + "<" + Streams.join(",", names) + ">";
    }
}
