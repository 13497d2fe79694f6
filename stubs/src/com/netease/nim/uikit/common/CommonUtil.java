// Stand-in for NIM UIKit's CommonUtil (UIKit source module, not served).
package com.netease.nim.uikit.common;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
