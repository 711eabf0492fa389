/*
 * Stand-in, on the test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this
 * class, which android-all 15 lacks, so WallpaperManager's first use would throw
 * NoClassDefFoundError without it.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
