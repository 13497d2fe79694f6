/*
 * Walks a view tree depth first, handling children before the view itself, and wraps each existing
 * click listener in OnClickProxy. hookClick reaches the listener by reflection and swaps in the
 * proxy. A listener that is already a proxy is skipped, so calling hookView twice on the same tree
 * does not stack proxies.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 过滤快速重复点击：把 view 树里已经设置的点击监听换成一个代理，距上次点击不到 MIN_CLICK_DELAY_TIME
 * 的点击直接丢掉。只处理调用时已经设置的监听，之后再 setOnClickListener 的不受影响。
 */
public class ViewDoubleClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;

    public static void hookView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                hookView(viewGroup.getChildAt(i));
            }
        }
        if (view.hasOnClickListeners()) {
            hookClick(view);
        }
    }

    /**
     * 监听存在 View 的 ListenerInfo.mOnClickListener 里，没有公开的 getter，只能反射取出再替换。
     */
    private static void hookClick(View view) {
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            Field onClickField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            onClickField.setAccessible(true);
            View.OnClickListener listener = (View.OnClickListener) onClickField.get(listenerInfo);
            if (listener != null && !(listener instanceof OnClickProxy)) {
                onClickField.set(listenerInfo, new OnClickProxy(listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class OnClickProxy implements View.OnClickListener {
        private final View.OnClickListener origin;
        /**
         * Each proxy keeps its own time, so the gap applies per view and not across views.
         * Starting at 0 lets the first click through.
         */
        private long lastClickTime = 0;

        OnClickProxy(View.OnClickListener origin) {
            this.origin = origin;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Example: clicks at t, t+300 and t+600 ms. t passes. t+300 is dropped (300 < 500) and
            // leaves lastClickTime at t. t+600 passes (600 >= 500).
            if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = now;
                origin.onClick(v);
            }
        }
    }
}
