package com.fendalin.cn.fendalin.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fendalin.cn.fendalin.R;

public class SystemUtil {

    /**
     * Puts the blurred device wallpaper (or the plain colour) behind the view.
     */
    public static void setBackground(View view, Context context) {
        view.setBackground(getWallPaperBlurDrawable(context));
    }

    /**
     * A new blurred copy of the device wallpaper; a plain colour when there is none or it can't be
     * read.
     */
    public static Drawable getWallPaperBlurDrawable(Context context) {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(context);
            Bitmap src = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ParcelFileDescriptor pfd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                if (pfd != null) {
                    src = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    pfd.close();
                }
            }
            if (src == null) {
                src = ((BitmapDrawable) wm.getDrawable()).getBitmap();
            }
            // A sixteenth-size copy, stretched back with filtering when drawn, reads as a blur.
            Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / 16), Math.max(1, src.getHeight() / 16), true);
            return new BitmapDrawable(context.getResources(), small);
        } catch (Exception e) {
            return new ColorDrawable(ContextCompat.getColor(context, R.color.main_bg));
        }
    }
}
