package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures, and
 * android-all for SDK 35 lacks it, so WallpaperManager cannot even initialise without it. Nothing calls it.
 */
public final class WallpaperDescription {
}
