/*
 * Declares an empty public class with no members or behavior.
 */
package com.vallatec.lianyin.glide;

public class GlobalGlideConfig {
}
