package syrelio.photo.comment.stubs;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's wallpaper service on the host, not the project's code: Robolectric's own
 * WallpaperManager shadow cannot load at SDK 35, and this empty shadow takes its place so that the
 * framework's own WallpaperManager runs.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {
}
