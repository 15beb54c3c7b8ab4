/*
 * Reflection helpers that walk class hierarchies to find annotated classes, fields, methods and
 * bean accessors, read and write values, resolve generic type arguments, and create instances by
 * name. get and set build accessor names with getterOrSetterName and look them up with findMethod,
 * so they depend on JavaBean naming. Failures are handled differently from method to method: some
 * throw RuntimeException or UnsupportedOperationException, while others log through the Logger
 * plugin and return null.
 */
package com.huawei.audiodevicekit.kitutils.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings({"unused", "WeakerAccess", "RedundantSuppression"})
public final class ClassUtils {
    private static final String TAG = "ClassUtils";

    private ClassUtils() {
    }

    // Climbs from cls through its superclasses and returns the first class that has the
    // annotation, or null if none does; interfaces are not checked.
    @Nullable
    public static <T> Class<T> find(Class<?> cls, Class<? extends Annotation> clazz) {
        if (cls == null) {
            return null;
        }

        if (cls.isAnnotationPresent(clazz)) {
            //noinspection unchecked
            return (Class<T>) cls;
        }

        return find(cls.getSuperclass(), clazz);
    }

    // Gathers the declared fields, private ones included, of every class in the chain. A
    // superclass field whose name is already used lower down is dropped, so the most derived
    // declaration wins and each name appears once.
    public static List<Field> findAllFields(Class<?> aClass) {
        Set<String> set = new HashSet<>();
        List<Field> list = new ArrayList<>(Arrays.asList(aClass.getDeclaredFields()));
        Streams.forEach(list, f -> set.add(f.getName()));

        //get all field include super class
        if (aClass.getSuperclass() != null) {
            list.addAll(Streams.filter(findAllFields(aClass.getSuperclass()), f -> !set.contains(f.getName())));
        }
        return list;
    }

    // Searches declared fields from clazz upward, skipping Object, and throws RuntimeException
    // naming the class and the field when nothing matches.
    public static Field findField(Class<?> clazz, String name) {
        Class<?> type = clazz;
        while (type != null && type != Object.class) {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new RuntimeException(String.format(Locale.ENGLISH, "Entity(%s) Field %s is missing ", clazz, name));
    }

    public static Method findGetter(Class<?> c, Field field) {
        return findMethod(c, getterOrSetterName(field, true));
    }

    // Works like findField but for declared methods with exactly these parameter types, so private
    // and protected methods are found; a missing method throws RuntimeException.
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        Class<?> type = clazz;
        while (type != null && type != Object.class) {
            try {
                return type.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();
            }
        }
        throw new RuntimeException(String.format(Locale.ENGLISH, "Entity(%s) Method %s is missing ", clazz, name));
    }

    // Turns any exception from findMethod, including its missing-method RuntimeException, into
    // null.
    public static Method findMethodOrNull(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            return findMethod(clazz, name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    // The setter must take exactly one parameter of the field's declared type.
    public static Method findSetter(Class<?> c, Field field) {
        return findMethod(c, getterOrSetterName(field, false), field.getType());
    }

    // Logs and returns null when the class is not found; other errors from Class.forName, such as
    // initialization failures, propagate.
    @Nullable
    public static <T> Class<T> forName(String clazzName) {
        try {
            //noinspection unchecked
            return (Class<T>) Class.forName(clazzName);
        } catch (ClassNotFoundException e) {
            PluginAccess.loadPlugin(Logger.class)
                .e(TAG, "fail to load class of " + clazzName);
        }
        return null;
    }

    // Reads through the field's getter, looked up from the runtime class, not through the field
    // itself. A missing getter throws from findMethod, while invocation failures are logged and
    // give null.
    @Nullable
    public static Object get(Object entity, Field field) {
        final Class<?> aClass = entity.getClass();
        Method method = findGetter(aClass, field);
        try {
            return method.invoke(entity);
        } catch (IllegalAccessException | InvocationTargetException e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG,
                "get :" + String.format(Locale.ENGLISH, "Entity(%s),Field(%s) getter method invoke failed",
                    aClass, field.getName()), e);
        }

        return null;
    }

    // Collects every generic interface and generic superclass reachable from type, recursing
    // through the raw types of parameterized types; ParameterizedType entries keep their actual
    // arguments for getTypeVariable. For Object or an interface, getGenericSuperclass returns
    // null, which ends up in the set.
    public static Set<Type> getAllParentTypes(Type type) {
        final Set<Type> result = new HashSet<>();
        if (type instanceof Class) {
            result.addAll(Arrays.asList(((Class<?>) type).getGenericInterfaces()));
            result.add(((Class) type).getGenericSuperclass());
        }
        if (type instanceof ParameterizedType) {
            result.add(((ParameterizedType) type).getRawType());
        }

        // Ends recursion at null and at types, such as type variables, that are neither classes
        // nor parameterized types.
        if (result.isEmpty()) {
            return Collections.emptySet();
        }

        final Set<Type> allResult = new HashSet<>(result);
        for (Type parent : result) {
            allResult.addAll(getAllParentTypes(parent));
        }

        return allResult;
    }

    // setAccessible lets private fields be read directly, without a getter.
    @Nullable
    public static Object getFieldValue(Field field, Object o) {
        try {
            field.setAccessible(true);
            return field.get(o);
        } catch (IllegalAccessException e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, ObjectUtils.format("Get field(%s) of %s value failed",
                field.getName(), o.getClass().getSimpleName()));
        }
        return null;
    }

    // For class A implements Comparable<String>, getFirstTypeVariable(A.class, Comparable.class)
    // gives Clazz.of(String.class).
    @NonNull
    public static Clazz getFirstTypeVariable(Class<?> clazz, Class<?> generic) {
        return getTypeVariable(clazz, generic, 0);
    }

    // Unlike findMethod, this uses Class.getMethod, so it sees only public methods but includes
    // those inherited from superclasses and interfaces; a missing method is logged and gives null.
    @Nullable
    public static Method getMethod(Class<?> cls, String methodName, Class<?>... params) {
        if (cls != null && !StringUtils.isEmpty(methodName)) {
            try {
                return cls.getMethod(methodName, params);
            } catch (NoSuchMethodException e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG, String.format(Locale.ENGLISH,
                    "Entity(%s) Method %s is missing ", cls, methodName));
            }
        }

        return null;
    }

    // Renders Map<String, List<Integer>> as "Map<String,List<Integer>>"; other kinds, such as type
    // variables or wildcards, fall back to toString.
    public static String getTypeSimpleName(Type type) {
        if (type instanceof Class) {
            return ((Class<?>) type).getSimpleName();
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            String name = getTypeSimpleName(parameterizedType.getRawType());
            Type[] typeArguments = parameterizedType.getActualTypeArguments();
            List<String> templates = new ArrayList<>();
            for (Type typeArgument : typeArguments) {
                templates.add(getTypeSimpleName(typeArgument));
            }

            return ObjectUtils.format("%s<%s>", name, StringUtils.join(",", templates));
        }

        return type.toString();
    }

    // Returns the requested argument of the first parameterized parent whose raw type is generic,
    // or Clazz.NULL when no parent matches or index is out of range. An argument that is itself a
    // type variable is passed to Clazz.of unresolved.
    @NonNull
    public static Clazz getTypeVariable(Class<?> clazz, Class<?> generic, int index) {
        for (Type t : getAllParentTypes(clazz)) {
            if (!(t instanceof ParameterizedType)) {
                continue;
            }
            ParameterizedType pt = (ParameterizedType) t;
            if (pt.getRawType() == generic) {
                Type[] actual = pt.getActualTypeArguments();
                if (actual.length <= index) {
                    return Clazz.NULL;
                }

                return Clazz.of(actual[index]);
            }
        }

        return Clazz.NULL;
    }

    // Only a primitive boolean field gets the "is" form: isOpen maps to isOpen and setOpen, and
    // open maps to "is" or "set" plus StringUtils.getWord(name). A Boolean field uses "get".
    public static String getterOrSetterName(Field field, boolean getter) {
        boolean isBool = field.getType() == Boolean.TYPE;
        String name = field.getName();
        if (isBool && name.startsWith("is")) {
            return getter ? name : "set" + name.substring(2);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getter
            ? (isBool ? "is" : "get")
            : "set");
        stringBuilder.append(StringUtils.getWord(name));

        return stringBuilder.toString();
    }

    // A null method, or any invocation failure after logging, ends in
    // UnsupportedOperationException, so this method only returns a value on success.
    public static Object invoke(Object object, Method method) {
        if (method == null) {
            throw new UnsupportedOperationException();
        }
        try {
            return method.invoke(object);
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "invoke exception");
        }
        throw new UnsupportedOperationException();
    }

    // Needs an accessible no-argument constructor; access and instantiation failures are logged
    // and give null, while exceptions thrown by the constructor itself propagate.
    @Nullable
    public static <T> T newInstance(Class<T> clazz) {
        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG,
                    "fail to new instance of " + clazz);
            }
        }
        return null;
    }

    // Strips a trailing ".class", so "a.b.C.class" gives "a.b.C".
    public static String resolveClazzName(String clazz) {
        return (clazz.endsWith(".class") ? clazz.substring(0, clazz.length() - 6) : clazz);
    }

    // Returns everything before the last dot, so "a.b.C" gives "a.b"; a name with no dot gives "".
    public static String resolvePackageName(String clazz) {
        int index = clazz.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return clazz.substring(0, index);
    }

    // Returns everything after the last dot, so "a.b.C" gives "C".
    public static String resolveSimpleName(String clazz) {
        int index = clazz.lastIndexOf(".");
        if (index < 0) {
            return clazz;
        }
        return clazz.substring(index + 1);
    }

    // The counterpart of get, writing through the setter of the runtime class. A missing setter
    // throws and invocation failures are only logged; a value of the wrong type raises an
    // IllegalArgumentException that is not caught.
    public static void set(Object entity, Field field, Object value) {
        final Class<?> aClass = entity.getClass();
        Method method = findSetter(aClass, field);
        try {
            method.invoke(entity, value);
        } catch (IllegalAccessException | InvocationTargetException e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG,
                "set :" + ObjectUtils.format("Entity(%s),Field(%s) setter method invoke failed",
                    aClass, field.getName()), e);
        }
    }

    @Nullable
    public static <T> T newInstance(String className) {
        Class<T> clazz = forName(className);
        if (clazz == null) {
            return null;
        }

        return newInstance(clazz);
    }

    // Unlike the single-argument invoke, failures here are logged and return null; an
    // IllegalArgumentException from mismatched arguments is not caught.
    @Nullable
    public static <T> T invoke(Method method, Object obj, Object... params) {
        if (method == null) {
            throw new UnsupportedOperationException();
        }
        try {
            //noinspection unchecked
            return (T) method.invoke(obj, params);
        } catch (IllegalAccessException | InvocationTargetException e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, String.format(Locale.ENGLISH, "Fail to Invoke method %s "
                + "of %s", method.getName(), method.getDeclaringClass()), e);
        }

        return null;
    }

    // Uses Class.getField, so only public fields are found, inherited ones included, then reads
    // them through getFieldValue; a null argument or a failed lookup gives null.
    public static Object getFieldValue(Class<?> clazz, String property, Object bean) {
        Object value = null;
        if ((clazz != null) && (property != null) && (bean != null)) {
            try {
                value = getFieldValue(clazz.getField(property), bean);
            } catch (NoSuchFieldException e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG, "getFieldValue：NoSuchFieldException");
            } catch (IllegalArgumentException e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG, "getFieldValue：IllegalArgumentException");
            } catch (ClassCastException e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG, "getFieldValue：ClassCastException");
            }
        }
        return value;
    }

}
