package com.vallatec.lianyin.activity.home.user.vedio;

/**
 * Status for the recorder that can be in either one of four possible states:
 * {@link #INITIAL}, {@link #INITIALIZED}, {@link #RECORDING} or
 * {@link #RELEASED}.
 */
public enum RecorderStatus {
    /**
     * Declaration order fixes ordinal(): INITIAL is 0 and RELEASED is 3.
     */
    INITIAL,

    INITIALIZED,

    RECORDING,

    RELEASED
}
