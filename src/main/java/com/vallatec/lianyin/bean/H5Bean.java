/*
 * Holds one package-visible type string behind a plain getter and setter.
 */
package com.vallatec.lianyin.bean;

public class H5Bean {

    /**
     * type : order
     */

    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
