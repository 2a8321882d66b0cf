package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its signatures, and android-all 15 lacks it, so WallpaperManager cannot load at sdk 35
 * (robolectric/robolectric#11520). The shadow only uses it at SDK 36.
 */
public final class WallpaperDescription {
}
