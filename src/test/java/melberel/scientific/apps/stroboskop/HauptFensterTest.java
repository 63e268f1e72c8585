package melberel.scientific.apps.stroboskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashRecordingCamera.class)
public class HauptFensterTest {

    private static final String[] PERMISSIONS = {"android.permission-group.HARDWARE_CONTROLS",
            "android.permission.WRITE_SETTINGS", "android.permission.FLASHLIGHT",
            "android.permission.WRITE_INTERNAL_STORAGE", "android.permission.CAMERA"};

    private HauptFenster activity;

    @Before
    public void clearFlashes() {
        FlashRecordingCamera.flashModes.clear();
    }

    private HauptFenster launch() {
        activity = Robolectric.buildActivity(HauptFenster.class).setup().get();
        return activity;
    }

    /** Launches with every permission granted and a flash on the device, and accepts the disclaimer. */
    private HauptFenster launchAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        launch();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private Camera cam() {
        return ReflectionHelpers.getField(activity, "cam");
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Strobes at 100 Hz with the given option until a hundred flashes in the flash mode have
     * fired, then stops. The loops on other threads must go on seeing each other's flags.
     */
    private void strobeAndStop(int option, String flashMode) throws InterruptedException {
        click(option);
        ((SeekBar) activity.findViewById(R.id.seekBarFreq)).setProgress(24000);
        click(R.id.toggleButtonStartMeasurement);
        try {
            assertTrue(waitFor(() -> FlashRecordingCamera.flashModes.stream().filter(flashMode::equals).count() >= 100));
        } finally {
            click(R.id.toggleButtonStartMeasurement);
            assertTrue(waitFor(() -> cam() == null));
        }
    }

    @Test
    public void launchAsksForPermissionsShowsDisclaimerAndOkSetsUpTheControls() {
        launch();

        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        assertEquals(533, last.requestCode);
        assertEquals("android.permission.CAMERA", last.requestedPermissions[0]);
        long asked = ShadowLog.getLogsForTag("AskPermissions").stream()
                .filter(l -> l.msg.contains("Permission asking for")).count();
        assertEquals(5, asked);

        AlertDialog disclaimer = latestDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(activity.getString(R.string.submission),
                shadowOf(disclaimer).getMessage().toString());

        press(disclaimer, DialogInterface.BUTTON_POSITIVE);
        // The bar starts at 0: 10^-0.4 Hz, cut after the second decimal.
        assertEquals("0.39", text(R.id.editTextHertz));
        assertEquals("23.88", text(R.id.editTextRpm));
    }

    @Test
    public void torchFlashesWhileTheMeasurementRunsAndStoppingReleasesTheCamera() throws Exception {
        launchAccepted();
        strobeAndStop(R.id.radioTorch, Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Test
    public void softwareFlashRunsItsTaskThroughTorchModeAndStoppingReleasesTheCamera() throws Exception {
        launchAccepted();
        strobeAndStop(R.id.radioButtonSoftware, Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Test
    public void persianNoFlashAlertSaysTheDeviceCannotFlash() {
        launch();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).clickMenuItem(R.id.itemFA);

        click(R.id.toggleButtonStartMeasurement);

        assertEquals("این دستگاه LED-چشمک زن را پشتیبانی نمی کند!",
                shadowOf(latestDialog()).getMessage().toString());
        assertFalse(((android.widget.ToggleButton) activity.findViewById(R.id.toggleButtonStartMeasurement)).isChecked());
    }
}
