/*
 * Filters a list of cipher-suite names down to the ones whose underscore-separated parts match a
 * fixed pattern. tlsFilter upper-cases and splits each name. It checks the prefix, the part count,
 * the key exchange and the authentication, then places the remaining part positions in a map.
 * getTlsWithAfter reads those positions to check the WITH marker, the AES cipher, the key size and
 * the mode. getDataInWay removes one character code from the hash part and accepts the suite only
 * for SHA256 or SHA384.
 */
package com.huawei.audiodevicekit.net.safe;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * TLS协议相关工具类
 */
public class TlsUtils {
    private static final String TAG = "TlsUtils";

    /**
     * 数组初始容量
     */
    public static final int BUFFER_INITIAL_CAPACITY = 16;


    private static final String TLS = "TLS";

    private static final String ALGORITHM_WITH = "WITH";

    private static final String ALGORITHM_ECDHE = "ECDHE";

    private static final String ALGORITHM_DHE = "DHE";

    private static final String ALGORITHM_AES = "AES";

    private static final String ALGORITHM_SHA_384 = "SHA384";

    private static final String ALGORITHM_SHA_256 = "SHA256";

    private static final String ALGORITHM_STRENGTH_128 = "128";

    private static final String ALGORITHM_STRENGTH_256 = "256";

    private static final String ALGORITHM_WAY_CBC = "CBC";

    private static final String ALGORITHM_WAY_GCM = "GCM";

    /**
     * Characters with this code are removed from the hash part in getDataInWay before it is
     * compared.
     */
    private static final char NOT_APPEND_CHAR = 8203;

    private static final String RSA = "RSA";

    private static final String ECDSA = "ECDSA";

    private static final int TLS_LENGTH_EIGHT = 8;

    private static final int TLS_LENGTH_SEVEN = 7;

    private static final int INDEX_THREE = 3;

    private static final int INDEX_FOUR = 4;

    private static final int INDEX_FIVE = 5;

    private static final int INDEX_SIX = 6;

    private static final int INDEX_SEVEN = 7;

    /**
     * Map keys that tell getTlsWithAfter where to read each part. They are paired with INDEX_THREE
     * through INDEX_SEVEN in tlsFilter.
     */
    private static final String PARAM_INDEX_ONE = "indexOne";

    private static final String PARAM_INDEX_TWO = "indexTwo";

    private static final String PARAM_INDEX_THREE = "indexThree";

    private static final String PARAM_INDEX_FOUR = "indexFour";

    private static final String PARAM_INDEX_FIVE = "indexFive";

    private static final String REGEX = "_";

    private static final int INDEX_TWO = 2;

    private static final int INITIAL_CAPACITY = 6;


    private TlsUtils() {}

    /**
     * 判断加密算法是是否安全
     *
     * @param supportSuites 加密算法
     * @return 安全加密算法
     */
    public static List<String> tlsFilter(String[] supportSuites) {
        // Accepted suites in input order, kept in their original spelling, not the upper-cased
        // form. A null or empty input gives an empty list.
        final List<String> allowedSuites = new ArrayList<>(10);
        // tls-first 过滤tls，tls-second 过滤重要参数
        if (supportSuites != null && supportSuites.length > 0) {
            for (String suite : supportSuites) {
                // 检查 suite 是否为 null
                if (suite == null) {
                    continue;
                }
                // CHECKSTYLE:OFF
                String[] splitTlsCiphers = suite.toUpperCase(Locale.ROOT).split(REGEX);
                // length-check-first 进行长度校验，内层条件满足是外层包含的关系，无需合并，否则丧失校验意义
                if (splitTlsCiphers.length < TLS_LENGTH_SEVEN || !TextUtils.equals(splitTlsCiphers[0], TLS)) {
                    continue;
                }
                String thirdIndexValue = splitTlsCiphers[1];
                // tls-cipher-set-first 针对几个特定情况进行单独判断，过程固定，无参数影响
                if (splitTlsCiphers.length != TLS_LENGTH_EIGHT || !isDheOrEcdheAlgorithm(thirdIndexValue)) {
                    continue;
                }
                String fourIndexValue = splitTlsCiphers[INDEX_TWO];
                // Part 2 is the authentication algorithm, and it must be RSA or ECDSA.
                if (!(TextUtils.equals(fourIndexValue, RSA) || TextUtils.equals(fourIndexValue, ECDSA))) {
                    continue;
                }
                // Positions 3 to 7 are passed by name. getTlsWithAfter unboxes all five keys, so
                // all five must be present.
                Map<String, Integer> indexMap = new HashMap<>(INITIAL_CAPACITY);
                indexMap.put(PARAM_INDEX_ONE, INDEX_THREE);
                indexMap.put(PARAM_INDEX_TWO, INDEX_FOUR);
                indexMap.put(PARAM_INDEX_THREE, INDEX_FIVE);
                indexMap.put(PARAM_INDEX_FOUR, INDEX_SIX);
                indexMap.put(PARAM_INDEX_FIVE, INDEX_SEVEN);
                // CHECKSTYLE:ON
                // dynamic-params 将剩余步骤统一放在getTlsWithAfter中处理
                getTlsWithAfter(allowedSuites, suite, splitTlsCiphers, indexMap);
            }
        }
        return allowedSuites;
    }

    /**
     * Checks, in order, part 3 = WITH, part 4 = AES, part 5 = 128 or 256, and part 6 = CBC or GCM.
     * The first mismatch returns without adding anything, and only a full match goes on to the
     * hash check.
     */
    private static void getTlsWithAfter(final List<String> allowedSuites, String suite,
        String[] splitTlsCiphers, Map<String, Integer> indexMap) {
        int indexWithAfter = indexMap.get(PARAM_INDEX_ONE);
        int indexEncryptCapacity = indexMap.get(PARAM_INDEX_TWO);
        int indexEncryptStrength = indexMap.get(PARAM_INDEX_THREE);
        int indexEncryptWay = indexMap.get(PARAM_INDEX_FOUR);
        int indexHash = indexMap.get(PARAM_INDEX_FIVE);
        // 参数可控，无需进行溢出防护
        String fivthIndexValue = splitTlsCiphers[indexWithAfter];
        String sixthIndexValue = splitTlsCiphers[indexEncryptCapacity];
        if (!(TextUtils.equals(fivthIndexValue, ALGORITHM_WITH) && TextUtils.equals(sixthIndexValue, ALGORITHM_AES))) {
            return;
        }
        String seventhIndexValue = splitTlsCiphers[indexEncryptStrength];
        if (!(TextUtils.equals(seventhIndexValue, ALGORITHM_STRENGTH_128)
            || TextUtils.equals(seventhIndexValue, ALGORITHM_STRENGTH_256))
        ) {
            return;
        }
        String eighthIndexValue = splitTlsCiphers[indexEncryptWay];
        if (!(TextUtils.equals(eighthIndexValue, ALGORITHM_WAY_CBC)
            || TextUtils.equals(eighthIndexValue, ALGORITHM_WAY_GCM))) {
            return;
        }
        getDataInWay(allowedSuites, suite, splitTlsCiphers[indexHash]);
    }

    private static boolean isDheOrEcdheAlgorithm(String algorithm) {
        // 判断算法是否为 DHE 或 ECDHE
        return TextUtils.equals(algorithm, ALGORITHM_DHE) || TextUtils.equals(algorithm,
            ALGORITHM_ECDHE);
    }

    /**
     * Adds suite to devSuiteList only if the hash part, with every NOT_APPEND_CHAR removed, equals
     * SHA256 or SHA384.
     */
    private static void getDataInWay(final List<String> devSuiteList, String suite, String ninethTlsCiphers) {
        StringBuffer newSuiteStringBuffer = new StringBuffer(BUFFER_INITIAL_CAPACITY);
        for (int i = 0; i < ninethTlsCiphers.length(); i++) {
            if (ninethTlsCiphers.charAt(i) == NOT_APPEND_CHAR) {
                continue;
            }
            newSuiteStringBuffer.append(ninethTlsCiphers.charAt(i));
        }
        ninethTlsCiphers = newSuiteStringBuffer.toString();
        if (TextUtils.equals(ninethTlsCiphers, ALGORITHM_SHA_256)
            || TextUtils.equals(ninethTlsCiphers, ALGORITHM_SHA_384)) {
            devSuiteList.add(suite);
        }
    }
}
