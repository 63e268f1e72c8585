package melberel.scientific.apps.stroboskop;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test shadow of the camera that records each flash mode set, from whichever thread sets it. */
@Implements(Camera.class)
public class FlashRecordingCamera extends ShadowCamera {

    static final List<String> flashModes = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        super.setParameters(parameters);
        flashModes.add(parameters.getFlashMode());
    }
}
