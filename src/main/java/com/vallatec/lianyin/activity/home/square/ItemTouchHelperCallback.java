package com.vallatec.lianyin.activity.home.square;

/**
 * 速配卡片的滑动回调。SpeedDatingActivity 只声明了这个类型的字段，没有创建或使用它，
 * 所以这里没有任何成员。
 */
public class ItemTouchHelperCallback {
}
