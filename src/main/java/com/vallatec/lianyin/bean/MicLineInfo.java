/*
 * Carries mic queue state: a LineUpInfo with the queue count and an in-queue flag, plus the list
 * of users on the mics.
 */
package com.vallatec.lianyin.bean;

import java.util.ArrayList;
import java.util.List;

public class MicLineInfo {

    private LineUpInfo lineup_info;
    //麦位信息
    private List<UpMicBean> users;

    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to it are lost;
     * attach a list through setUsers.
     */
    public List<UpMicBean> getUsers() {
        return users == null ? new ArrayList<>() : users;
    }

    public void setUsers(List<UpMicBean> users) {
        this.users = users;
    }

    /**
     * Unlike getUsers, a missing LineUpInfo is created once and kept, so later calls return the
     * same object.
     */
    public LineUpInfo getLineup_info() {
        if (lineup_info == null) {
            lineup_info = new LineUpInfo();
        }
        return lineup_info;
    }

    public void setLineup_info(LineUpInfo lineup_info) {
        this.lineup_info = lineup_info;
    }

    /**
     * As a non-static inner class, each LineUpInfo keeps a reference to its enclosing MicLineInfo.
     */
    public class LineUpInfo {

        //排麦数量
        private int lineup_number;
        //是否在排麦
        private boolean in_lineup;

        public int getLineup_number() {
            return lineup_number;
        }

        public void setLineup_number(int lineup_number) {
            this.lineup_number = lineup_number;
        }

        public boolean isIn_lineup() {
            return in_lineup;
        }

        public void setIn_lineup(boolean in_lineup) {
            this.in_lineup = in_lineup;
        }
    }
}
