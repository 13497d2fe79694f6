/*
 * Keeps one process-wide list of PkObserved callbacks. Entries are added without duplicates and
 * removed by equality. notifyPkObserved calls them in the order they were added and passes its
 * varargs straight to each onUpdate.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * PK 弹窗的登记处（单例）。PkBaseDialog 创建时加入，dismiss 时移除；房间收到 PK 消息时通知每个弹窗。
 */
public class PkObserver {
    private static final PkObserver instance = new PkObserver();
    private final List<PkObserved> pkObserveds = new ArrayList<>();

    private PkObserver() {
    }

    public static PkObserver getInstacne() {
        return instance;
    }

    public void addPkObserved(PkObserved pkObserved) {
        if (!pkObserveds.contains(pkObserved)) {
            pkObserveds.add(pkObserved);
        }
    }

    public void removePkObserved(PkObserved pkObserved) {
        // Removing an entry that is not in the list does nothing.
        pkObserveds.remove(pkObserved);
    }

    /**
     * 通知所有弹窗（"pk_mode", RoomPkBean）。弹窗收到后可能关闭自己、打开别的弹窗，所以按通知前的名单逐个通知
     */
    public void notifyPkObserved(Object... args) {
        for (PkObserved pkObserved : new ArrayList<>(pkObserveds)) {
            pkObserved.onUpdate(args);
        }
    }
}
