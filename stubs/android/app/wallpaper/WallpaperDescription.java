/*
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow refers to this API-36
 * class, which the SDK-35 android-all jar lacks. An empty class of the name lets it load.
 */
package android.app.wallpaper;

/**
 * Has no members, unlike the platform class of this name.
 */
public final class WallpaperDescription {
}
