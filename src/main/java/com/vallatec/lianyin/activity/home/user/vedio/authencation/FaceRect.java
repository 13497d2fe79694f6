/*
 * Holds one face result: a bound box, landmark points and a score, plus raw_bound and raw_point;
 * toString prints only bound.
 */
package com.vallatec.lianyin.activity.home.user.vedio.authencation;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRect {
    public Rect  bound;
    public Point[]  point;
    public float    score;
    public Rect  raw_bound;
    public Point[]  raw_point;
    public FaceRect() {
        bound=new Rect();
        raw_bound=new Rect();
    }
    @Override
    public String toString() {
        return bound.toString();
    }
}
