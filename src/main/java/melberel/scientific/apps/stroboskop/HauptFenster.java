package melberel.scientific.apps.stroboskop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class HauptFenster extends Activity  {
    private Context _mycontext ;
    private boolean lichtein = false, maximizer = false ;
    private int val , maxval = 24000 ;
    private int maximumhz = 0, maxzaehler = 0, mixzaehler = 0 ;
    private volatile boolean messlaeuft = false;
    private boolean darfaend = true, erlaubt = false, menuzu = true ;
    private boolean darfzaehlen = true ;
    private long referenz_zeit = System.currentTimeMillis() ;
    private static String TAG = "SysDevicesLED";
    private static final String PATH = "/sys/devices/platform/flashlight.0/leds/flashlight/brightness";
    private boolean zugstm = false, noch_nicht_liste = true;
    private CheckBox checkbox_flight_mode_ ;
    private ToggleButton autofocusbtn, tg ;
    private Button decrbtn, incrbtn, twicebtn, halfbtn, exit ;
    private EditText freqEdit, rpmEdit;
    private TextView hzLabel, rpmLabel ;
    private RadioButton rbtn_hardware, rbtn_software, use_torch, use_on, use_auto;
    private ImageButton information_howto, information_settings ;
    private SurfaceHolder myHolder ;
    private Spinner focus_method ;
    private String selected_focus_mode = "" ;
    private ArrayAdapter<String> adapter ;

    private ArrayList<String> _check_liste_strings ;
    private ArrayList<ExpandListChild> _check_item ;
    private ArrayList<ExpandListGroup> _check_boxen ;
    private ArrayList<Drawable> _check_liste_bilder ;
    private ExpandListAdapter _check_list_adapter ;
    private ExpandableListView _check_liste ;
    private Camera cam ;
    private Camera.Parameters p ;
    private SeekBar subar ;
    private double rpm, freq ;
    private TextView txtview_advert;
    private ImageView imgbtn_advert;
    private TextView the_header ;
    private GoogleApiClient client;
    private ProgressDialog pDialog ;
    private Intent CamIntent ;
    // deklariert einen Timer
    private Timer zeitverz, maxtimer ;
    // deklariert eine Startzeitverzögerung
    private long verz = 1 ;
    private String startmeas = "start measurement", stopmeas = "stop measurement",
            hzstring = "Hz", rpmstring = "rpm", quitstr = "Quit Application", doyouwant = "Quit Application?",
            ystr = "Yes", nstr = "No", textOn =  "Autofocus is turned on",
            textOff = "Autofocus is turned off", runningApps = "Running apps", apptitle = "stroboscope tachometer",
            chosenlang = "english", startmaxmeas = "maximum", attention = "Attention",
            no_flash_support = "Your smartphone does not support flashing!", test_settings = "Test settings",
            back_side_needed = "For this application, a back side camera is required!",
            select_option = "Select at least one option!";
    private volatile boolean soll_blinzeln = false ;
    private ArrayList<String> die_apps = new ArrayList<String>() ;
    private ArrayList<MyPermission> _permissions ;
    private boolean mAutoFocus = false, cam_is_dumm = false, sprache_gesetzt = false;
    private Camera.AutoFocusCallback myAutoFocusCallback ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _mycontext = this;

        // IMPORTANT: Permissions needed!
        SetPermissions();

        startCam(savedInstanceState);
        showDialog(0);

        // Built in onCreate because onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void SetPermissions()
    {
        // first: initializing general permission requests
        List<String> the_list = Arrays.asList("android.permission-group.HARDWARE_CONTROLS", "android.permission.WRITE_SETTINGS",
                "android.permission.FLASHLIGHT", "android.permission.WRITE_INTERNAL_STORAGE", "android.permission.CAMERA");

        int request = 0 ;

        ArrayList<MyPermission> the_permissions = new ArrayList<>();

        for(String perm : the_list)
        {
            // Request codes are 100 * n + 33 for n = 1..5: 133, 233, 333, 433 and 533.
            // onRequestPermissionsResult matches these codes to find the permission.
            MyPermission to_add = new MyPermission(perm, 100*(++request)+33);
            the_permissions.add(to_add);
        }
        _permissions = the_permissions;

        StartCheck();
    }

    public boolean StartCheck() {
        try {
            // Runtime requests exist only from API 23 on. On older devices the permissions are not
            // requested here, and their granted flags keep the MyPermission default.
            if (getAPIlevel() >= 23) {
                if(_permissions != null)
                {
                    for(MyPermission perm : _permissions)
                    {
                        getPermission(perm.getName(), perm.getRequestCode());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Toast t = Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG);
            t.show();

            Log.e("AskPermissions", "Error in AskPermissions: "+e.getMessage());

            return false;
        }
    }

    private int getAPIlevel() {
        try {
            // Build.VERSION.SDK is a string. If parsing it fails, SDK_INT is used, and if that
            // also fails the result is 0, so every API check treats the device as old.
            return Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
            try {
                return Build.VERSION.SDK_INT;
            } catch (Exception d) {
                return 0;
            }
        }
    }

    @TargetApi(23)
    private void getPermission(String mPermission, int reqCode) {
        try {
            if (checkSelfPermission(mPermission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{mPermission}, reqCode);
                Log.e("AskPermissions", "OK in AskPermissions --> getPermission: Permission asking for " + mPermission);
            } else
            {
                // Marks every entry with this name as granted, ignoring case.
                for(MyPermission the_perm : _permissions) {
                    if (the_perm.getName().equalsIgnoreCase(mPermission)) {
                        the_perm.setGranted(true);
                        Log.e("AskPermissions", "OK in AskPermissions --> getPermission: Allready permission granted for " + mPermission );
                    }
                }
            }
        } catch (Exception e) {
            Toast t = Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG);
            t.show();

            Log.e("AskPermissions", "Error in AskPermissions --> getPermission for "+mPermission+": "+e.getMessage());
        }
    }
    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("onRequestPermission", "Wurde ausgelöst!");
        int counter = 0 ;
        for(MyPermission the_perm : _permissions) {
            if (requestCode == the_perm.getRequestCode()) {
                // An empty result array is an interrupted request and counts as denied. Only the
                // first result is read, because each request asks for one permission.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    _permissions.get(counter).setGranted(true);
                    CheckForPermissionOnRuntime(_permissions.get(counter).getName());
                }
                else
                {
                    _permissions.get(counter).setGranted(false);
                }
            }
            ++counter;
        }
    }

    private void CheckForPermissionOnRuntime(String the_perm)
    {
    }

    @SuppressLint("NewApi")
    private boolean ToggleFlightMode()
    {
        boolean state = false ;

        if(getAPIlevel() <= 16 )
        {
            try {
                // Reads AIRPLANE_MODE_ON from Settings.System using the Settings.Global key name,
                // with 0 as the default. The new state is then written and broadcast as the
                // inverse of the value read.
                state = Settings.System.
                        getInt(this.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                Settings.System.
                        putInt(this.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
                                state ? 0 : 1);
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", !state);
                this.sendBroadcast(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        else
        {
            try {
                // From API 17 on only the system may write this setting and broadcast its change,
                // so the system's airplane-mode screen opens; onResume then shows the setting.
                this.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @SuppressLint("NewApi")
    private boolean getFlightMode()
    {
        boolean flugmodus = false ;

        if (getAPIlevel() <= 16) {
            if (Settings.System.
                    getInt(this.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1)
                flugmodus = true;
        }
        else if
                (Settings.System.
                getInt(this.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1)
            flugmodus = true;

        return flugmodus ;
    }


    private void SetzeAnfang()
    {
        this.rpmEdit = (EditText)this.findViewById(R.id.editTextRpm) ; this.subar =
                (SeekBar)this.findViewById(R.id.seekBarFreq) ;
        this.tg = (ToggleButton) this.findViewById(R.id.toggleButtonStartMeasurement);
        this.exit = (Button)findViewById(R.id.ExitButton);
        this.autofocusbtn = (ToggleButton) this.findViewById(R.id.buttonCamAutofocus) ;

        this.freqEdit = (EditText)this.findViewById(R.id.editTextHertz);
        this.incrbtn = (Button) this.findViewById(R.id.buttonUp);
        this.decrbtn = (Button) this.findViewById(R.id.buttonDown);
        this.twicebtn = (Button) this.findViewById(R.id.button2Times);
        this.halfbtn = (Button) this.findViewById(R.id.button2Divide);
        this.rbtn_hardware = (RadioButton)this.findViewById(R.id.radioButtonHardware) ;
        this.rbtn_software = (RadioButton)this.findViewById(R.id.radioButtonSoftware) ;
        this.information_howto = (ImageButton)this.findViewById(R.id.buttonInformationHowTo) ;
        this.information_settings = (ImageButton)this.findViewById(R.id.buttonInformationSettings) ;
        this.imgbtn_advert = (ImageView)this.findViewById(R.id.imageButtonAdvertisement) ;
        this.txtview_advert = (TextView)this.findViewById(R.id.textViewAdvertisement);
        this.checkbox_flight_mode_ = (CheckBox)this.findViewById(R.id.checkBoxFlightMode);
        this.hzLabel = (TextView)this.findViewById(R.id.textViewHertz);
        this.rpmLabel = (TextView)this.findViewById(R.id.textViewRPM);
        this.use_torch = (RadioButton)this.findViewById(R.id.radioTorch) ;
        this.use_on = (RadioButton)this.findViewById(R.id.radioOn) ;
        this.use_auto = (RadioButton)this.findViewById(R.id.radioAuto) ;
        this.focus_method = (Spinner)this.findViewById(R.id.spinnerAutoFocusMode);

        // ExpandableListView tritt an jetzt
        this._check_liste = (ExpandableListView)this.findViewById(R.id.expandableListViewRunningProcesses);
        this._check_liste.bringToFront();

        // The locale strings are applied only on the first SetzeAnfang; later calls keep any
        // language chosen from the menu.
        if (!sprache_gesetzt) {
            this.SpracheSetzen();
            sprache_gesetzt = true ;
        }

        this.adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.getTheFocusModesForThisDevice()) ;
        this.focus_method.setAdapter(adapter);
        this.focus_method.setVisibility(View.GONE);
        this.use_auto.setVisibility(View.GONE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.AnfangFolge();
    }

    private void AnfangFolge()
    {
        this.SetButtonListener();
        this.updateEintrag();
        this.imgbtn_advert.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMarket();
            }
        });
        this.txtview_advert.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getMarket();
            }
        });

        this.rbtn_hardware.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true)
                    cam_is_dumm = false ;
                else
                    cam_is_dumm = true ;
            }
        });
        this.rbtn_software.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true)
                    cam_is_dumm = true ;
                else
                    cam_is_dumm = false ;
            }
        });
        this.use_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    focus_method.setVisibility(View.VISIBLE);
                }
                else
                {
                    focus_method.setVisibility(View.GONE);
                }
            }
        });

        this.autofocusbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if(autofocusbtn.isChecked())
                {
                    mAutoFocus = true;
                    use_auto.setVisibility(View.VISIBLE);
                }
                else
                {
                    mAutoFocus = false;
                    use_auto.setVisibility(View.GONE);
                }
            }
        });

        this.freqEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false ;

                try
                {
                    subar.setProgress(barAusHz(Double.valueOf(freqEdit.getText().toString())));
                    handled = true ;
                }
                catch(Exception e) {}

                return handled ;
            }
        });
        this.rpmEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false ;
                try
                {
                    subar.setProgress(barAusRpm(Double.valueOf(rpmEdit.getText().toString())));
                    handled = true ;
                } catch(Exception e){}

                return handled ;
            }
        });

        this.incrbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                subar.incrementProgressBy(1);
            }
        });

        this.decrbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                subar.incrementProgressBy(-1);
            }
        });

        this.twicebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int actVal = subar.getProgress() ;
                // (int)(log10(2) * 10000) = 3010 steps, which on this scale doubles the frequency.
                // The step is skipped when it would go past maxval.
                int incr = (int)(Math.log10(2.0)*10000.0);

                if(actVal+incr <= maxval)
                {
                    subar.incrementProgressBy(incr);
                }

            }
        });

        this.halfbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int actVal = subar.getProgress() ;
                // (int)(log10(0.5) * 10000) = -3010 steps, since the cast truncates toward zero.
                // This halves the frequency.
                int incr = (int)(Math.log10(0.5)*10000.0);

                if(actVal+incr >= 0)
                {
                    subar.incrementProgressBy(incr);
                }
                else
                    subar.incrementProgressBy(0);

            }
        });

        this.subar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    updateEintrag();
                } catch (NullPointerException e) {
                } catch (Exception e) {
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                try {
                    updateEintrag();
                } catch (NullPointerException e) {
                } catch (Exception e) {
                }
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress , boolean fromUser) {
                try {
                    updateEintrag();
                } catch (NullPointerException e) {
                } catch (Exception e) {
                }

            }
        });
    }

    private void SpracheSetzen()
    {
        // Matches against the full locale text, such as "de_DE". The checks are independent ifs,
        // so when several codes occur, the last matching block decides the strings. With no match,
        // the English field defaults stay. The codes are countries, but Arabic, spoken in many,
        // goes by its language code.
        if(Locale.getDefault().toString().contains("ar_")) {
            this.SetzeStrings(
                    "ابدأ القياس",  // start_measurement
                    "أوقفوا القياس",    // stop_measurement
                    "هيرتز",    // hertz
                    "دورة في الدقيقة",  // rotation tpm
                    "هل يريدون الخروج من التطبيق؟", // quit-app-question
                    "إنهاء التطبيق",    // quit-app-explanation
                    "مصطربة مقياس سرعة الدوران",    // name app
                    "نعم",  // yes in arabic
                    "لا",   // no in arabic
                    "arabic", // the chosen language
                    "الحد الأقصى", // maximal speed string
                    "يتم تشغيل ضبط تلقائي للصورة على",    // autofocus on
                    "يتم تشغيل ضبط تلقائي للصورة قبالة",   // autofocus off
                    "تطبيقات النشطة",   // running apps
                    "الاهتمام", // attention string
                    "لا يدعم هذا الجهاز امض LED!",   // camera does not support hardware-lights as flash-lights
                    "إعدادات اختبار",   // settings-test
                    "لهذا التطبيق، مطلوب كاميرا الجانب الخلفي!",    // for this application a back camera is needed!
                    " تحديد خيار واحد على الأقل!"   // select at least one option
                        );
        }
        if(Locale.getDefault().toString().contains("CN")) {
            this.SetzeStrings("開始測量",  // start_measurement
                    "停止測量",    // stop_measurement
                    "赫茲",    // hertz
                    "RPM",  // rotation tpm
                    "你想退出應用程序？", // quit-app-question
                    "退出應用程序",    // quit-app-explanation
                    "頻閃轉速表",    // name app
                    "是的",  // yes in chinese
                    "没有",   // no in chinese
                    "chinese", // the chosen language
                    "最大", // maximal speed string
                    "自动对焦开启",    // autofocus on
                    "自动对焦已关闭",   // autofocus off
                    "活跃\u200b\u200b应用程序",   // running apps
                    "注意", // attention string
                    "此设备不支持LED闪烁！",   // camera does not support hardware-lights as flash-lights
                    "测试设置",   // settings-test
                    "对于这种应用，背面摄像头是必须的！",    // for this application a back camera is needed!
                    " 至少选择一个选项！"   // select at least one option
            );
        }

        if(Locale.getDefault().toString().contains("DE")) {
            this.SetzeStrings("Starte Messung",  // start_measurement
                    "Stoppe Messung",    // stop_measurement
                    "Hertz",    // hertz
                    "UPM",  // rotation tpm
                    "Wollen Sie die Applikation beenden?", // quit-app-question
                    "Applikation Beenden",    // quit-app-explanation
                    "Stroboskop Drehzahlmesser",    // name app
                    "Ja",  // yes in german
                    "Nein",   // no in german
                    "german", // the chosen language
                    "Maximum", // maximal speed string
                    "Der Autofokus ist eingeschaltet",    // autofocus on
                    "Der Autofokus ist ausgeschaltet",   // autofocus off
                    "aktive Apps",   // running apps
                    "Achtung", // attention string
                    "Das Gerät unterstützt kein LED-blinken!",   // camera does not support hardware-lights as flash-lights
                    "Einstellungen testen",   // settings-test
                    "Für diese Anwendung ist eine rückseitige Kamera erforderlich!",    // for this application a back camera is needed!
                    "Wählen Sie mindestens eine Option aus!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("EN")) {
            this.SetzeStrings("Start measurement",  // start_measurement
                    "Stop measurement",    // stop_measurement
                    "Hertz",    // hertz
                    "rpm",  // rotation tpm
                    "Do you want to exit the application?", // quit-app-question
                    "Quit application",    // quit-app-explanation
                    "strobe tachometer",    // name app
                    "Yes",  // yes in english
                    "No",   // no in english
                    "english", // the chosen language
                    "maximum", // maximal speed string
                    "Autofocus is turned on",    // autofocus on
                    "Autofocus is turned off",   // autofocus off
                    "Running apps",   // running apps
                    "Attention", // attention string
                    "This device does not support LED-flashing!",   // camera does not support hardware-lights as flash-lights
                    "Test settings",   // settings-test
                    "For this application, a back side camera is required!",    // for this application a back camera is needed!
                    "Select at least one option!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("IR")) {
            this.SetzeStrings("شروع اندازه گیری",  // start_measurement
                    "توقف اندازه گیری",    // stop_measurement
                    "هرتز",    // hertz
                    "دور در دقیقه",  // rotation tpm
                    "آیا می خواهید نرم افزار را ترک کنید؟", // quit-app-question
                    "ترک برنامه",    // quit-app-explanation
                    "تاکومتر بارق",    // name app
                    "بله",  // yes in persian
                    "خیر",   // no in persian
                    "persian", // the chosen language
                    "حد اکثر", // maximal speed string
                    "تنظیم خودکار دوربین روشن است",    // autofocus on
                    "تنظیم خودکار دوربین خاموش است",   // autofocus off
                    "برنامه های فعال",   // running apps
                    "توجه", // attention string
                    "این دستگاه LED-چشمک زن را پشتیبانی نمی کند!",   // camera does not support hardware-lights as flash-lights
                    "تنظیمات تست",   // settings-test
                    "برای این برنامه، یک دوربین پشت مورد نیاز است!",    // for this application a back camera is needed!
                    " حداقل یک گزینه را انتخاب کنید!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("FR")) {
            this.SetzeStrings("Début de mesure",  // start_measurement
                    "Arrêter la mesure",    // stop_measurement
                    "Hertz",    // hertz
                    "tours",  // rotation tpm
                    "Voulez-vous quitter l'application?", // quit-app-question
                    "Quitter l'application",    // quit-app-explanation
                    "tachymètre stroboscopique",    // name app
                    "Oui",  // yes in french
                    "Non",   // no in french
                    "french", // the chosen language
                    "Maximum", // maximal speed string
                    "Autofocus est activé",    // autofocus on
                    "Autofocus est désactivé",   // autofocus off
                    "applications actives",   // running apps
                    "Attention", // attention string
                    "Cet appareil ne supporte pas LED clignotant!",   // camera does not support hardware-lights as flash-lights
                    "Test des paramètres",   // settings-test
                    "Pour cette application, un appareil photo de côté arrière est nécessaire!",    // for this application a back camera is needed!
                    "Sélectionnez au moins une option!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("IN")) {
            this.SetzeStrings("माप प्रारंभ करें",  // start_measurement
                    "माप बंद करो",    // stop_measurement
                    "हर्ट्ज",    // hertz
                    "Rpm",  // rotation tpm
                    "\u0915\u094d\u092f\u093e \u0906\u092a \u0915\u0947 \u0932\u093f\u090f \u0906\u0935\u0947\u0926\u0928 \u091b\u094b\u0921\u093c\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902?", // quit-app-question
                    "\u0906\u0935\u0947\u0926\u0928 \u091b\u094b\u0921\u093c",    // quit-app-explanation
                    "Stroboscope टैकोमीटर",    // name app
                    "हाँ",  // yes in indian
                    "नहीं",   // no in indian
                    "indian", // the chosen language
                    "अधिकतम", // maximal speed string
                    "Autofocus पर दिया जाता है",    // autofocus on
                    "Autofocus बंद कर दिया है",   // autofocus off
                    "सक्रिय क्षुधा",   // running apps
                    "ध्यान", // attention string
                    "यह युक्ति एलईडी चमकता का समर्थन नहीं करता!",   // camera does not support hardware-lights as flash-lights
                    "टेस्ट सेटिंग",   // settings-test
                    "इस आवेदन के लिए, एक पीछे की ओर कैमरा की आवश्यकता है!",    // for this application a back camera is needed!
                    "कम से कम एक विकल्प का चयन करें!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("IL")) {
            this.SetzeStrings("התחל מדידה",  // start_measurement
                    "יפסיק מדידה",    // stop_measurement
                    "רץ",    // hertz
                    "סל\"ד",  // rotation tpm
                    "צא מיישום?", // quit-app-question
                    "צא מיישום",    // quit-app-explanation
                    "Tachometer הסטרובוסקופ",    // name app
                    "כן",  // yes in hebrew
                    "לא",   // no in hebrew
                    "hebrew", // the chosen language
                    "מרבי", // maximal speed string
                    "המיקוד האוטומטי מופעל",    // autofocus on
                    "המיקוד האוטומטי כבוי",   // autofocus off
                    "הפעלת יישומים",   // running apps
                    "שים לב", // attention string
                    "מכשיר זה אינו תומך ב מהבהב-LED",   // camera does not support hardware-lights as flash-lights
                    "הגדרות מבחן",   // settings-test
                    "עבור יישום זה, יש צורך במצלמה צד אחורי!",    // for this application a back camera is needed!
                    "בחר באפשרות אחת לפחות!"   // select at least one option
            );
        }
        if (Locale.getDefault().toString().contains("IT"))
        {
            this.SetzeStrings("Avviare la misurazione",  // start_measurement
                    "arresto di misura",    // stop_measurement
                    "Hertz",    // hertz
                    "Rpm",  // rotation tpm
                    "Vuoi chiudere l'applicazione??", // quit-app-question
                    "chiusura applicazioni",    // quit-app-explanation
                    "Stroboscopio Tachimetro",    // name app
                    "sì",  // yes in italian
                    "no",   // no in italian
                    "italian", // the chosen language
                    "Massimo", // maximal speed string
                    "Autofocus è accesa",    // autofocus on
                    "Autofocus è disattivata",   // autofocus off
                    "applicazioni in esecuzione",   // running apps
                    "Attenzione", // attention string
                    "Questo dispositivo non supporta LED lampeggiante!",   // camera does not support hardware-lights as flash-lights
                    "Impostazioni di prova",   // settings-test
                    "Per questa applicazione, una telecamera retro viene richiesto!",    // for this application a back camera is needed!
                    "Selezionare almeno una delle opzioni!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("JP")) {
            this.SetzeStrings("測定を開始",  // start_measurement
                    "測定を停止します",    // stop_measurement
                    "ヘルツ",    // hertz
                    "回転",  // rotation tpm
                    "あなたは、アプリケーションを終了しますか？", // quit-app-question
                    "アプリケーションを終了する",    // quit-app-explanation
                    "ストロボスコープタコメータ",    // name app
                    "はい",  // yes in japanese
                    "ノー",   // no in japanese
                    "japanese", // the chosen language
                    "最大", // maximal speed string
                    "オートフォーカスがオンになっている",    // autofocus on
                    "オートフォーカスをオフする",   // autofocus off
                    "アプリを実行している",   // running apps
                    "注意", // attention string
                    "このデバイスは、LEDの点滅をサポートしていません！ ",   // camera does not support hardware-lights as flash-lights
                    "テストの設定",   // settings-test
                    "このアプリケーションでは、背面側のカメラが必要です！ ",    // for this application a back camera is needed!
                    "少なくとも一つのオプションを選択します！"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("NL")) {
            this.SetzeStrings("Start de meting",  // start_measurement
                    "Stop de meting",    // stop_measurement
                    "hertz",    // hertz
                    "rpm",  // rotation tpm
                    "Wilt u de applicatie af te sluiten?", // quit-app-question
                    "quit Application",    // quit-app-explanation
                    "Stroboscoop Toerenteller",    // name app
                    "ja",  // yes in dutch
                    "geen",   // no in dutch
                    "dutch", // the chosen language
                    "Maximale", // maximal speed string
                    "Autofocus is ingeschakeld",    // autofocus on
                    "Autofocus is uitgeschakeld",   // autofocus of
                    "actieve apps",   // running apps
                    "Aandacht", // attention string
                    "Dit apparaat ondersteunt geen LED-knipperen!",   // camera does not support hardware-lights as flash-lights
                    "Test instellingen",   // settings-test
                    "Voor deze toepassing is een achterzijde camera nodig!",    // for this application a back camera is needed!
                    "Selecteer tenminste een optie!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("PL")) {
            this.SetzeStrings("rozpocząć pomiar",  // start_measurement
                    "Zatrzymanie pomiaru",    // stop_measurement
                    "herc",    // hertz
                    "rpm",  // rotation tpm
                    "Czy chcesz zamknąć program?", // quit-app-question
                    "Zakończ aplikację",    // quit-app-explanation
                    "Obrotomierz Stroboskopy",    // name app
                    "tak",  // yes in polish
                    "nie",   // no in polish
                    "polish", // the chosen language
                    "Maksymalna", // maximal speed string
                    "Autofocus jest włączona",    // autofocus on
                    "Autofokus jest wyłączony",   // autofocus off
                    "Uruchamianie aplikacji",   // running apps
                    "Uwaga", // attention string
                    "To urządzenie nie obsługuje LED miga!",   // camera does not support hardware-lights as flash-lights
                    "ustawienia test",   // settings-test
                    "Dla tej aplikacji, kamera powrotem jest wymagane!",    // for this application a back camera is needed!
                    "Wybierz co najmniej jedną opcję!"   // select at least one option
            );

        }
        if(Locale.getDefault().toString().contains("PT")) {
            this.SetzeStrings("Iniciar medição",  // start_measurement
                    "Pare de medição",    // stop_measurement
                    "Hertz",    // hertz
                    "RPM",  // rotation tpm
                    "Você quer sair da aplicação?", // quit-app-question
                    "Sair da aplicação",    // quit-app-explanation
                    "Tacômetro Estroboscópio",    // name app
                    "Sim",  // yes in portugese
                    "Não",   // no in portugese
                    "portugese", // the chosen language
                    "Máximo", // maximal speed string
                    "Foco automático está ligado",    // autofocus on
                    "Foco automático está desligado",   // autofocus of
                    "execução de aplicações",   // running apps
                    "Atenção", // attention string
                    "Este dispositivo não suporta Intermitente LED!",   // camera does not support hardware-lights as flash-lights
                    "configurações de teste",   // settings-test
                    "Para esta aplicação, uma câmera verso é necessário!",    // for this application a back camera is needed!
                    "Selecione pelo menos uma opção!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("RU")) {
            this.SetzeStrings("Начало измерений",  // start_measurement
                    "Остановить измерение",    // stop_measurement
                    "герц",    // hertz
                    "оборотов в минуту",  // rotation tpm
                    "Вы хотите, чтобы выйти из приложения?", // quit-app-question
                    "Выйти из приложения",    // quit-app-explanation
                    "Стробоскоп Тахометр",    // name app
                    "да",  // yes in russian
                    "нет",   // no in russian
                    "russian", // the chosen language
                    "Максимальное", // maximal speed string
                    "Автофокус включен",    // autofocus on
                    "Автофокус выключен",   // autofocus of
                    "Запуск приложений",   // running apps
                    "Внимание", // attention string
                    "Это устройство не поддерживает LED-мигающий!",   // camera does not support hardware-lights as flash-lights
                    "Настройки тестирования",   // settings-test
                    "Для этого приложения, задняя сторона камеры не требуется!",    // for this application a back camera is needed!
                    "Выберите хотя бы один вариант!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("ES")) {
            this.SetzeStrings("Inicio de la medición",  // start_measurement
                    "Deja de medición",    // stop_measurement
                    "Hertz",    // hertz
                    "RPM", // rotation tpm
                    "¿Quieres salir de la aplicación?", // quit-app-question
                    "Salir de la aplicación",    // quit-app-explanation
                    "Estroboscopio Tacómetro",    // name app
                    "Sí",  // yes in spanish
                    "No",   // no in spanish
                    "spanish", // chosen language
                    "Máximo", // maximal speed string
                    "El enfoque automático está activado",    // autofocus on
                    "El enfoque automático se apaga",   // autofocus of
                    "Ejecución de aplicaciones",   // running apps
                    "Atención", // attention string
                    "Este dispositivo no admite el parpadeo del LED!",   // camera does not support hardware-lights as flash-lights
                    "Ajustes de prueba",   // settings-test
                    "Para esta aplicación, se requiere una cámara de la parte posterior!",    // for this application a back camera is needed!
                    "Seleccione al menos una opción!"   // select at least one option
            );
        }
        if(Locale.getDefault().toString().contains("TR")) {
            this.SetzeStrings("ölçümü başlatın",  // start_measurement
                    "Durdur ölçümü",    // stop_measurement
                    "hertz",    // hertz
                    "devir", // rotation tpm
                    "Uygulamadan çıkmak istiyor musunuz?", // quit-app-question
                    "Uygulama çıkın",    // quit-app-explanation
                    "Stroboskop Takometre",    // name app
                    "evet",  // yes in turkish
                    "hayır",   // no in turkish
                    "turkish", // chosen language
                    "Maksimum", // maximal speed string
                    "Otofokus açıktır",    // autofocus on
                    "Otofokus kapatılır",   // autofocus of
                    "çalışan uygulamaları",   // running apps
                    "Dikkat", // attention string
                    "Bu cihaz, LED yanıp desteklemiyor!",   // camera does not support hardware-lights as flash-lights
                    "Test settings",   // settings-test
                    "Bu uygulama için, bir arka yan kamera gereklidir!",    // for this application a back camera is needed!
                    "En az bir seçeneği seçin!"   // select at least one option
            );
        }
    }

    public void SetButtonListener()
    {
        // The list and its header are built only once per noch_nicht_liste reset. updateStrings
        // sets the flag back so that a language change rebuilds them with the new header text.
        if(this._check_liste.getChildCount() == 0 && this.noch_nicht_liste == true) {
            this.noch_nicht_liste = false;
            this.the_header = new TextView(this);
            this.the_header.setTextSize(16);
            this.the_header.setText(this.runningApps);
            this._check_liste.addHeaderView(this.the_header);

            // SetCheckListe runs before and after UpdateCheckliste. The first call creates
            // _check_item from the old die_apps, and the second rebuilds it from the process names
            // just collected.
            this.SetCheckListe();
            this.UpdateCheckliste();
            this.SetCheckListe();
        }
        this.tg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                onToggleStrobe(view);
            }
        });

        this.information_howto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder helping = new AlertDialog.Builder(_mycontext) ;
                helping.setIcon(android.R.drawable.ic_dialog_info);
                helping.setTitle("How to use this app");
                helping.setMessage("1. Bring your fan in a relatively dark position" +
                                "\n2. Start your fan" +
                                "\n3. Press on the button \"Start\" with the LED facing towards the fan" +
                                "\n4. Slide the frequency until you see a staying picture of your fan propellers." +
                                "\n5. Press on the \"x2\" button to make sure you had not a resonance frequency. " +
                                    "If the picture gets chaotic, then you had the right frequency." +
                                "\n6. To make sure, press on \"÷2\" to see if the picture is still staying. This" +
                                    " is now the right frequency of your fan."
                );
                helping.setCancelable(false);
                helping.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                helping.create().show();
            }
        });

        this.information_settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder helping = new AlertDialog.Builder(_mycontext) ;
                helping.setIcon(android.R.drawable.ic_dialog_info);
                helping.setTitle("How to use the settings");
                helping.setMessage("1. Many Samsung devices require software-controlled flashlight." +
                        "\n2. If you turn on the flight mode, the frequency will be more accurate," +
                        " but all other apps, especially your network connection of any kind will be turned off." +
                        "\n3. If the strobe doesn't start, try all different settings combinations to find out the" +
                        " right settings to make the strobe start. Each fabricate has its own settings predestination" +
                        " in order to be able to gain access to the LED-flash light.");
                helping.setCancelable(false);
                helping.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                helping.create().show();
            }
        });

        this.checkbox_flight_mode_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Airplane mode is toggled only when its current state differs from the checkbox,
                // so re-checking the same state does nothing.
                if(isChecked) {
                    if (!getFlightMode())
                        ToggleFlightMode();
                }
                else
                    if(getFlightMode())
                        ToggleFlightMode();
            }
        });

        this.exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onQuit(v);
            }
        });

        this.rbtn_hardware.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true)
                    cam_is_dumm = false ;
                else
                    cam_is_dumm = true ;
            }
        });
        this.rbtn_software.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true)
                    cam_is_dumm = true ;
                else
                    cam_is_dumm = false ;
            }
        });
        this.use_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    focus_method.setVisibility(View.VISIBLE);
                }
                else
                {
                    focus_method.setVisibility(View.GONE);
                }
            }
        });

        this.use_torch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        this.use_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        this.focus_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The position indexes a freshly built array. This matches the adapter because
                // both come from getTheFocusModesForThisDevice for the same API level.
                selected_focus_mode = getTheFocusModesForThisDevice()[position] ;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Syncs the checkbox with the current airplane mode. This fires the change listener above,
        // which finds nothing to toggle.
        checkbox_flight_mode_.setChecked(getFlightMode());
    }

    private void UpdateCheckliste() {
        List<ActivityManager.RunningAppProcessInfo> recentTasks ;
        die_apps = new ArrayList<String>();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        recentTasks = activityManager .getRunningAppProcesses();
        // Collects the process names of all running app processes into a new list. This list also
        // becomes _check_liste_strings on the next SetCheckListe.
        for (int i = 0; i < recentTasks.size(); i++) {
            die_apps.add(recentTasks.get(i).processName);
        }

        int index = 0 ;
        for (ExpandListChild to_ch : this._check_item)
        {
            // A row stays checked while its process is still running.
            if(die_apps.contains(_check_liste_strings.get(index)))
            {
                to_ch.setChecked(true);
            }
            else
            {
                to_ch.setChecked(false);
            }
            ++index ;
        }
    }

    private void SetCheckListe()
    {
        this._check_boxen = new ArrayList<ExpandListGroup>();

        // Shares the die_apps list object, not a copy. UpdateCheckliste replaces die_apps with a
        // new list, so the two separate again after that call.
        this._check_liste_strings = die_apps ;

        this._check_item = new ArrayList<ExpandListChild>() ;

        for(String val : this._check_liste_strings)
        {
            ExpandListChild to_add = new ExpandListChild();
            to_add.setName(val);
            // Every entry starts checked.
            to_add.setChecked(true);

            to_add.setIcon(this.getWallpaper());

            this._check_item.add(to_add);
        }
        ExpandListGroup group_to_add = new ExpandListGroup();
        group_to_add.setItems(this._check_item);

        this._check_boxen.add(group_to_add);

        this._check_list_adapter = new ExpandListAdapter(this, this._check_boxen);

        this._check_liste.setAdapter(this._check_list_adapter);

        // Expand Group Listener
        this._check_liste.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Expanding the group refreshes the running-process names.
            public void onGroupExpand(int groupPos) {
                UpdateCheckliste();
            }
        });
        // Collapse Group Listener
        this._check_liste.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            // Collapsing the group rebuilds the adapter from the current names.
            public void onGroupCollapse(int groupPos) {
                SetCheckListe();
            }
        });
    }

    public int GetZaehler()
    {
        return this.maxzaehler ;
    }

    public int barAusHz(double hertz)
    {
        // Maps a frequency onto the logarithmic seek bar as 10000 steps per decade, offset by
        // 4000. For example, 1 Hz gives 4000, 10 Hz gives 14000 and 100 Hz gives 24000 (maxval). A
        // value of 0 or less gives log10 = -Infinity or NaN, and the int cast turns that into
        // Integer.MIN_VALUE or 0.
        return (int)(Math.log10(hertz)*10000.0 + 4000.0) ;
    }

    public int barAusRpm(double rpmval)
    {
        // Converts rpm to Hz first, then uses the same scale as barAusHz. For example, 600 rpm is
        // 10 Hz, which gives 14000.
        return (int)(Math.log10(rpmval/60.0)*10000.0 + 4000.0) ;
    }

    private void updateEintrag()
    {
        // Inverse of barAusHz. Progress 14000 gives 10^1 = 10 Hz (600 rpm), and progress 0 gives
        // 10^-0.4, about 0.398 Hz.
        this.freq = Math.pow(10.0, (this.subar.getProgress() - 4000.0) / 10000.0);
        this.rpm = 60.0 * this.freq ;
        String freqstr = Double.toString(this.freq);
        String rpmstr = Double.toString(this.rpm);
        // Cuts the text after the first decimal digit, and adds a second decimal digit only if one
        // exists. For example, "10.0" stays "10.0", while "3.16227766" becomes "3.16".
        int freqlen = freqstr.indexOf(".")+2, rpmlen = rpmstr.indexOf(".")+2 ;
        if (freqlen<freqstr.length()) freqlen++;
        if (rpmlen<rpmstr.length()) rpmlen++;
        this.freqEdit.setText(freqstr.substring(0,freqlen));
        this.rpmEdit.setText(rpmstr.substring(0,rpmlen));

        this.UpdateEinmal();
    }

    private void UpdateEinmal() {
        // Flash period in milliseconds, truncated by the cast. For example, 10 Hz gives 100 ms and
        // 3 Hz gives 333 ms.
        this.verz = (long) (1000.0 / this.freq);
    }

    public void onQuit(View v)
    {
        showDialog(10);
    }

    public void onToggleStrobe(View v)
    {
        // erlaubt is set only by the OK button of dialog 0. Until then, pressing the toggle undoes
        // its check and shows that dialog again.
        if (erlaubt) {

            if (tg.isChecked()) {

                // The last measurement's flash task holds the camera until its onPostExecute. A
                // restart before that would run a second pair of tasks, so the toggle is reset.
                if (cam != null)
                    tg.toggle();
                // Hardware and software mode both need the system flash feature. Without it the
                // alert shows, and the toggle is reset.
                else if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    messlaeuft = true;
                    darfaend = true;
                    decrbtn.setClickable(true);
                    incrbtn.setClickable(true);
                    subar.setClickable(true);
                    if (erlaubt)
                        StarteMessung();
                } else {
                    AlertDialog.Builder aldia = new AlertDialog.Builder(this)
                            .setTitle(attention).setMessage(no_flash_support)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert);

                    aldia.create().show();

                    // Reverts the click so the toggle stays off after the alert.
                    tg.toggle();
                }
            }

            else
                messlaeuft = false;

        }
        else {
            tg.toggle() ;
            showDialog(0);
        }
    }

    private void LichtEinDumm()
    {
        // Writes the raw brightness to the sysfs LED node, then also sets torch mode through the
        // camera API. A failed file write is ignored because fileClobber only returns false.
        fileClobber(PATH, "128\n");
        this.p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        cam.setParameters(this.p);
    }

    private void LichtAusDumm()
    {
        // Guards against a camera already released by StopeMessung or ProgrammBeenden.
        if(this.cam != null)
        {
            fileClobber(PATH, "0\n");
            this.p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            cam.setParameters(this.p);
        }
    }

    private void LichtEin()
    {
        this.p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        cam.setParameters(this.p);
    }

    private void LichtEinOn()
    {
        this.p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        cam.setParameters(this.p);
    }

    private void LichtEinAuto()
    {
        this.p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        cam.setParameters(this.p);
    }

    private void LichtAus()
    {
        // Guards against a camera already released by StopeMessung or ProgrammBeenden.
        if(this.cam != null)
        {
            this.p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            cam.setParameters(this.p);
        }
    }

    /**
     * Overwrite a file on disk.
     *
     * Returns true if successful, false if not.
     */
    public static boolean fileClobber (String filepath, String content) {

        File f = new File(filepath);
        boolean written = false;
        BufferedWriter out;

        try {
            out = new BufferedWriter(new FileWriter(f));
            out.write(content);
            out.close();
            written = true;

        } catch (IOException e) {
            // Failed to Write.
        }
        return written;
    }

    private void StopeMessung()
    {
        darfaend = false ;

        if (this.zeitverz != null)
        {
            zeitverz.cancel();
            zeitverz.purge();

            try
            {
                wait(3000);
            }
            catch(Exception e)
            {}
        }

        // The light is switched off below, then the preview is stopped and the camera released.
        // cam is null afterwards, so LichtAus and LichtAusDumm do nothing until a new open.
        this.lichtein = true;

        this.LichtAus();
        this.cam.stopPreview();

        cam.release();

        cam = null;

        darfaend = true ;
    }

    private void getMarket()
    {
        try {
            // Opens the store app first. The web URL is used only when no activity can handle the
            // market: scheme.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=scienceapps.fieldsvisualization")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=scienceapps.fieldsvisualization")));
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back asks for confirmation instead of closing the activity directly.
        showDialog(10);
    }

    private void RemoveListeners()
    {
    }

    /**
     * The four flash tasks differ only in the light call used per flash: auto, on, torch, or sysfs
     * file plus torch.
     */
    public class UeberpruefeBlinkenAuto extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            // Any camera still held is released first, because Camera.open on an already-open
            // camera fails.
            if(cam != null)
            {
                cam.stopPreview();
                cam.release();
                cam = null ;
            }

            if (cam == null) {
                cam = Camera.open();

                try
                {
                    if (mAutoFocus == true) {
                        myAutoFocusCallback = new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
                                mAutoFocus = true;
                            }
                        };

                        setCameraFocus(myAutoFocusCallback);

                    } else {
                        cam.cancelAutoFocus();

                        myAutoFocusCallback = null;
                    }
                }catch(Exception e){}

                cam.startPreview();

                // Parameters are read after startPreview. Every LichtEin/LichtAus call later
                // writes this same object back.
                p = cam.getParameters();

                SurfaceView backView = new SurfaceView(_mycontext);
                myHolder = backView.getHolder();
                myHolder.addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        cam.stopPreview();
                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            cam.setPreviewDisplay(holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                               int height) {
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Consumer side of the soll_blinzeln handshake: at most one auto-mode flash per raised
            // flag. The loop ends when messlaeuft becomes false, and onPostExecute then releases
            // the camera.
            while (messlaeuft)
            {
                if (soll_blinzeln)
                {
                    LichtEinAuto() ;
                    LichtAus() ;
                    soll_blinzeln = false ;
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            darfaend = false ;

            decrbtn.setClickable(false);
            incrbtn.setClickable(false);
            subar.setClickable(false);
            // Runs on the UI thread once the flash loop has stopped. It disables the frequency
            // controls and frees the camera.
            StopeMessung() ;

        }

    }

    public class UeberpruefeBlinkenOn extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            // Releases a camera still held before reopening it, as in the auto task.
            if(cam != null)
            {
                cam.stopPreview();
                cam.release();
                cam = null ;
            }

            if (cam == null) {
                cam = Camera.open();

                try
                {
                    if (mAutoFocus == true) {
                        myAutoFocusCallback = new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
                                mAutoFocus = true;
                            }
                        };

                        setCameraFocus(myAutoFocusCallback);

                    } else {
                        cam.cancelAutoFocus();

                        myAutoFocusCallback = null;
                    }
                }catch(Exception e){}

                cam.startPreview();

                p = cam.getParameters();

                SurfaceView backView = new SurfaceView(_mycontext);
                myHolder = backView.getHolder();
                myHolder.addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        cam.stopPreview();
                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            cam.setPreviewDisplay(holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                               int height) {
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Same handshake as the auto task, but the flash is fired with FLASH_MODE_ON.
            while (messlaeuft)
            {
                if (soll_blinzeln)
                {
                    LichtEinOn() ;
                    LichtAus() ;
                    soll_blinzeln = false ;
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            darfaend = false ;

            decrbtn.setClickable(false);
            incrbtn.setClickable(false);
            subar.setClickable(false);
            StopeMessung() ;

        }

    }

    public class UeberpruefeBlinkenTorch extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            // Releases a camera still held before reopening it, as in the auto task.
            if(cam != null)
            {
                cam.stopPreview();
                cam.release();
                cam = null ;
            }

            if (cam == null) {
                cam = Camera.open();

                try
                {
                    if (mAutoFocus == true) {
                        myAutoFocusCallback = new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
                                mAutoFocus = true;
                            }
                        };

                        setCameraFocus(myAutoFocusCallback);

                    } else {
                        cam.cancelAutoFocus();

                        myAutoFocusCallback = null;
                    }
                }catch(Exception e){}

                cam.startPreview();

                p = cam.getParameters();

                SurfaceView backView = new SurfaceView(_mycontext);
                myHolder = backView.getHolder();
                myHolder.addCallback(new SurfaceHolder.Callback() {

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        cam.stopPreview();
                    }

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            cam.setPreviewDisplay(holder);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                               int height) {
                    }
                });
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Same handshake, with torch mode switched on and then off for each flash.
            while (messlaeuft)
            {
                if (soll_blinzeln)
                {
                    LichtEin() ;
                    LichtAus() ;
                    soll_blinzeln = false ;
                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            darfaend = false ;

            decrbtn.setClickable(false);
            incrbtn.setClickable(false);
            subar.setClickable(false);
            StopeMessung() ;

        }

    }

    public class UeberpruefeBlinkenDumm extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

            // Releases a camera still held before reopening it, as in the auto task.
            if(cam != null)
            {
                cam.stopPreview();
                cam.release();
                cam = null ;
            }

            if (cam == null) {
                cam = Camera.open();

                try
                {
                    if (mAutoFocus == true) {
                        myAutoFocusCallback = new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
                                mAutoFocus = true;
                            }
                        };

                        setCameraFocus(myAutoFocusCallback);

                    } else {
                        cam.cancelAutoFocus();

                        myAutoFocusCallback = null;
                    }
                }catch(Exception e){}

                cam.startPreview();

                p = cam.getParameters();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Software variant: each flash also writes the sysfs brightness file. Any
                // exception ends the loop silently.
                while (messlaeuft) {
                    if (soll_blinzeln) {
                        LichtEinDumm();
                        LichtAusDumm();
                        soll_blinzeln = false;
                    }
                }
            }catch(Exception e){
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            darfaend = false ;

            decrbtn.setClickable(false);
            incrbtn.setClickable(false);
            subar.setClickable(false);
            StopeMessung() ;

        }

    }

    /**
     * Marks the moments at which the next flash is due, according to the current frequency.
     */
    public class BerechneNaechstesBlinzeln extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            RemoveListeners() ;

            // The first flash is due one period after the start, so at 10 Hz it falls 100 ms from
            // now.
            referenz_zeit = (long)(System.currentTimeMillis()+1000.0/freq) ;
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Busy loop that runs until messlaeuft is cleared. It only raises soll_blinzeln, and
            // the UeberpruefeBlinken tasks consume the flag and clear it after one flash.
            while(messlaeuft)
            {
                if(referenz_zeit <= System.currentTimeMillis())
                {
                    soll_blinzeln = true ;
                    // Compound assignment to a long truncates the sum each time. At 3 Hz the
                    // deadline therefore advances by 333 ms, not 333.33 ms. freq is re-read on
                    // every pass, so slider changes take effect at the next flash.
                    referenz_zeit+=1000.0/freq ;
                }
            }



            return null ;
        }

        @Override
        protected void onPostExecute(String result)
        {
            soll_blinzeln = false ;

            // Reattaches all UI listeners after the scheduler finishes. RemoveListeners ran at the
            // start of the measurement.
            AnfangFolge();
        }

    }

    public void setCameraFocus(Camera.AutoFocusCallback autoFocus) {
        // autoFocus is only requested in AUTO or MACRO focus mode; other modes leave the camera as
        // it is.
        if(cam.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                cam.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
            cam.autoFocus(autoFocus);
        }
    }

    @SuppressLint("InlinedApi")
    private String[] getTheFocusModesForThisDevice() {
        ArrayList<String> the_f_modes = new ArrayList<String>() ;

        int api_version = getAPIlevel();

        // The spinner lists focus modes by API range only. API 5–7 gets the four basic modes, API
        // 8 a text label, API 9–13 continuous video, and API 14 and up continuous picture. Below
        // API 5 the list is empty.
        if(api_version >= 5 && api_version < 8)
        {
            the_f_modes.add(Camera.Parameters.FOCUS_MODE_AUTO);
            the_f_modes.add(Camera.Parameters.FOCUS_MODE_FIXED);
            the_f_modes.add(Camera.Parameters.FOCUS_MODE_INFINITY);
            the_f_modes.add(Camera.Parameters.FOCUS_MODE_MACRO);
        }
        if(api_version >= 8 && api_version < 9)
        {
            the_f_modes.add("Extended depth of field");
        }
        if(api_version >= 9 && api_version < 14)
        {
            the_f_modes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        if(api_version >= 14)
        {
            the_f_modes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        return the_f_modes.toArray(new String[the_f_modes.size()]);
    }

    private boolean PermissionDenied()
    {
        // true as soon as any runtime permission is not granted. With an empty list it returns
        // false. The group, unknown, normal and special names can never be granted by a request.
        for(MyPermission the_per : _permissions) {
            if(!the_per.getGranted() && IsRuntimePermission(the_per.getName()))
            {
                return true ;
            }
        }

        return  false;
    }

    // Runtime permissions, the dangerous ones, exist from API 23 on; older devices grant all at install.
    private boolean IsRuntimePermission(String name)
    {
        try {
            return getAPIlevel() >= 23 && (getPackageManager().getPermissionInfo(name, 0).protectionLevel
                    & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void StarteMessung()
    {
        // While any permission is missing, the requests are sent again and no measurement starts.
        if(PermissionDenied())
        {
            SetPermissions();
        }
        else {
            if (cam != null) {
                cam.stopPreview();
                cam.release();
                cam = null;
            }

            cam = Camera.open();

            // Camera.open returns null when there is no back-facing camera. A successful open is
            // only a probe here, and the camera is released again at once because each flash task
            // reopens it in onPreExecute.
            if (cam != null) {
                cam.stopPreview();
                cam.release();
                cam = null;
                // Each mode starts the scheduler together with one flash task, the sysfs one in
                // software mode, both on the thread pool so they run in parallel rather than one
                // after the other.
                if (cam_is_dumm) {
                    BerechneNaechstesBlinzeln bnb = new BerechneNaechstesBlinzeln();
                    UeberpruefeBlinkenDumm upb = new UeberpruefeBlinkenDumm();
                    bnb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    upb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                } else {
                    if (use_torch.isChecked()) {
                        BerechneNaechstesBlinzeln bnb = new BerechneNaechstesBlinzeln();
                        UeberpruefeBlinkenTorch upb = new UeberpruefeBlinkenTorch();
                        bnb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        upb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } else if (use_on.isChecked()) {
                        BerechneNaechstesBlinzeln bnb = new BerechneNaechstesBlinzeln();
                        UeberpruefeBlinkenOn upb = new UeberpruefeBlinkenOn();
                        bnb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        upb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } else if (use_auto.isChecked()) {
                        BerechneNaechstesBlinzeln bnb = new BerechneNaechstesBlinzeln();
                        UeberpruefeBlinkenAuto upb = new UeberpruefeBlinkenAuto();
                        bnb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                        upb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                    } else {
                        AlertDialog.Builder aldi = new AlertDialog.Builder(this)
                                .setTitle(android.R.string.dialog_alert_title).setMessage(
                                        this.select_option);

                        aldi.create().show();
                    }
                }
            } else {
                // Without a back camera, measurement is blocked and the toggle is reset to
                // unchecked.
                erlaubt = false;

                Toast.makeText(this, this.back_side_needed, Toast.LENGTH_LONG).show();
                decrbtn.setClickable(false);
                incrbtn.setClickable(false);
                subar.setClickable(false);
                tg.toggle();
            }
        }
    }


    private void startCam(Bundle bundle) 
    {
        this.setContentView(R.layout.activity_haupt_fenster);

        // Only stored for later use; the video capture intent is not started here.
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        this.CamIntent = intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean backval = false ;
        switch (item.getItemId()) {
            case R.id.itemAR :
                this.SetzeStrings(
                        "ابدأ القياس",  // start_measurement
                        "أوقفوا القياس",    // stop_measurement
                        "هيرتز",    // hertz
                        "دورة في الدقيقة",  // rotation tpm
                        "هل يريدون الخروج من التطبيق؟", // quit-app-question
                        "إنهاء التطبيق",    // quit-app-explanation
                        "مصطربة مقياس سرعة الدوران",    // name app
                        "نعم",  // yes in arabic
                        "لا",   // no in arabic
                        "arabic", // the chosen language
                    "الحد الأقصى", // maximal speed string
                    "يتم تشغيل ضبط تلقائي للصورة على",    // autofocus on
                    "يتم تشغيل ضبط تلقائي للصورة قبالة",   // autofocus off
                        "تطبيقات النشطة",   // running apps
                    "الاهتمام", // attention string
                    "لا يدعم هذا الجهاز امض LED!",   // camera does not support hardware-lights as flash-lights
                    "إعدادات اختبار",   // settings-test
                    "لهذا التطبيق، مطلوب كاميرا الجانب الخلفي!",    // for this application a back camera is needed!
                    " تحديد خيار واحد على الأقل!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemCN :
                this.SetzeStrings("開始測量",  // start_measurement
                        "停止測量",    // stop_measurement
                        "赫茲",    // hertz
                        "RPM",  // rotation tpm
                        "你想退出應用程序？", // quit-app-question
                        "退出應用程序",    // quit-app-explanation
                        "頻閃轉速表",    // name app
                        "是的",  // yes in chinese
                        "没有",   // no in chinese
                        "chinese", // the chosen language
                        "最大", // maximal speed string
                        "自动对焦开启",    // autofocus on
                        "自动对焦已关闭",   // autofocus off
                        "活跃\u200b\u200b应用程序",   // running apps
                        "注意", // attention string
                        "此设备不支持LED闪烁！",   // camera does not support hardware-lights as flash-lights
                        "测试设置",   // settings-test
                        "对于这种应用，背面摄像头是必须的！",    // for this application a back camera is needed!
                        " 至少选择一个选项！"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemDE :
                this.SetzeStrings("Starte Messung",  // start_measurement
                        "Stoppe Messung",    // stop_measurement
                        "Hertz",    // hertz
                        "UPM",  // rotation tpm
                        "Wollen Sie die Applikation beenden?", // quit-app-question
                        "Applikation Beenden",    // quit-app-explanation
                        "Stroboskop Drehzahlmesser",    // name app
                        "Ja",  // yes in german
                        "Nein",   // no in german
                        "german", // the chosen language
                        "Maximum", // maximal speed string
                        "Der Autofokus ist eingeschaltet",    // autofocus on
                        "Der Autofokus ist ausgeschaltet",   // autofocus off
                        "aktive Apps",   // running apps
                        "Achtung", // attention string
                        "Das Gerät unterstützt kein LED-blinken!",   // camera does not support hardware-lights as flash-lights
                        "Einstellungen testen",   // settings-test
                        "Für diese Anwendung ist eine rückseitige Kamera erforderlich!",    // for this application a back camera is needed!
                        "Wählen Sie mindestens eine Option aus!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemEN :
                this.SetzeStrings("Start measurement",  // start_measurement
                        "Stop measurement",    // stop_measurement
                        "Hertz",    // hertz
                        "rpm",  // rotation tpm
                        "Do you want to exit the application?", // quit-app-question
                        "Quit application",    // quit-app-explanation
                        "strobe tachometer",    // name app
                        "Yes",  // yes in english
                        "No",   // no in english
                        "english", // the chosen language
                        "maximum", // maximal speed string
                        "Autofocus is turned on",    // autofocus on
                        "Autofocus is turned off",   // autofocus off
                        "Running apps",   // running apps
                        "Attention", // attention string
                        "This device does not support LED-flashing!",   // camera does not support hardware-lights as flash-lights
                        "Test settings",   // settings-test
                        "For this application, a back side camera is required!",    // for this application a back camera is needed!
                        "Select at least one option!"   // select at least one option
                );
                backval = true ;
                break;


            case R.id.itemFA :
                this.SetzeStrings("شروع اندازه گیری",  // start_measurement
                        "توقف اندازه گیری",    // stop_measurement
                        "هرتز",    // hertz
                        "دور در دقیقه",  // rotation tpm
                        "آیا می خواهید نرم افزار را ترک کنید؟", // quit-app-question
                        "ترک برنامه",    // quit-app-explanation
                        "تاکومتر بارق",    // name app
                        "بله",  // yes in persian
                        "خیر",   // no in persian
                        "persian", // the chosen language
                        "حد اکثر", // maximal speed string
                        "تنظیم خودکار دوربین روشن است",    // autofocus on
                        "تنظیم خودکار دوربین خاموش است",   // autofocus off
                        "برنامه های فعال",   // running apps
                        "توجه", // attention string
                        "این دستگاه LED-چشمک زن را پشتیبانی نمی کند!",   // camera does not support hardware-lights as flash-lights
                        "تنظیمات تست",   // settings-test
                        "برای این برنامه، یک دوربین پشت مورد نیاز است!",    // for this application a back camera is needed!
                        " حداقل یک گزینه را انتخاب کنید!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemFR :
                this.SetzeStrings("Début de mesure",  // start_measurement
                        "Arrêter la mesure",    // stop_measurement
                        "Hertz",    // hertz
                        "tours",  // rotation tpm
                        "Voulez-vous quitter l'application?", // quit-app-question
                        "Quitter l'application",    // quit-app-explanation
                        "tachymètre stroboscopique",    // name app
                        "Oui",  // yes in french
                        "Non",   // no in french
                        "french", // the chosen language
                        "Maximum", // maximal speed string
                        "Autofocus est activé",    // autofocus on
                        "Autofocus est désactivé",   // autofocus off
                        "applications actives",   // running apps
                        "Attention", // attention string
                        "Cet appareil ne supporte pas LED clignotant!",   // camera does not support hardware-lights as flash-lights
                        "Test des paramètres",   // settings-test
                        "Pour cette application, un appareil photo de côté arrière est nécessaire!",    // for this application a back camera is needed!
                        "Sélectionnez au moins une option!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemIS :
                this.SetzeStrings("התחל מדידה",  // start_measurement
                        "יפסיק מדידה",    // stop_measurement
                        "רץ",    // hertz
                        "סל\"ד",  // rotation tpm
                        "צא מיישום?", // quit-app-question
                        "צא מיישום",    // quit-app-explanation
                        "Tachometer הסטרובוסקופ",    // name app
                        "כן",  // yes in hebrew
                        "לא",   // no in hebrew
                        "hebrew", // the chosen language
                        "מרבי", // maximal speed string
                        "המיקוד האוטומטי מופעל",    // autofocus on
                        "המיקוד האוטומטי כבוי",   // autofocus off
                        "הפעלת יישומים",   // running apps
                        "שים לב", // attention string
                        "מכשיר זה אינו תומך ב מהבהב-LED",   // camera does not support hardware-lights as flash-lights
                        "הגדרות מבחן",   // settings-test
                        "עבור יישום זה, יש צורך במצלמה צד אחורי!",    // for this application a back camera is needed!
                        "בחר באפשרות אחת לפחות!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemIN :
                this.SetzeStrings("माप प्रारंभ करें",  // start_measurement
                        "माप बंद करो",    // stop_measurement
                        "हर्ट्ज",    // hertz
                        "Rpm",  // rotation tpm
                        "\u0915\u094d\u092f\u093e \u0906\u092a \u0915\u0947 \u0932\u093f\u090f \u0906\u0935\u0947\u0926\u0928 \u091b\u094b\u0921\u093c\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902?", // quit-app-question
                        "\u0906\u0935\u0947\u0926\u0928 \u091b\u094b\u0921\u093c",    // quit-app-explanation
                        "Stroboscope टैकोमीटर",    // name app
                        "हाँ",  // yes in indian
                        "नहीं",   // no in indian
                        "indian", // the chosen language
                        "अधिकतम", // maximal speed string
                        "Autofocus पर दिया जाता है",    // autofocus on
                        "Autofocus बंद कर दिया है",   // autofocus off
                        "सक्रिय क्षुधा",   // running apps
                        "ध्यान", // attention string
                        "यह युक्ति एलईडी चमकता का समर्थन नहीं करता!",   // camera does not support hardware-lights as flash-lights
                        "टेस्ट सेटिंग",   // settings-test
                        "इस आवेदन के लिए, एक पीछे की ओर कैमरा की आवश्यकता है!",    // for this application a back camera is needed!
                        "कम से कम एक विकल्प का चयन करें!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemIT :
                this.SetzeStrings("Avviare la misurazione",  // start_measurement
                        "arresto di misura",    // stop_measurement
                        "Hertz",    // hertz
                        "Rpm",  // rotation tpm
                        "Vuoi chiudere l'applicazione??", // quit-app-question
                        "chiusura applicazioni",    // quit-app-explanation
                        "Stroboscopio Tachimetro",    // name app
                        "sì",  // yes in italian
                        "no",   // no in italian
                        "italian", // the chosen language
                        "Massimo", // maximal speed string
                        "Autofocus è accesa",    // autofocus on
                        "Autofocus è disattivata",   // autofocus off
                        "applicazioni in esecuzione",   // running apps
                        "Attenzione", // attention string
                        "Questo dispositivo non supporta LED lampeggiante!",   // camera does not support hardware-lights as flash-lights
                        "Impostazioni di prova",   // settings-test
                        "Per questa applicazione, una telecamera retro viene richiesto!",    // for this application a back camera is needed!
                        "Selezionare almeno una delle opzioni!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemJP :
                this.SetzeStrings("測定を開始",  // start_measurement
                        "測定を停止します",    // stop_measurement
                        "ヘルツ",    // hertz
                        "回転",  // rotation tpm
                        "あなたは、アプリケーションを終了しますか？", // quit-app-question
                        "アプリケーションを終了する",    // quit-app-explanation
                        "ストロボスコープタコメータ",    // name app
                        "はい",  // yes in japanese
                        "ノー",   // no in japanese
                        "japanese", // the chosen language
                        "最大", // maximal speed string
                        "オートフォーカスがオンになっている",    // autofocus on
                        "オートフォーカスをオフする",   // autofocus off
                        "アプリを実行している",   // running apps
                        "注意", // attention string
                        "このデバイスは、LEDの点滅をサポートしていません！ ",   // camera does not support hardware-lights as flash-lights
                        "テストの設定",   // settings-test
                        "このアプリケーションでは、背面側のカメラが必要です！ ",    // for this application a back camera is needed!
                        "少なくとも一つのオプションを選択します！"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemNL :
                this.SetzeStrings("Start de meting",  // start_measurement
                        "Stop de meting",    // stop_measurement
                        "hertz",    // hertz
                        "rpm",  // rotation tpm
                        "Wilt u de applicatie af te sluiten?", // quit-app-question
                        "quit Application",    // quit-app-explanation
                        "Stroboscoop Toerenteller",    // name app
                        "ja",  // yes in dutch
                        "geen",   // no in dutch
                        "dutch", // the chosen language
                        "Maximale", // maximal speed string
                        "Autofocus is ingeschakeld",    // autofocus on
                        "Autofocus is uitgeschakeld",   // autofocus of
                        "actieve apps",   // running apps
                        "Aandacht", // attention string
                        "Dit apparaat ondersteunt geen LED-knipperen!",   // camera does not support hardware-lights as flash-lights
                        "Test instellingen",   // settings-test
                        "Voor deze toepassing is een achterzijde camera nodig!",    // for this application a back camera is needed!
                        "Selecteer tenminste een optie!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemPL :
                this.SetzeStrings("rozpocząć pomiar",  // start_measurement
                        "Zatrzymanie pomiaru",    // stop_measurement
                        "herc",    // hertz
                        "rpm",  // rotation tpm
                        "Czy chcesz zamknąć program?", // quit-app-question
                        "Zakończ aplikację",    // quit-app-explanation
                        "Obrotomierz Stroboskopy",    // name app
                        "tak",  // yes in polish
                        "nie",   // no in polish
                        "polish", // the chosen language
                        "Maksymalna", // maximal speed string
                        "Autofocus jest włączona",    // autofocus on
                        "Autofokus jest wyłączony",   // autofocus off
                        "Uruchamianie aplikacji",   // running apps
                        "Uwaga", // attention string
                        "To urządzenie nie obsługuje LED miga!",   // camera does not support hardware-lights as flash-lights
                        "ustawienia test",   // settings-test
                        "Dla tej aplikacji, kamera powrotem jest wymagane!",    // for this application a back camera is needed!
                        "Wybierz co najmniej jedną opcję!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemPU :
                this.SetzeStrings("Iniciar medição",  // start_measurement
                        "Pare de medição",    // stop_measurement
                        "Hertz",    // hertz
                        "RPM",  // rotation tpm
                        "Você quer sair da aplicação?", // quit-app-question
                        "Sair da aplicação",    // quit-app-explanation
                        "Tacômetro Estroboscópio",    // name app
                        "Sim",  // yes in portugese
                        "Não",   // no in portugese
                        "portugese", // the chosen language
                        "Máximo", // maximal speed string
                        "Foco automático está ligado",    // autofocus on
                        "Foco automático está desligado",   // autofocus of
                        "execução de aplicações",   // running apps
                        "Atenção", // attention string
                        "Este dispositivo não suporta Intermitente LED!",   // camera does not support hardware-lights as flash-lights
                        "configurações de teste",   // settings-test
                        "Para esta aplicação, uma câmera verso é necessário!",    // for this application a back camera is needed!
                        "Selecione pelo menos uma opção!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemRU :
                this.SetzeStrings("Начало измерений",  // start_measurement
                        "Остановить измерение",    // stop_measurement
                        "герц",    // hertz
                        "оборотов в минуту",  // rotation tpm
                        "Вы хотите, чтобы выйти из приложения?", // quit-app-question
                        "Выйти из приложения",    // quit-app-explanation
                        "Стробоскоп Тахометр",    // name app
                        "да",  // yes in russian
                        "нет",   // no in russian
                        "russian", // the chosen language
                        "Максимальное", // maximal speed string
                        "Автофокус включен",    // autofocus on
                        "Автофокус выключен",   // autofocus of
                        "Запуск приложений",   // running apps
                        "Внимание", // attention string
                        "Это устройство не поддерживает LED-мигающий!",   // camera does not support hardware-lights as flash-lights
                        "Настройки тестирования",   // settings-test
                        "Для этого приложения, задняя сторона камеры не требуется!",    // for this application a back camera is needed!
                        "Выберите хотя бы один вариант!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemSP :
                this.SetzeStrings("Inicio de la medición",  // start_measurement
                        "Deja de medición",    // stop_measurement
                        "Hertz",    // hertz
                        "RPM", // rotation tpm
                        "¿Quieres salir de la aplicación?", // quit-app-question
                        "Salir de la aplicación",    // quit-app-explanation
                        "Estroboscopio Tacómetro",    // name app
                        "Sí",  // yes in spanish
                        "No",   // no in spanish
                        "spanish", // chosen language
                        "Máximo", // maximal speed string
                        "El enfoque automático está activado",    // autofocus on
                        "El enfoque automático se apaga",   // autofocus of
                        "Ejecución de aplicaciones",   // running apps
                        "Atención", // attention string
                        "Este dispositivo no admite el parpadeo del LED!",   // camera does not support hardware-lights as flash-lights
                        "Ajustes de prueba",   // settings-test
                        "Para esta aplicación, se requiere una cámara de la parte posterior!",    // for this application a back camera is needed!
                        "Seleccione al menos una opción!"   // select at least one option
                );
                backval = true ;
                break;

            case R.id.itemTR :
                this.SetzeStrings("ölçümü başlatın",  // start_measurement
                        "Durdur ölçümü",    // stop_measurement
                        "hertz",    // hertz
                        "devir", // rotation tpm
                        "Uygulamadan çıkmak istiyor musunuz?", // quit-app-question
                        "Uygulama çıkın",    // quit-app-explanation
                        "Stroboskop Takometre",    // name app
                        "evet",  // yes in turkish
                        "hayır",   // no in turkish
                        "turkish", // chosen language
                        "Maksimum", // maximal speed string
                        "Otofokus açıktır",    // autofocus on
                        "Otofokus kapatılır",   // autofocus of
                        "çalışan uygulamaları",   // running apps
                        "Dikkat", // attention string
                        "Bu cihaz, LED yanıp desteklemiyor!",   // camera does not support hardware-lights as flash-lights
                        "Test settings",   // settings-test
                        "Bu uygulama için, bir arka yan kamera gereklidir!",    // for this application a back camera is needed!
                        "En az bir seçeneği seçin!"   // select at least one option
                );
                backval = true ;
                break;

            default:
                break;
        }

        this.menuzu = true ;

        return backval ;
    }

    /**
     * Parameter order matters: callers pass the quit question before the quit label, while the
     * fields are assigned crosswise (doyou to doyouwant, end to quitstr). test_settings is stored
     * but not shown in updateStrings.
     */
    private void SetzeStrings(String start, String stop, String hzs, String rpms, String doyou, String end, String appltitle,
                              String y, String n, String lang, String maxmeas, String Autofocus_on, String Autofocus_of,
                              String runApp, String att, String no_flash, String test_stngs, String need_back, String sel_opt) {
        this.startmeas = start ;
        this.startmaxmeas = maxmeas ;
        this.stopmeas = stop ;
        this.hzstring = hzs ;
        this.rpmstring = rpms ;
        this.quitstr = end ;
        this.doyouwant = doyou ;
        this.apptitle = appltitle ;
        this.ystr = y ;
        this.nstr = n ;
        this.chosenlang = lang ;
        this.textOn = Autofocus_on ;
        this.textOff = Autofocus_of ;
        this.runningApps = runApp ;
        this.attention = att ;
        this.no_flash_support = no_flash ;
        this.test_settings = test_stngs ;
        this.select_option = sel_opt ;
        this.back_side_needed = need_back ;

        this.updateStrings();
    }

    private void updateStrings() {
        this.tg.setTextOn(this.stopmeas);
        this.tg.setTextOff(this.startmeas);
        // Toggling twice leaves the checked state unchanged, but it makes the button redraw with
        // the new on/off texts.
        this.tg.toggle();this.tg.toggle();
        this.setTitle(this.apptitle);
        this.exit.setText(this.quitstr);
        this.hzLabel.setText(this.hzstring);
        this.rpmLabel.setText(this.rpmstring);
        this.autofocusbtn.setTextOn(this.textOn);
        this.autofocusbtn.setTextOff(this.textOff);
        // Same double toggle, refreshing the autofocus button texts without changing its state.
        this.autofocusbtn.toggle(); this.autofocusbtn.toggle();
        // Removes the header and resets the flag so SetButtonListener rebuilds the process list
        // with the translated header.
        this._check_liste.removeAllViewsInLayout();
        this._check_liste.removeHeaderView(this.the_header);
        this.noch_nicht_liste = true ;
        this.SetButtonListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_haupt_fenster, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back while the menu is marked open only marks it closed. The key still goes to the
        // default handler.
        if(keyCode == KeyEvent.KEYCODE_BACK && !this.menuzu)
        {
            this.menuzu = true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ProgrammBeenden()
    {

        // Cancel and purge run only when the timer exists. Both are no-ops on a Timer that is
        // already cancelled.
        if(this.zeitverz != null) {
            this.zeitverz.cancel();
            this.zeitverz.purge();
        }


        // The light is switched off before the preview is stopped and the camera released, because
        // LichtAus needs the open camera. During a measurement, clearing messlaeuft ends both
        // loops, and the flash task's StopeMessung does this, as when the toggle is turned off.
        if(this.cam != null && !messlaeuft) {
            this.LichtAus();
            this.cam.stopPreview();
            this.cam.release();
            this.cam = null ;
        }

        messlaeuft = false ;
        finish();
    }

    private void ZeigeFehler(Exception e)
    {
        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        Log.e("SetzeAnfang", "Error in SetzeAnfang: " + e.getMessage(), e);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog dialg ;
        switch(id)
        {
            // Dialog 0 gates use of the strobe. Both buttons build the UI through SetzeAnfang, but
            // only OK sets erlaubt. An exception from SetzeAnfang is shown and logged, since the
            // UI on screen is then only partly built.
            case 0: {
                AlertDialog.Builder bauer = new AlertDialog.Builder(this) ;
                bauer.setMessage(R.string.submission);
                bauer.setCancelable(false);
                bauer.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        erlaubt = true ;


                        try
                        {
                            SetzeAnfang();
                        }
                        catch(NullPointerException npe)
                        {ZeigeFehler(npe);}
                        catch(Exception e)
                        {ZeigeFehler(e);}
                    }
                });
                bauer.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try
                        {
                            SetzeAnfang();
                        }
                        catch(NullPointerException npe)
                        {ZeigeFehler(npe);}
                        catch(Exception e)
                        {ZeigeFehler(e);}
                        // Set after SetzeAnfang, so the strobe toggle still shows this dialog
                        // again later.
                        erlaubt = false ;
                    }
                });

                dialg = bauer.create() ;
                dialg.show();
                break ;
            }

            // Quit confirmation. Yes stops the light, frees the camera and finishes. No just
            // closes the dialog.
            case 10: {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(doyouwant);
                builder1.setCancelable(true);
                builder1.setPositiveButton(ystr ,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ProgrammBeenden() ;
                            }

                        });
                builder1.setNegativeButton(nstr,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                AlertDialog dialog = builder1.create();
                dialog.show();
                break ;
            }

        }

        // The dialog is built and shown here directly, and the super result is returned to the
        // framework.
        return super.onCreateDialog(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The airplane mode may have been switched on the system's screen meanwhile.
        if (checkbox_flight_mode_ != null)
            checkbox_flight_mode_.setChecked(getFlightMode());
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // Reports this screen as viewed for app indexing while the activity is visible; onStop
        // reports the end of the view with the same Action.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "HauptFenster Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://melberel.scientific.apps.stroboskop/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "HauptFenster Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://melberel.scientific.apps.stroboskop/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

}
