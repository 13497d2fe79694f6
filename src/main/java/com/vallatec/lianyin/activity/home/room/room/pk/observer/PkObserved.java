/*
 * Callback contract: implementers receive an update carrying any number of untyped arguments.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.observer;

public interface PkObserved {
    void onUpdate(Object ...args);
}
