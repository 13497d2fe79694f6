package com.vallatec.lianyin.activity.home.room.room.pk.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * PK 弹窗的登记处（单例）。PkBaseDialog 创建时加入，dismiss 时移除。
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
        pkObserveds.remove(pkObserved);
    }
}
