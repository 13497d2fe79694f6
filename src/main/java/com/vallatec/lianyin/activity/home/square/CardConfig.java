/*
 * Fixed card-stack settings: two visible layers, with no scaling and no vertical shift per layer.
 */
package com.vallatec.lianyin.activity.home.square;

public class CardConfig {

    // 显示的层叠数量
    public static final int SHOW_MAX_COUNT = 2;
    // 设置下一级卡缩放的倍数
    public static final float SCALE = 0;
    // 设置下一级卡片y轴需要移动的距离
    public static final float TRANSLATION_Y = 0;
}
