// Stand-in for NIM UIKit's StringUtil (UIKit source module, not served).
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    // null 或空串
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
