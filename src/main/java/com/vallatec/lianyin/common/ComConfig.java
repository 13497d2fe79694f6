/*
 * Holds app-wide static settings: mutable layout values and switches, a web path, and lazily built
 * tables for emojis and room tags. The emoji and room-tag collections are created on first access
 * and kept in static fields, so every caller shares the same instances and can change them. Room
 * tags start as four built-in ids and are replaced as a whole when AddRoomTagMap gets a non-empty
 * list. getRstResource turns an emoji id and a 0-based result into a drawable id, and the
 * directory helpers create folders under external storage when they are asked for.
 */
package com.vallatec.lianyin.common;

import android.os.Environment;

import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.EmojiBean;
import com.vallatec.lianyin.bean.HomeRoomTypeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ComConfig {
    //自定义参数----------------------------------------------------------------------
    public static int HOME_NAV_PADDING = 30;//首页导航条距离肚子高度
    public static int NAV_HEIGHT = 0;//首页导航条位置

    public static boolean enterRoomImg = false; //进房间图片开关
    public static boolean system_broadcast_switch = false;//系统播报开关

    /**
     * The web host (HttpConfig.getWebUrl()) plus the mutable static field, so reassigning
     * WEB_URL_COMMON_STATIC changes every later result.
     */
    public static String getWebUrlCommon() {
        return com.vallatec.kwan.HttpConfig.getWebUrl() + WEB_URL_COMMON_STATIC;
    }
    public static String WEB_URL_COMMON_STATIC = "images/niuniu";

    //自定义参数结束----------------------------------------------------------------------

    private static LinkedHashMap<String, EmojiBean> EMOJI_BEANS_MAP;

    private static List<EmojiBean> EMOJI_BEANS;

    /**
     * Built once from getEmojiBeans and keyed by id. The LinkedHashMap keeps the list's order, and
     * a duplicate id would keep its first position but hold the later bean. Once the map exists,
     * later changes to the list no longer reach it.
     */
    public static LinkedHashMap<String, EmojiBean> getEmojiBeansMap() {
        if (EMOJI_BEANS_MAP == null) {
            EMOJI_BEANS_MAP = new LinkedHashMap<>();
            List<EmojiBean> emojiBeans = getEmojiBeans();
            for (EmojiBean emojiBean : emojiBeans) {
                EMOJI_BEANS_MAP.put(emojiBean.getId(), emojiBean);
            }
        }
        return EMOJI_BEANS_MAP;
    }

    /**
     * Fills 19 beans on the first call. The cached list itself is returned, so a caller that adds
     * or removes entries changes it for everyone, including a map that has not been built yet.
     */
    public static List<EmojiBean> getEmojiBeans() {
        if (EMOJI_BEANS == null) {
            EMOJI_BEANS = new ArrayList<>();
            EMOJI_BEANS.add(new EmojiBean("zhadan", "炸弹", R.drawable.zhadan, "emoji/zhadan.svga"));
            EMOJI_BEANS.add(new EmojiBean("haha", "哈哈大笑", R.drawable.haha, "emoji/haha.svga"));
            EMOJI_BEANS.add(new EmojiBean("buyaoma", "不要嘛", R.drawable.buyaoma, "emoji/buyaoma.svga"));
            EMOJI_BEANS.add(new EmojiBean("cuocuoshou", "搓搓手", R.drawable.cuocuoshou, "emoji/cuocuoshou.svga"));
            EMOJI_BEANS.add(new EmojiBean("baodeng", "爆灯", R.drawable.baodeng, "emoji/baodeng.svga"));
            EMOJI_BEANS.add(new EmojiBean("hi", "hi", R.drawable.hi, "emoji/hi.svga"));
            EMOJI_BEANS.add(new EmojiBean("huaixiao", "坏笑", R.drawable.huaixiao, "emoji/huaixiao.svga"));
            EMOJI_BEANS.add(new EmojiBean("jushou", "举手", R.drawable.jushou, "emoji/jushou.svga"));
            EMOJI_BEANS.add(new EmojiBean("koubi", "抠鼻", R.drawable.koubi, "emoji/koubi.svga"));
            EMOJI_BEANS.add(new EmojiBean("liuhan", "流汗", R.drawable.liuhan, "emoji/liuhan.svga"));
            EMOJI_BEANS.add(new EmojiBean("qiuliwu", "求礼物", R.drawable.qiuliwu, "emoji/qiuliwu.svga"));
            EMOJI_BEANS.add(new EmojiBean("zuobixin", "左比心", R.drawable.zuobixin, "emoji/zuobixin.svga"));
            EMOJI_BEANS.add(new EmojiBean("youbixin", "右比心", R.drawable.youbixin, "emoji/youbixin.svga"));
            EMOJI_BEANS.add(new EmojiBean("yuema", "约吗", R.drawable.yuema, "emoji/yuema.svga"));
            EMOJI_BEANS.add(new EmojiBean("xiexie", "谢谢", R.drawable.xiexie, "emoji/xiexie.svga"));
            EMOJI_BEANS.add(new EmojiBean("baibai", "拜拜", R.drawable.baibai, "emoji/baibai.svga"));
            EMOJI_BEANS.add(new EmojiBean("outu", "呕吐", R.drawable.outu, "emoji/outu.svga"));
            // For caiquan and shaizi the ids differ from their asset names (caiquan_0, touzi1,
            // touzi.svga), and getRstResource dispatches on the id, not the asset name.
            EMOJI_BEANS.add(new EmojiBean("caiquan", "猜拳", R.drawable.caiquan_0, "emoji/caiquan.svga"));
            EMOJI_BEANS.add(new EmojiBean("shaizi", "骰子", R.drawable.touzi1, "emoji/touzi.svga"));
        }
        return EMOJI_BEANS;
    }

    private static Map<String, String> roomTagMap;
    private static List<String> roomTagList;

    /**
     * Seeds the four default ids only when no map exists yet. After AddRoomTagMap has run with a
     * non-empty list, its entries are returned instead.
     */
    public static Map<String, String> getRoomTagMap() {
        if (roomTagMap == null) {
            roomTagMap = new HashMap<>();
            roomTagMap.put("company", "处对象");
            roomTagMap.put("entertainment", "娱乐");
            roomTagMap.put("radio", "电台");
            roomTagMap.put("social", "聊天");
        }
        return roomTagMap;
    }
    /**
     * When the list is non-empty, replaces both tag collections with the given types in their
     * given order. An empty list leaves the current or default tags as they are, and a null list
     * throws at size(). Example: one bean with id a and name A leaves the map as {a=A} and the
     * list as [a].
     */
    public static void AddRoomTagMap(List<HomeRoomTypeBean> homeRoomTypeBeans) {
        if (roomTagMap == null) {
            roomTagMap = new HashMap<>();
            roomTagMap.put("company", "处对象");
            roomTagMap.put("entertainment", "娱乐");
            roomTagMap.put("radio", "电台");
            roomTagMap.put("social", "聊天");

            roomTagList = new ArrayList<>();
            roomTagList.add("company");
            roomTagList.add("entertainment");
            roomTagList.add("radio");
            roomTagList.add("social");

        }
        if (homeRoomTypeBeans.size()!=0){
            roomTagMap.clear();//先把这俩玩意数据清楚
            // Goes through getRoomTagList() rather than the field because getRoomTagMap may have
            // created the map while the list is still null. This call creates the list so that the
            // loop below can add to it.
            getRoomTagList().clear();
        }
        for (HomeRoomTypeBean homeRoomTypeBean : homeRoomTypeBeans) {
            roomTagMap.put(homeRoomTypeBean.getId(), homeRoomTypeBean.getName());
            roomTagList.add(homeRoomTypeBean.getId());
        }
    }

    public static List<String> getRoomTagList() {
        if (roomTagList == null) {
            roomTagList = new ArrayList<>();
            roomTagList.add("company");
            roomTagList.add("entertainment");
            roomTagList.add("radio");
            roomTagList.add("social");
        }
        return roomTagList;
    }

    /**
     * Picks a result-frame table by emoji id. Any other id returns -1, so callers must check for
     * it before using the value as a drawable.
     */
    public static int getRstResource(String typeName, int rst) {
        switch (typeName) {
            case "zhadan":
                return getZhaDanResource(rst);
            case "shaizi":
                return getShaiZiResource(rst);
            case "caiquan":
                return getCaiQuanResource(rst);
            default:
                return -1;
        }
    }
    /**
     * rst is 0-based: 3 gives touzi4, and any value outside 0-5 falls back to touzi1.
     */
    private static int getShaiZiResource(int rst) {
        switch (rst) {
            case 0:
                return R.drawable.touzi1;
            case 1:
                return R.drawable.touzi2;
            case 2:
                return R.drawable.touzi3;
            case 3:
                return R.drawable.touzi4;
            case 4:
                return R.drawable.touzi5;
            case 5:
                return R.drawable.touzi6;
            default:
                return R.drawable.touzi1;
        }
    }

    /**
     * Results 0-2 map to caiquan_1 through caiquan_3, and any other value falls back to caiquan_1.
     */
    private static int getCaiQuanResource(int rst) {
        switch (rst) {
            case 0:
                return R.drawable.caiquan_1;
            case 1:
                return R.drawable.caiquan_2;
            case 2:
                return R.drawable.caiquan_3;
            default:
                return R.drawable.caiquan_1;
        }
    }

    /**
     * Eight frames cover results 0-7, and out-of-range values fall back to zhadan_1.
     */
    private static int getZhaDanResource(int rst) {
        switch (rst) {
            case 0:
                return R.drawable.zhadan_1;
            case 1:
                return R.drawable.zhadan_2;
            case 2:
                return R.drawable.zhadan_3;
            case 3:
                return R.drawable.zhadan_4;
            case 4:
                return R.drawable.zhadan_5;
            case 5:
                return R.drawable.zhadan_6;
            case 6:
                return R.drawable.zhadan_7;
            case 7:
                return R.drawable.zhadan_8;
            default:
                return R.drawable.zhadan_1;
        }
    }

    /**
     * Returns the same drawable for every position; the argument is not read.
     */
    public static int getChouqianImg(int position) {
        return R.drawable.chouqian_20_0;
    }

    /**
     * Creates TPP/IMG under the external storage root if it is absent, and the leading slash in
     * the child path still resolves under that root. The result of mkdirs is not checked, so the
     * returned File may not exist.
     */
    public static File getAppDirImg() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "/TPP/IMG");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * Same pattern as getAppDirImg, for TPP/MUSIC.
     */
    public static File getAppDirMusic() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "/TPP/MUSIC");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }

    /**
     * Same pattern as getAppDirImg, for TPP/SVGA.
     */
    public static File getAppDirSVGA() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "/TPP/SVGA");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        return appDir;
    }
}
