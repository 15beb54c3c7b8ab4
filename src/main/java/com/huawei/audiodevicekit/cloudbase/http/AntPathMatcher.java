/*
 * Matches a path against a template, one segment at a time, by recursion. Both are split on runs
 * of slashes, and **'s backtracking tries every span.
 */
package com.huawei.audiodevicekit.cloudbase.http;

/**
 * 路径模板匹配：{name}匹配一段路径，*匹配一段，**匹配任意多段
 */
public class AntPathMatcher {
    /**
     * 路径是否符合模板
     *
     * @param pattern 模板，如/playlist/{id}
     * @param path 路径
     * @return true 符合
     */
    public boolean match(String pattern, String path) {
        if (pattern == null || path == null) {
            return false;
        }
        return match(split(pattern), 0, split(path), 0);
    }

    private static String[] split(String value) {
        String trimmed = value;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        // Java's split drops trailing empty parts, so "/a/b/" splits like "/a/b". A path of only
        // slashes gives no segments.
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    private static boolean match(String[] pattern, int pi, String[] path, int si) {
        // With the pattern used up, the match holds only if the path is used up too.
        if (pi == pattern.length) {
            return si == path.length;
        }
        String segment = pattern[pi];
        if ("**".equals(segment)) {
            for (int next = si; next <= path.length; next++) {
                if (match(pattern, pi + 1, path, next)) {
                    return true;
                }
            }
            return false;
        }
        if (si == path.length) {
            return false;
        }
        // {name} and * each take exactly one segment, and other text must be equal. For example,
        // "/playlist/{id}" matches "/playlist/42" but not "/playlist/42/x".
        boolean same = "*".equals(segment) || (segment.startsWith("{") && segment.endsWith("}"))
            || segment.equals(path[si]);
        return same && match(pattern, pi + 1, path, si + 1);
    }
}
