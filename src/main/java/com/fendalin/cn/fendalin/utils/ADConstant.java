package com.fendalin.cn.fendalin.utils;

public class ADConstant {
    /** Set before leaving for a settings screen so the return skips one splash. */
    public static boolean IS_SCREEN;
}
