package com.vallatec.lianyin.utils;

/**
 * Empty class with no fields or methods.
 */
public class Glide4Engine {
}
