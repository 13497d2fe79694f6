/*
 * Names distinct int codes, 0x01 through 0x08, for steps of a recording flow: recording, the
 * chronometer, head and eye prompts, and upload results.
 */
package com.vallatec.lianyin.activity.home.user.vedio.authencation;

public class StaticArguments {
    public static final int START_RECORD = 0x01;
    public static final int START_CHRONOMETER = 0x02;
    public static final int RECORD_COMPLETE = 0x03;
    public static final int SHOW_SHAKEHEAD = 0x04;
    public static final int SHOW_NODHEAD = 0x05;
    public static final int UPLOAD_SUCCESS = 0x06;
    public static final int UPLOAD_FAIL = 0x07;

    public static final int SHOW_EYE = 0x08;

}
