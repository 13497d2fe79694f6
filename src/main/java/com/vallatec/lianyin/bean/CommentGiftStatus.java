/*
 * Serializable holder for a single integer, single_mode, which reads 0 until set.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class CommentGiftStatus implements Serializable {

    /**
     * single_mode : 0
     */

    private int single_mode;

    public int getSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(int single_mode) {
        this.single_mode = single_mode;
    }
}
