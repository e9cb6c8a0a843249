package com.fendalin.cn.fendalin.view;

/**
 * The same endless turn, for the game button.
 */
public class CustomRotateAnim1 extends CustomRotateAnim {

    public static CustomRotateAnim1 getCustomRotateAnim() {
        return new CustomRotateAnim1();
    }
}
