package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class of a later Android in its method
 * signatures; android-all 35 lacks it, so the shadow cannot load without this empty stand-in.
 */
public final class WallpaperDescription {
}
