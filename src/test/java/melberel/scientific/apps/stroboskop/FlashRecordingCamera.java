package melberel.scientific.apps.stroboskop;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test shadow of the camera that records each flash mode set, from whichever thread sets it, and
 * can stand for a device without a back camera, where Camera.open() gives null.
 */
@Implements(Camera.class)
public class FlashRecordingCamera extends ShadowCamera {

    /**
     * Written from the flash tasks' threads while the test thread reads; static, so each test must
     * clear it.
     */
    static final List<String> flashModes = new CopyOnWriteArrayList<>();
    static boolean backCameraMissing;

    @Implementation
    protected static Camera open() {
        return backCameraMissing ? null : ShadowCamera.open();
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        super.setParameters(parameters);
        // Every call is recorded, repeats included, so tests count flashes by occurrences.
        flashModes.add(parameters.getFlashMode());
    }
}
