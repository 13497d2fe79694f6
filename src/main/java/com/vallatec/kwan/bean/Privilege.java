package com.vallatec.kwan.bean;

import com.vallatec.lianyin.bean.MedalFrameBean;

import java.io.Serializable;

/**
 * 用户正在使用的特权：头像框 frame、勋章 medal、进场特效 inroom。Each is built and stored on first
 * read when absent, so an unused one reads as an empty MedalFrameBean (id 0, "" strings).
 */
public class Privilege implements Serializable {

    private MedalFrameBean frame;//头像框
    private MedalFrameBean medal;//勋章
    private MedalFrameBean inroom;//进场特效

    public MedalFrameBean getFrame() {
        if (frame == null) {
            frame = new MedalFrameBean();
        }
        return frame;
    }

    public void setFrame(MedalFrameBean frame) {
        this.frame = frame;
    }

    public MedalFrameBean getMedal() {
        if (medal == null) {
            medal = new MedalFrameBean();
        }
        return medal;
    }

    public void setMedal(MedalFrameBean medal) {
        this.medal = medal;
    }

    public MedalFrameBean getInroom() {
        if (inroom == null) {
            inroom = new MedalFrameBean();
        }
        return inroom;
    }

    public void setInroom(MedalFrameBean inroom) {
        this.inroom = inroom;
    }
}
