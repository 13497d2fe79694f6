/*
 * Maps room type strings to display beans holding a string resource and an icon resource, through
 * one lazily created shared instance whose constructor fills a static map with eight entries.
 * Lookups fall back to the "unknow" entry for empty or unrecognised types, so callers get that
 * bean rather than null.
 */
package com.vallatec.lianyin.utils;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.bean.RoomTypeBean;

import java.util.HashMap;
import java.util.Map;

public class RoomTypeUtils {


    private static RoomTypeUtils roomTypeUtils;
    /**
     * Filled by the constructor, so it holds entries only once an instance exists; getInstance
     * creates one.
     */
    private static Map<String, RoomTypeBean> roomBeans;

    public RoomTypeUtils() {
        roomBeans = new HashMap<>();

        roomBeans.put("social",new RoomTypeBean("social", R.string.social,R.mipmap.tag_pink_icon));
        roomBeans.put("music",new RoomTypeBean("music", R.string.music,R.mipmap.tag_blue_green_icon));
        roomBeans.put("date",new RoomTypeBean("date", R.string.date,R.mipmap.tag_green_icon));
        roomBeans.put("game",new RoomTypeBean("game", R.string.game,R.mipmap.tag_bule_icon));
        roomBeans.put("entertainment",new RoomTypeBean("entertainment", R.string.entertainment,R.mipmap.tag_red_icon));
        roomBeans.put("radio",new RoomTypeBean("radio", R.string.radio,R.mipmap.tag_purple_icon));
        roomBeans.put("company",new RoomTypeBean("company", R.string.company,R.mipmap.tag_origin_icon));
        // Fallback bean returned by getRoomMap; it reuses the company icon.
        roomBeans.put("unknow",new RoomTypeBean("unknow", R.string.unknow,R.mipmap.tag_origin_icon));


    }


    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static RoomTypeUtils getInstance() {
        if (roomTypeUtils == null) {
            roomTypeUtils = new RoomTypeUtils();
        }
        return roomTypeUtils;
    }

    /**
     * For example, "music" returns the music bean, while "sports" or an empty type returns the
     * "unknow" bean.
     */
    public RoomTypeBean getRoomMap(String type){

        if (EmptyUtils.isEmpty(type)){
            return  roomBeans.get("unknow");
        }

        if (roomBeans.containsKey(type)){
            return   roomBeans.get(type);
        }

        return roomBeans.get("unknow");
    }


}
