package melberel.scientific.apps.stroboskop;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as a phone would, under Robolectric, and saves what the screen shows as
 * target/screen-activity.png and target/screen-disclaimer.png. It is no test: run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        HauptFenster activity = Robolectric.buildActivity(HauptFenster.class).setup().get();
        // Paths are relative to the working directory; the target folder must exist, or
        // FileOutputStream throws.
        save(activity.getWindow().getDecorView(), "target/screen-activity.png");
        Dialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        save(disclaimer.getWindow().getDecorView(), "target/screen-disclaimer.png");
    }

    private static void save(View view, String file) throws IOException {
        // createBitmap throws on a width or height of 0, so the view must already be laid out.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
