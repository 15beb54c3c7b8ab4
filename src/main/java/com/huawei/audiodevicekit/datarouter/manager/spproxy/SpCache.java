/*
 * Implements the Cache plugin on top of Android SharedPreferences, where each spName is one
 * preferences file and every operation takes that name plus a key. Files are opened lazily through
 * SpManager.newSp and kept in spMap, so each name maps to one SharedPreferences handle for the
 * lifetime of this object. Writes go through commit, which applies an editor change and commits it
 * synchronously, logging any failure. Byte values are stored as int and double values as strings,
 * because SharedPreferences has no byte or double type.
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.cache.Cache;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *     desc  :  本地存储接口的默认实现.
 * </pre>
 */
@SuppressLint("CommitPrefEdits")
public class SpCache implements Plugin<Cache>, Cache {

    /**
     * 日志TAG
     */
    private static final String TAG = "DataRouter_SpCache";
    /**
     * spMap
     */
    private final Map<String, SharedPreferences> spMap;

    public SpCache() {
        spMap = new ConcurrentHashMap<>();
    }

    private void log() {
    }

    /**
     * <pre>
     *     desc  : 提交变化到SP.
     * </pre>
     *
     * @param spName   SP文件名
     * @param action   操作名称
     * @param executor 处理执行者
     * @return true: 成功  false: 失败
     */
    private boolean commit(String spName, String action, Function<SharedPreferences.Editor, SharedPreferences.Editor> executor) {
        // commit() blocks until the write finishes and reports whether it succeeded; getSp opens
        // the file here on first use, so SpManager.onCreate must already have run.
        boolean succeed = executor.apply(getSp(spName).edit()).commit();
        if (!succeed) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, ObjectUtils.format("[%s][%sd]commit failed", spName, action));
        }
        // clear and every save discard this result; only del returns it to the caller.
        return succeed;
    }

    /**
     * <pre>
     *     desc  : 获取SP.
     *             整个框架，只能存在1个相同名的文件句柄，否则将导致数据覆盖
     * </pre>
     *
     * @param spName 文件名
     * @return SP
     */
    private synchronized SharedPreferences getSp(String spName) {
        // 检查指定的SP是否存在
        if (!spMap.containsKey(spName)) {
            // 创建并放入MAP中
            SharedPreferences sp = SpManager.getInstance().newSp(spName);
            // The check and the put both sit inside this synchronized method, so two threads
            // asking for a new name cannot create two handles for the same file.
            spMap.put(spName, sp);
        }

        // 获取SP
        return spMap.get(spName);
    }

    @Override
    public Map<String, Object> all(String spName) {
        //noinspection unchecked
        return (Map<String, Object>) getSp(spName).getAll();
    }

    @Override
    public void clear(String spName) {
        commit(spName, "clear", SharedPreferences.Editor::clear);
    }

    @Override
    public boolean del(String spName, String key) {
        return commit(spName, "del", (editor) -> editor.remove(key));
    }

    @Override
    public boolean getBoolean(String spName, String key, boolean defaultValue) {
        return getSp(spName).getBoolean(key, defaultValue);
    }

    @Override
    public byte getByte(String spName, String key, byte defaultValue) {
        // save(byte) stores with putInt, so a value written that way is in -128..127 and the cast
        // loses nothing: -5 is stored as int -5 and read back as (byte) -5.
        return (byte) getSp(spName).getInt(key, defaultValue);
    }

    @Override
    public double getDouble(String spName, String key, double defaultValue) {
        // The default is turned into a string so one getString call covers both cases: with no
        // entry and default 2.5, the string "2.5" is parsed back to 2.5. A stored string that is
        // not a number makes parseDouble throw NumberFormatException.
        return Double.parseDouble(getSp(spName).getString(key, String.valueOf(defaultValue)));
    }

    @Override
    public float getFloat(String spName, String key, float defaultValue) {
        return getSp(spName).getFloat(key, defaultValue);
    }

    @Override
    public int getInteger(String spName, String key, int defaultValue) {
        return getSp(spName).getInt(key, defaultValue);
    }

    @Override
    public long getLong(String spName, String key, long defaultValue) {
        return getSp(spName).getLong(key, defaultValue);
    }

    @Override
    public String getString(String spName, String key, String defaultValue) {
        return getSp(spName).getString(key, defaultValue);
    }

    @Override
    public Set<String> keys(String spName) {
        // Keys come from a full getAll() read of the file, so this costs as much as all().
        return getSp(spName).getAll().keySet();
    }

    @Override
    public void save(String spName, String key, byte value) {
        commit(spName, "save byte", (editor) -> editor.putInt(key, value));
    }

    @Override
    public void save(String spName, String key, boolean value) {
        commit(spName, "save boolean", (editor) -> editor.putBoolean(key, value));
    }

    @Override
    public void save(String spName, String key, float value) {
        commit(spName, "save float", (editor) -> editor.putFloat(key, value));
    }

    @Override
    public void save(String spName, String key, double value) {
        // Doubles are written in String.valueOf form (0.1 becomes "0.1"), which is the form
        // getDouble parses; such a key also reads as a plain string through getString.
        commit(spName, "save double", (editor) -> editor.putString(key, String.valueOf(value)));
    }

    @Override
    public void save(String spName, String key, int value) {
        commit(spName, "save int", (editor) -> editor.putInt(key, value));
    }

    @Override
    public void save(String spName, String key, long value) {
        commit(spName, "save long", (editor) -> editor.putLong(key, value));
    }

    @Override
    public void save(String spName, String key, String value) {
        commit(spName, "save string", (editor) -> editor.putString(key, value));
    }

    @Override
    @NonNull
    public Cache provide(@Nullable Cache cache) {
        // provide ignores the offered Cache and returns this instance.
        return this;
    }
}
