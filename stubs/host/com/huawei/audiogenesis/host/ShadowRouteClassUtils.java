package com.huawei.audiogenesis.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stands in for the host's dex scan in ARouter's ClassUtils: on a device ARouter lists the classes of
 * a package by reading the APK's dex files; under Robolectric there is no dex, so the class path is
 * read instead (directories and jars). Registered for every test in robolectric.properties.
 */
@Implements(ClassUtils.class)
public class ShadowRouteClassUtils {
    private static final String CLASS_SUFFIX = ".class";

    /**
     * The names of the classes in a package and its sub-packages.
     *
     * @param context context
     * @param packageName package name
     * @return class names
     * @throws IOException when the class path cannot be read
     */
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        String dir = packageName.replace('.', '/');
        Set<String> classNames = new HashSet<>();
        Enumeration<URL> urls = ShadowRouteClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(dir + "/") && name.endsWith(CLASS_SUFFIX)) {
                        classNames.add(toClassName(name));
                    }
                }
            } else if ("file".equals(url.getProtocol())) {
                try {
                    addDirectory(new File(url.toURI()), packageName, classNames);
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        return classNames;
    }

    private static void addDirectory(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addDirectory(file, packageName + "." + file.getName(), classNames);
            } else if (file.getName().endsWith(CLASS_SUFFIX)) {
                String simple = file.getName();
                classNames.add(packageName + "." + simple.substring(0, simple.length() - CLASS_SUFFIX.length()));
            }
        }
    }

    private static String toClassName(String entry) {
        return entry.substring(0, entry.length() - CLASS_SUFFIX.length()).replace('/', '.');
    }
}
