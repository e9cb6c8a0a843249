package com.fendalin.cn.fendalin.bean;

/**
 * Otto event posted by MyApplication when the device wallpaper changes.
 */
public class WallpaperEvent {
}
