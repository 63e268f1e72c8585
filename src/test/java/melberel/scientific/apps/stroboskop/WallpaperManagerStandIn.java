// Stand-in shadow of WallpaperManager, registered in robolectric.properties. Robolectric 4.18.1's own
// shadow of it names an API 36 class and dies on SDK 35; this one answers getDrawable() only, with a
// plain grey drawable standing in for the device's wallpaper.
package melberel.scientific.apps.stroboskop;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {

    @Implementation
    protected Drawable getDrawable() {
        // A new drawable on every call, so bounds one caller sets never reach another.
        return new ColorDrawable(Color.GRAY);
    }
}
