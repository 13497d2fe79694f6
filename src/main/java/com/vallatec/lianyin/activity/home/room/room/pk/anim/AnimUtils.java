/*
 * Starts rotation animations on views. The property-animator helpers drive View.ROTATION with a
 * linear interpolator and repeat forever, so each keeps running until the caller cancels it or the
 * view goes away; rotationAnimation does a similar endless spin with the older view-animation API.
 */
package com.vallatec.lianyin.activity.home.room.room.pk.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtils {
    /**
     *   背景旋转动画
     */
     public static void bgRotation(View view){
        rotationAnimator(view,5000,0,360);
     }

    /**
     * Rocks the view between -10 and 10 degrees: REVERSE mode plays each 1000 ms leg back the
     * other way, so one full swing takes 2000 ms, and the started animator is returned so the
     * caller can cancel it.
     */
    public static ObjectAnimator boxRotation(View view){
        ObjectAnimator oa = ObjectAnimator.ofFloat(view,View.ROTATION, -10,10);
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.setDuration(1000);
        oa.setInterpolator(new LinearInterpolator());
        oa.start();
        return oa;
    }

     public static void rotationAnimator(View view,long time,float begin, float end){
         ObjectAnimator oa = ObjectAnimator.ofFloat(view,View.ROTATION, begin,end);
         oa.setRepeatCount(ValueAnimator.INFINITE);
         oa.setDuration(time);
         oa.setInterpolator(new LinearInterpolator());
         oa.start();
     }


    public static void translationAnimator(View view){
        ObjectAnimator oa = ObjectAnimator.ofFloat(view,View.ROTATION, 0,10);
    }

    public static void scaleAnimator(View view){
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(view,View.SCALE_X, 0,10);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(view,View.SCALE_Y, 0,10);
    }

    public static void alphaAnimator(View view){
        ObjectAnimator oa = ObjectAnimator.ofFloat(view,View.ALPHA, 0,10);
    }



    /**
     * Spins the view about its own center (pivot at half its width and half its height) once every
     * 5000 ms, repeating without end because the count is -1.
     */
    public static void rotationAnimation(View view){
        RotateAnimation animation =new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation.setFillAfter(true);
        animation.setRepeatCount(-1);
        animation.setDuration(5000);
        animation.setInterpolator(new LinearInterpolator());
        view.setAnimation(animation);
        animation.start();
    }


}
