/*
 * Serializable record of one exchange: its time and id plus a nested ChaegeGiftItemBean describing
 * what was exchanged. getExchange lazily creates an empty item when none is set, so callers never
 * receive null from it. The String getters of both classes return "" for null, except getAmount,
 * which returns the raw value.
 */
package com.vallatec.lianyin.bean;

import java.io.Serializable;

public class ChaegeGiftBean implements Serializable {
    /**
     * exchange : {"id":20,"exchange_type":"diamond_hammer","exchange_name":"钻锤","amount":"20"}
     * exchange_time : 2018-11-26 10:32:18
     */
    private String exchange_time;
    private ChaegeGiftItemBean exchange;
    private int id;

    public String getExchange_time() {
        return exchange_time == null ? "" : exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the newly created item in the field, so later calls return the same instance and
     * edits made to it stay in this record.
     */
    public ChaegeGiftItemBean getExchange() {
        if (exchange == null) {
            exchange = new ChaegeGiftItemBean();
        }
        return exchange;
    }

    public void setExchange(ChaegeGiftItemBean exchange) {
        this.exchange = exchange;
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ChaegeGiftBean. It can only be created through an outer instance, as getExchange does, and
     * serializing it also serializes that outer record.
     */
    public class ChaegeGiftItemBean implements Serializable {
        String exchange_type;
        String exchange_name;
        String image;
        /**
         * amount is a String, matching the quoted value in the sample, so convert it before doing
         * arithmetic; getAmount may return null.
         */
        String amount;
        String name;
        int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExchange_type() {
            return exchange_type == null ? "" : exchange_type;
        }

        public void setExchange_type(String exchange_type) {
            this.exchange_type = exchange_type;
        }

        public String getExchange_name() {
            return exchange_name == null ? "" : exchange_name;
        }

        public void setExchange_name(String exchange_name) {
            this.exchange_name = exchange_name;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
