/*
 * A rotation animation that spins its view around the view's own centre.
 */
package com.fendalin.cn.fendalin.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its centre, one full turn per duration.
 */
public class CustomRotateAnim extends Animation {

    private float mPivotX;
    private float mPivotY;

    public static CustomRotateAnim getCustomRotateAnim() {
        return new CustomRotateAnim();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is only known once initialize gives the view's size, so applyTransformation
        // depends on initialize running first.
        mPivotX = width / 2f;
        mPivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs from 0 to 1, so 0.5 gives 180 degrees.
        t.getMatrix().setRotate(360 * interpolatedTime, mPivotX, mPivotY);
    }
}
