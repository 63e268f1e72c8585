package melberel.scientific.apps.stroboskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HauptFensterTest {

    private HauptFenster activity;

    private HauptFenster launch() {
        activity = Robolectric.buildActivity(HauptFenster.class).setup().get();
        return activity;
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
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
}
