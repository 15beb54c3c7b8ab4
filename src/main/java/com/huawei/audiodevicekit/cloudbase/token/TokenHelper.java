/*
 * Maps access tokens to TokenCache entries and keeps at most three of them as JSON strings in a
 * Cache plugin, under fixed slot keys. resolveToken first tries findTokenInCache, which also
 * deletes expired slots. On a miss it decodes the token through OauthAdapter, sets an expiry from
 * AuthorizationUtils and stores the entry with cacheToken. cacheToken fills an empty or expired
 * slot, or else replaces the one that expires soonest.
 */
package com.huawei.audiodevicekit.cloudbase.token;

import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationUtils;
import com.huawei.audiodevicekit.cloudbase.oauth.OauthAdapter;
import com.huawei.audiodevicekit.cloudbase.token.TokenInfo;
import com.huawei.audiodevicekit.kitutils.cache.Cache;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * TokenHelper
 */
public final class TokenHelper {
    /**
     * Slot keys; their count caps how many tokens are stored, and their order decides which free
     * slot is filled first.
     */
    public static final List<String> TOKEN_CACHE_KEYS = Arrays.asList(
            "TOKEN_CACHE_1",
            "TOKEN_CACHE_2",
            "TOKEN_CACHE_3"
    );
    private static final String TAG = "CloudBase_TokenHelper";

    private TokenHelper() {
    }

    public static boolean cacheToken(TokenCache cache) {
        if (!checkTokenCache(cache)) {
            return false;
        }
        long minExpireAt = Long.MAX_VALUE;
        int index = -1;
        // The first slot without a valid entry ends the scan at once. While every slot is valid,
        // index keeps the earliest expireAt, and a tie keeps the lower slot. Example: expiries
        // 500, 300 and 900, all in the future, give index 1.
        for (int loop = 0; loop < TOKEN_CACHE_KEYS.size(); loop++) {
            String key = TOKEN_CACHE_KEYS.get(loop);
            TokenCache curCache = parseTokenCache(getCache().getString(key, ""));
            if (!checkTokenCache(curCache)) {
                index = loop;
                break;
            }
            long curCacheExpireAt = curCache.getExpireAt();
            if (curCacheExpireAt < minExpireAt) {
                index = loop;
                minExpireAt = curCacheExpireAt;
            }
        }
        // index stays -1 only if every slot is valid with expireAt equal to Long.MAX_VALUE; slot 0
        // is then overwritten.
        index = Math.max(0, index);

        String key = TOKEN_CACHE_KEYS.get(index);
        getCache().save(key, PluginAccess.loadPlugin(Json.class).toJson(cache));
        return true;
    }

    /**
     * An entry is valid only with a non-empty token, an expireAt later than the current epoch
     * milliseconds, and a TokenInfo that passes checkTokenInfo.
     */
    public static boolean checkTokenCache(TokenCache cache) {
        if (cache == null) {
            return false;
        }

        return StringUtils.isNotEmpty(cache.getAccessToken())
                && (cache.getExpireAt() > System.currentTimeMillis())
                && checkTokenInfo(cache.getTokenInfo());
    }

    private static boolean checkTokenInfo(TokenInfo tokenInfo) {
        if (tokenInfo == null) {
            return false;
        }
        return (tokenInfo.getExpireIn() > 0)
                && (tokenInfo.getType() >= 0);
    }

    /**
     * A decode exception and a TokenInfo that fails checkTokenInfo both become a logged null, so
     * callers only need to test for null.
     */
    private static TokenInfo doResolveToken(String accessToken) {
        try {
            TokenInfo tokenInfo = OauthAdapter.getTokenInfo(accessToken);
            if (!checkTokenInfo(tokenInfo)) {
                PluginAccess.loadPlugin(Logger.class).e(TAG, "resolve token info failed");
                return null;
            }
            PluginAccess.loadPlugin(Logger.class).i(TAG, "decode AT success");
            return tokenInfo;
        } catch (Exception e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "get token info failed", e);
            return null;
        }
    }

    public static TokenCache findTokenInCache(String accessToken) {
        for (String key : TOKEN_CACHE_KEYS) {
            String cacheData = getCache().getString(key, "");
            TokenCache curCache = parseTokenCache(cacheData);
            if (curCache == null) {
                continue;
            }
            // Expired or incomplete entries are deleted during the scan, so a lookup also frees
            // slots for cacheToken.
            if (!checkTokenCache(curCache)) {
                getCache().del(key);
                continue;
            }
            if (Objects.equals(accessToken, curCache.getAccessToken())) {
                return curCache;
            }
        }
        return null;
    }

    private static Cache getCache() {
        return PluginLoader.load(Cache.class);
    }

    /**
     * Empty data and malformed JSON both give null; any other exception from the Json plugin
     * propagates to the caller.
     */
    private static TokenCache parseTokenCache(String cacheData) {
        if (StringUtils.isEmpty(cacheData)) {
            return null;
        }
        try {
            return PluginAccess.loadPlugin(Json.class).fromJson(cacheData, TokenCache.class);
        } catch (JsonSyntaxException e) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "parse token info failed");
            return null;
        }
    }

    public static TokenCache resolveToken(String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            return null;
        }
        TokenCache curCache = findTokenInCache(accessToken);
        if (curCache != null) {
            PluginAccess.loadPlugin(Logger.class).i(TAG, "find token in cache");
            return curCache;
        }

        TokenInfo tokenInfo = doResolveToken(accessToken);
        if (tokenInfo == null) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "resolve token failed");
            return null;
        }
        TokenCache creatingCache = new TokenCache();
        creatingCache.setTokenInfo(tokenInfo);
        creatingCache.setAccessToken(accessToken);
        // The value from AuthorizationUtils becomes expireAt, which checkTokenCache later compares
        // with System.currentTimeMillis().
        long expireAt = AuthorizationUtils.checkAndCalcExpiresAt(tokenInfo.getExpireIn());
        creatingCache.setExpireAt(expireAt);
        // The result of cacheToken is ignored, so the entry is returned even when it fails
        // checkTokenCache and is not stored.
        cacheToken(creatingCache);
        return creatingCache;
    }
}
