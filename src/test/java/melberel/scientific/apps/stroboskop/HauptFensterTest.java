/*
 * Drives the HauptFenster strobe activity under Robolectric, one behaviour per test: launch-time
 * permission requests and the disclaimer, the logarithmic frequency bar and its fields, the flash
 * strobes, autofocus, flight mode, the running-apps list, languages, help and store links,
 * quitting, and the page-view report. Each test launches through launch(), mostly via
 * launchAndAccept() or launchAccepted(). It then acts through click(), press() and the bar, idling
 * the main looper after each step so posted work runs. Flashes are observed through
 * FlashRecordingCamera's static list of flash modes and the activity's private cam field, which
 * waitFor() polls while the background tasks run. Static state is reset before or after each test:
 * the recorded modes, the missing-camera flag, the default locale and Build.VERSION.SDK.
 */
package melberel.scientific.apps.stroboskop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashRecordingCamera.class)
public class HauptFensterTest {

    /**
     * These are the five names the activity is expected to ask for at launch, so asked() counts
     * five log lines per round. Granting all of them in launchAccepted() keeps permission prompts
     * out of the strobe tests.
     */
    private static final String[] PERMISSIONS = {"android.permission-group.HARDWARE_CONTROLS",
            "android.permission.WRITE_SETTINGS", "android.permission.FLASHLIGHT",
            "android.permission.WRITE_INTERNAL_STORAGE", "android.permission.CAMERA"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved before any test changes them, so restoreLocaleAndApiLevel() can put them back.
     */
    private final Locale locale = Locale.getDefault();
    private final String sdk = Build.VERSION.SDK;
    /**
     * Kept so tests can drive the lifecycle later, as pause, resume and stop do in the flight-mode
     * and page-view tests.
     */
    private ActivityController<HauptFenster> controller;
    private HauptFenster activity;

    /**
     * FlashRecordingCamera's fields are static and outlive a test, so they are reset before each
     * one. Otherwise earlier flashes would count toward flashes(), and a missing camera would
     * carry over.
     */
    @Before
    public void clearCamera() {
        FlashRecordingCamera.flashModes.clear();
        FlashRecordingCamera.backCameraMissing = false;
    }

    /**
     * The default locale and the SDK field are process-wide. Without restoring them, a German
     * locale or an SDK of 16 or 22 set by one test would reach the next launch.
     */
    @After
    public void restoreLocaleAndApiLevel() {
        Locale.setDefault(locale);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
    }

    /**
     * setup() takes the activity through create, start and resume, so the disclaimer and the
     * permission requests from start-up already exist when this returns.
     */
    private void launch() {
        controller = Robolectric.buildActivity(HauptFenster.class).setup();
        activity = controller.get();
    }

    /** Launches with a flash on the device and accepts the disclaimer. */
    private void launchAndAccept() {
        // Set before launch so the activity sees a flash. The Persian test launches without it and
        // gets the no-flash alert instead.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        launch();
        // Accepting unlocks the strobe toggle, which otherwise brings the disclaimer back.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** The same, with every permission the app asks for already granted. */
    private void launchAccepted() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        launchAndAccept();
    }

    /**
     * Robolectric keeps the most recently shown alert dialog, so each call sees whichever dialog
     * the last step opened.
     */
    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Work posted to the main looper, such as dialog clicks and results from the flash tasks, runs
     * only when it is idled here.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar bar() {
        return activity.findViewById(R.id.seekBarFreq);
    }

    private ToggleButton strobeToggle() {
        return activity.findViewById(R.id.toggleButtonStartMeasurement);
    }

    /**
     * Reads the activity's private camera field. Null means no camera is held, which stopStrobe()
     * and the quit test wait for.
     */
    private Camera cam() {
        return ReflectionHelpers.getField(activity, "cam");
    }

    /**
     * Counts log lines, not requests: each round of asking logs one line per name, five in all.
     */
    private long asked() {
        return ShadowLog.getLogsForTag("AskPermissions").stream()
                .filter(l -> l.msg.contains("Permission asking for")).count();
    }

    /**
     * Counts how often setParameters() was called with this flash mode, on any thread, since
     * clearCamera().
     */
    private long flashes(String flashMode) {
        return FlashRecordingCamera.flashModes.stream().filter(flashMode::equals).count();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 500 rounds sleeps 10 ms and idles the looper, so results the flash tasks
        // post to the main thread can run and change the condition. The final check lets a caller
        // assert whether or not time ran out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Chooses the option and turns the strobe on at 100 Hz. */
    private void startStrobe(int option) {
        click(option);
        // 24000 is the bar's top, the same step that barAusHz(100.0) is asserted to return.
        bar().setProgress(24000);
        click(R.id.toggleButtonStartMeasurement);
    }

    /** Turns the strobe off: both tasks end, and the camera is released. */
    private void stopStrobe() throws InterruptedException {
        click(R.id.toggleButtonStartMeasurement);
        // The click only asks the tasks to stop; the camera field turns null once they have ended,
        // hence the wait.
        assertTrue(waitFor(() -> cam() == null));
    }

    /** Strobes until the flash mode has been set the given number of times, then stops. */
    private void strobeAndStop(int option, String flashMode, int times) throws InterruptedException {
        startStrobe(option);
        // The finally stops the strobe even when the count is not reached, so no flash task
        // outlives this test and records into the next one's list.
        try {
            assertTrue(waitFor(() -> flashes(flashMode) >= times));
        } finally {
            stopStrobe();
        }
    }

    @Test
    public void launchAsksForPermissionsShowsDisclaimerAndOkSetsUpTheControls() {
        launch();

        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        // The last request is expected to carry code 533 with CAMERA first. 533 is also the code
        // the permission test answers to grant or deny CAMERA.
        assertEquals(533, last.requestCode);
        assertEquals("android.permission.CAMERA", last.requestedPermissions[0]);
        // Five log lines, one per name in PERMISSIONS.
        assertEquals(5, asked());

        AlertDialog disclaimer = latestDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(activity.getString(R.string.submission), message(disclaimer));

        press(disclaimer, DialogInterface.BUTTON_POSITIVE);
        // The bar starts at 0: 10^-0.4 Hz, cut after the second decimal.
        assertEquals("0.39", text(R.id.editTextHertz));
        // 60 × 0.398… Hz gives 23.886 rpm, also cut after the second decimal.
        assertEquals("23.88", text(R.id.editTextRpm));
    }

    /** No sets up the controls but keeps the strobe locked behind the disclaimer. */
    @Test
    public void disclaimerNoSetsUpTheControlsAndTheStrobeToggleShowsItAgain() {
        launch();
        AlertDialog disclaimer = latestDialog();
        CharSequence label = disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).getText();
        // The message names the No button by that button's own label, so the expected text is
        // built from the label.
        assertTrue(message(disclaimer).contains("or " + label + " to use the app without it"));
        press(disclaimer, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0.39", text(R.id.editTextHertz));

        // Without an accepted disclaimer, the toggle springs back off and a new disclaimer dialog
        // opens.
        click(R.id.toggleButtonStartMeasurement);

        assertFalse(strobeToggle().isChecked());
        AlertDialog again = latestDialog();
        assertTrue(again != disclaimer && again.isShowing());
        assertEquals(activity.getString(R.string.submission), message(again));
    }

    /**
     * As on a device, only CAMERA is a runtime permission; the other names can never be granted
     * and don't hold a measurement back. CAMERA granted lets it through; denied and an empty
     * result make it ask again. Before API 23 nothing is asked and nothing holds it back.
     */
    @Test
    public void permissionResultsDecideWhetherAMeasurementStartsOrAsksAgain() throws Exception {
        // CAMERA is registered as dangerous, so the shadow package manager treats it as a runtime
        // permission. No PermissionInfo is added for the other names.
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(camera);
        launchAndAccept();
        // Codes 133, 233, 333 and 433 are answered with a denial and 533 with a grant. The test
        // expects only 533's answer to matter.
        for (int code = 133; code <= 433; code += 100)
            activity.onRequestPermissionsResult(code, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(533, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});

        click(R.id.toggleButtonStartMeasurement);
        // Past the permission check: with none of torch, on or auto chosen, the alert asks for one.
        assertEquals("Select at least one option!", message(latestDialog()));
        // Still the five from launch: a granted CAMERA brings no new round of asking.
        assertEquals(5, asked());
        // A second click follows each start attempt, so the next click in the test is again a
        // start.
        click(R.id.toggleButtonStartMeasurement);

        activity.onRequestPermissionsResult(533, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        click(R.id.toggleButtonStartMeasurement);
        // After a denial the next start asks again: five more lines, ten in all.
        assertEquals(10, asked());
        click(R.id.toggleButtonStartMeasurement);

        // An empty result, as Android gives when the request is interrupted, is expected to act
        // like a denial.
        activity.onRequestPermissionsResult(533, new String[0], new int[0]);
        click(R.id.radioTorch);
        click(R.id.toggleButtonStartMeasurement);
        // Fifteen lines now. Even with torch chosen, the start stops before the camera opens: no
        // camera field and no flash mode recorded.
        assertEquals(15, asked());
        assertEquals(null, cam());
        assertTrue(FlashRecordingCamera.flashModes.isEmpty());
        click(R.id.toggleButtonStartMeasurement);

        // At SDK 22, below API 23, the same state starts the strobe without asking: the count
        // stays 15 and a camera is held.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "22");
        click(R.id.toggleButtonStartMeasurement);
        assertEquals(15, asked());
        assertNotNull(cam());
        stopStrobe();
    }

    @Test
    public void frequencyFieldsKeysAndButtonsMoveTheBar() {
        launchAndAccept();
        EditText hz = activity.findViewById(R.id.editTextHertz);
        EditText rpm = activity.findViewById(R.id.editTextRpm);

        hz.setText("10");
        hz.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 10 Hz is one decade above 1 Hz, so the step is 4000 + 10000 = 14000, and the rpm is 10 ×
        // 60 = 600.0.
        assertEquals(14000, bar().getProgress());
        assertEquals("600.0", text(R.id.editTextRpm));

        rpm.setText("60");
        rpm.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 60 rpm is 1 Hz, step 4000.
        assertEquals(4000, bar().getProgress());
        assertEquals("1.0", text(R.id.editTextHertz));

        click(R.id.buttonUp);
        // Up and down each move the bar by a single step.
        assertEquals(4001, bar().getProgress());
        click(R.id.buttonDown);
        assertEquals(4000, bar().getProgress());
        click(R.id.button2Times);
        // ×2 adds 10000 × log10(2) ≈ 3010 steps, so 4000 + 3010 = 7010. That gives 10^0.301 ≈
        // 1.9999 Hz, shown as 1.99 because the value is cut, not rounded.
        assertEquals(7010, bar().getProgress());
        assertEquals("1.99", text(R.id.editTextHertz));
        click(R.id.button2Divide);
        // ÷2 takes the same 3010 steps off.
        assertEquals(4000, bar().getProgress());
    }

    /** The scale's ends, the second decimal, x2 held back at the bar's end and ÷2 at its start. */
    @Test
    public void scaleShowsASecondDecimalOnlyWhenThereIsOneAndX2AndHalfStopAtItsEnds() {
        launchAndAccept();
        // The asserted pairs fit 10000 steps per decade with 1 Hz at step 4000, that is Hz =
        // 10^((step − 4000) / 10000).
        assertEquals(4000, activity.barAusHz(1.0));
        assertEquals(4000, activity.barAusRpm(60.0));
        assertEquals(24000, activity.barAusHz(100.0));

        bar().setProgress(24000);
        // Whole values show a single decimal: 100.0, not 100.00.
        assertEquals("100.0", text(R.id.editTextHertz));
        assertEquals("6000.0", text(R.id.editTextRpm));
        bar().setProgress(9000);
        // 9000 is half a decade above 1 Hz: 10^0.5 ≈ 3.162, shown as 3.16.
        assertEquals("3.16", text(R.id.editTextHertz));

        bar().setProgress(22000);
        click(R.id.button2Times);
        // 22000 + 3010 would pass the top at 24000, so ×2 leaves the bar where it is.
        assertEquals(22000, bar().getProgress());
        bar().setProgress(3000);
        click(R.id.button2Divide);
        // 3000 − 3010 would go below 0, so ÷2 is held as well.
        assertEquals(3000, bar().getProgress());
    }

    /**
     * The torch strobe, and the volatile flags the flash loops rest on. A quick restart, off and at
     * once on again, leaves the toggle off until the tasks have ended, so no second pair shares
     * the camera.
     */
    @Test
    public void torchFlashesWhileTheMeasurementRunsAndStoppingReleasesTheCamera() throws Exception {
        launchAccepted();
        strobeAndStop(R.id.radioTorch, Camera.Parameters.FLASH_MODE_TORCH, 100);

        // Off and on again with no idle between them. The second on must not start a new pair of
        // tasks while the first pair still holds the camera.
        startStrobe(R.id.radioTorch);
        strobeToggle().performClick();
        strobeToggle().performClick();
        assertFalse(strobeToggle().isChecked());
        // AsyncTask's shared pool is a ThreadPoolExecutor, so its active count shows when every
        // flash task has returned.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        assertTrue(waitFor(() -> cam() == null && tasks.getActiveCount() == 0));
    }

    @Test
    public void onModeFlashesWithFlashModeOn() throws Exception {
        launchAccepted();
        // Flash-on mode is expected to set FLASH_MODE_ON at least once while it runs.
        strobeAndStop(R.id.radioOn, Camera.Parameters.FLASH_MODE_ON, 1);
    }

    /** No back camera gives a toast; the strobe's alerts are in the permission and Persian tests. */
    @Test
    public void strobeWithoutABackCameraToastsAndResetsTheToggle() {
        launchAccepted();
        // Set after launch, so only the strobe's own Camera.open() gets null.
        FlashRecordingCamera.backCameraMissing = true;
        click(R.id.radioTorch);
        click(R.id.toggleButtonStartMeasurement);
        assertEquals("For this application, a back side camera is required!", ShadowToast.getTextOfLatestToast());
        assertFalse(strobeToggle().isChecked());
    }

    @Test
    public void softwareFlashRunsItsTaskThroughTorchModeAndStoppingReleasesTheCamera() throws Exception {
        launchAccepted();
        // The software option is expected to flash through torch mode too, so it is counted the
        // same way.
        strobeAndStop(R.id.radioButtonSoftware, Camera.Parameters.FLASH_MODE_TORCH, 100);
    }

    @Test
    public void fileClobberOverwritesTheFileAndReportsAFailedWrite() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), "old content".getBytes());
        // The old content is replaced, not appended to: the file holds only the new text.
        assertTrue(HauptFenster.fileClobber(file.getPath(), "128\n"));
        assertEquals("128\n", new String(Files.readAllBytes(file.toPath())));
        // A path under a regular file cannot be opened, so the write fails and fileClobber reports
        // false rather than throwing.
        assertFalse(HauptFenster.fileClobber(new File(file, "no-dir/brightness").getPath(), "0\n"));
    }

    /** The autofocus toggle, its option and spinner, and the focus request by focus mode. */
    @Test
    public void autofocusShowsItsOptionAndSpinnerAndFocusesOnlyInAutoOrMacroMode() throws Exception {
        launchAccepted();
        View auto = activity.findViewById(R.id.radioAuto);
        Spinner modes = activity.findViewById(R.id.spinnerAutoFocusMode);
        // The auto option stays hidden until the camera autofocus button is pressed.
        assertEquals(View.GONE, auto.getVisibility());

        click(R.id.buttonCamAutofocus);
        assertEquals(View.VISIBLE, auto.getVisibility());
        click(R.id.radioAuto);
        assertEquals(View.VISIBLE, modes.getVisibility());
        // The spinner is expected to offer a single focus mode. Choosing it stores
        // continuous-picture focus in the activity's selected_focus_mode field.
        assertEquals(1, modes.getAdapter().getCount());
        modes.setSelection(0);
        idle();
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, ReflectionHelpers.getField(activity, "selected_focus_mode"));

        // The camera's focus mode is auto: the flash task asks it to focus.
        startStrobe(R.id.radioAuto);
        try {
            assertTrue(shadowOf(cam()).hasRequestedAutoFocus());
            assertTrue(waitFor(() -> flashes(Camera.Parameters.FLASH_MODE_AUTO) >= 1));
        } finally {
            stopStrobe();
        }

        // With fixed focus set on a camera's parameters, the next strobe must not ask for
        // autofocus.
        Camera other = Camera.open();
        other.getParameters().setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        other.release();
        startStrobe(R.id.radioAuto);
        try {
            assertFalse(shadowOf(cam()).hasRequestedAutoFocus());
        } finally {
            stopStrobe();
        }
    }

    /**
     * Up to API 16 the box switches the setting and broadcasts the change. From API 17 on only the
     * system may, so the system's airplane-mode screen opens, and on return the box shows the
     * setting again.
     */
    @Test
    public void flightModeCheckboxShowsTheSettingAndTogglesIt() {
        // Written through Settings.System so that the box starts checked at launch.
        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        launchAndAccept();
        CheckBox flight = activity.findViewById(R.id.checkBoxFlightMode);
        assertTrue(flight.isChecked());

        click(R.id.checkBoxFlightMode);
        // At the default SDK the click opens the system's airplane-mode screen and sends no
        // broadcast.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Left on in the system's screen.
        controller.pause().resume();
        // Pausing and resuming is how the activity comes back from that screen. The setting is
        // still 1, so the box is checked again.
        assertTrue(flight.isChecked());

        // At SDK 16 the click writes the setting itself, turning 1 into 0, and sends exactly one
        // broadcast carrying state false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "16");
        click(R.id.checkBoxFlightMode);
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.get(0).getAction());
        assertFalse(sent.get(0).getBooleanExtra("state", true));
    }

    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        return info;
    }

    /**
     * Replaces the process list the activity manager reports, so later reads see only these names.
     */
    private void running(String... names) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : names)
            processes.add(process(name));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    private String header(ExpandableListView list) {
        // The list's adapter wraps the groups with the single header at position 0.
        assertEquals(1, list.getHeaderViewsCount());
        return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
    }

    /**
     * Builds a fresh child view of group 0 with no view to reuse, so it shows the adapter's
     * current state.
     */
    private CheckedTextView row(ExpandableListView list, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return (CheckedTextView) adapter.getChildView(0, child, false, null, list);
    }

    @Test
    public void runningAppsListShowsACheckedRowPerProcessAndRefreshesOnExpandAndCollapse() {
        // The processes running at launch build the list. The set is changed before expanding, to
        // see what the refresh does.
        running("com.example.mail", "com.example.music");
        launchAndAccept();
        ExpandableListView list = activity.findViewById(R.id.expandableListViewRunningProcesses);
        assertEquals("Running apps", header(list));

        // The music app is replaced by the maps app.
        running("com.example.mail", "com.example.maps");
        list.expandGroup(0);
        idle();
        // Still two rows after expanding. The mail app is running, so its row is checked and
        // carries an icon on its left.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("com.example.mail", row(list, 0).getText().toString());
        assertTrue(row(list, 0).isChecked());
        assertNotNull(row(list, 0).getCompoundDrawables()[0]);
        // The music app ended since the list was built.
        assertFalse(row(list, 1).isChecked());

        // Collapsing refreshes again, so the second row now shows the maps app, running and
        // checked.
        list.collapseGroup(0);
        idle();
        assertEquals("com.example.maps", row(list, 1).getText().toString());
        assertTrue(row(list, 1).isChecked());
    }

    /** The locale picks the language at start. */
    @Test
    public void germanLocaleRelabelsTheScreenAtStart() {
        Locale.setDefault(Locale.GERMANY);
        launchAndAccept();
        assertEquals("Starte Messung", strobeToggle().getText().toString());
        assertEquals("Applikation Beenden", text(R.id.ExitButton));
        assertEquals("UPM", text(R.id.textViewRPM));
        assertEquals("Stroboskop Drehzahlmesser", activity.getTitle().toString());
    }

    @Test
    public void persianNoFlashAlertSaysTheDeviceCannotFlash() {
        // Launching without the flash feature and accepting the disclaimer first means the alert
        // read below comes from the strobe, not from the disclaimer.
        launch();
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).clickMenuItem(R.id.itemFA);

        click(R.id.toggleButtonStartMeasurement);

        // The strobe's alert is expected in Persian, and the toggle stays off.
        assertEquals("این دستگاه LED-چشمک زن را پشتیبانی نمی کند!", message(latestDialog()));
        assertFalse(strobeToggle().isChecked());
    }

    /** A language from the menu also reaches the running-apps header and the quit dialog. */
    @Test
    public void menuLanguageRelabelsTheListHeaderAndTheQuitDialog() {
        launchAndAccept();
        // The menu change is followed by an idle so that any relabelling posted to the looper runs
        // before the labels are read.
        shadowOf(activity).clickMenuItem(R.id.itemFR);
        idle();

        assertEquals("applications actives", header(activity.findViewById(R.id.expandableListViewRunningProcesses)));
        assertEquals("Hertz", text(R.id.textViewHertz));

        click(R.id.ExitButton);
        AlertDialog quit = latestDialog();
        assertEquals("Voulez-vous quitter l'application?", message(quit));
        assertEquals("Oui", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Non", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void infoButtonsOpenTheirHelpDialogs() {
        launchAndAccept();
        click(R.id.buttonInformationHowTo);
        assertEquals("How to use this app", shadowOf(latestDialog()).getTitle().toString());
        click(R.id.buttonInformationSettings);
        assertEquals("How to use the settings", shadowOf(latestDialog()).getTitle().toString());
    }

    /** The store app, or the web page when no store app handles the market: link. */
    @Test
    public void advertisementOpensTheStorePageOrItsWebPage() {
        launchAndAccept();
        click(R.id.imageButtonAdvertisement);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=scienceapps.fieldsvisualization", store.getDataString());

        // From here startActivity() fails for an intent no activity handles, so only a handler
        // registered below can receive one.
        shadowOf(app).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // A browser that handles http VIEW intents but nothing for market: links. The text link's
        // store intent therefore finds no app, and the web page opens.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        click(R.id.textViewAdvertisement);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=scienceapps.fieldsvisualization", page.getDataString());
    }

    /** No keeps the app open; Yes ends a measurement as the toggle does, and closes the app. */
    @Test
    public void quitAsksFirstAndYesEndsTheStrobeTurnsTheLightOffReleasesTheCameraAndCloses() throws Exception {
        // Exceptions thrown on task threads don't fail the test by themselves, so they are
        // gathered here and asserted empty at the end.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            launchAccepted();
            click(R.id.ExitButton);
            assertEquals("Quit Application?", message(latestDialog()));
            // No keeps the activity running.
            press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
            assertFalse(activity.isFinishing());

            startStrobe(R.id.radioTorch);
            assertTrue(waitFor(() -> flashes(Camera.Parameters.FLASH_MODE_TORCH) >= 10));
            Camera running = cam();
            // Back, pressed down then up, is expected to bring up the same quit dialog as the exit
            // button.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

            assertTrue(activity.isFinishing());
            ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // After Yes the tasks must end and release the camera. The last flash mode set must be
            // off, and no thread may have thrown.
            assertTrue(waitFor(() -> cam() == null && tasks.getActiveCount() == 0));
            assertTrue(shadowOf(running).isReleased());
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, FlashRecordingCamera.flashModes.get(FlashRecordingCamera.flashModes.size() - 1));
            assertEquals(List.of(), uncaught);
        } finally {
            // The default handler is process-wide, so it is restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void startAndStopReportThePageViewThroughTheApiClient() {
        launch();
        // Start and stop each log one AppIndex line, beginning with the action's type and quoted
        // title: start first, then end.
        controller.stop();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("AppIndex");
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).msg.startsWith("start http://schema.org/ViewAction \"HauptFenster Page\""));
        assertTrue(reports.get(1).msg.startsWith("end http://schema.org/ViewAction \"HauptFenster Page\""));
    }
}
