/*
 * Robolectric tests that drive the app's screens the way a user would, then read back what they
 * leave behind: shared preferences, files in the app's files directory, the static fields of
 * Utils, toasts, notifications, alarms and the intents each screen starts. Many tests end by
 * opening the keyboard with Harness.keyboard(0) and checking its view through kv(), so a setting
 * made on a screen is seen where it takes effect. Utils holds its state in static fields that
 * tests both reset and read. The AppOpenLoads shadow, registered for the whole class, replaces
 * AppOpenAd.load in every test, so no app-open callback ever runs. Helpers at the end wrap clicks,
 * touches, file reads and the paused main-looper clock.
 */
package com.zalvetro.btskeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.*;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.rey.material.widget.Slider;
import com.squareup.picasso.*;
import com.zalvetro.btskeyboard.util.AdUtil;
import com.zalvetro.btskeyboard.util.adapterExitAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

/**
 * App jobs A1-A11 from the app's own starts: Main2Activity, MyApplication, ShowNotification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.AppOpenLoads.class)
public class ScreensTest {

    /**
     * Robolectric's application for the running test; every helper reads preferences, files and
     * system services through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void home() throws Exception {
        // Utils keeps this state in static fields, so both are reset here; the dictionary load
        // that the home screen starts must refill the word list and turn the flag back to true,
        // which await waits for.
        Utils.SuggestionWords.clear();
        Utils.dictionaryisLoad = false;
        // A template already stored; the check after start shows that the home screen leaves it in
        // place.
        prefs().edit().putStringSet("templates", Collections.singleton("Saved")).commit();
        Utils.setStaticVariables(app);
        // The words in these rows must later appear, lowercased, in the suggestion list.
        Harness.device(new Object[]{"Anna Quist", "quist World"}, new Object[]{"Hello", "Zyx"});
        // Makes this app's SimpleIME the default input method, which the last click below then
        // reports as already set.
        defaultIme(app.getPackageName() + "/.SimpleIME");
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().windowFocusChanged(true).get();
        await(() -> Utils.dictionaryisLoad);
        // After the first start the stored language list is these three English layouts, in this
        // order and in this JSON form.
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]", prefs().getString("SelectedLanguages", ""));
        assertEquals(Collections.singleton("Saved"), prefs().getStringSet("templates", null));
        assertTrue(Utils.SuggestionWords.containsAll(Arrays.asList("anna", "quist", "hello", "world", "zyx", "the")));
        // The exact total, so any word taken twice or taken from elsewhere changes it.
        assertEquals(400 + 3, Utils.SuggestionWords.size());
        assertTrue(file("keyboard_image.png").exists());

        int[] buttons = {R.id.btnChooseImageForStartActivity, R.id.btnChangeStyleForStartActivity, R.id.btnFontForStartActivity,
                R.id.btnLangForStartActivity, R.id.btnEnableKeyboardForStartActivity, R.id.ivKeyboardSettingForStartActivity};
        // Matched against Intent.toString(), where a component shows in its short form such as
        // pkg/.ChooseImageActivity and the system settings screen by its action string.
        String[] screens = {"/.ChooseImageActivity", "/.ThemeActivity", "/.FontActivity", "/.LangActivity",
                Settings.ACTION_INPUT_METHOD_SETTINGS, "/.KeypadSettingActivity"};
        for (int i = 0; i < 6; i++) {
            click(home, buttons[i]);
            // The settings icon opens a popup list first, and its row 0 is what starts the
            // settings screen.
            if (i == 5) {
                shadowOf((ListView) home.popupWindow.getContentView().findViewById(R.id.lvPopup)).performItemClick(0);
            }
            // Runs what the click posted over the next 500 ms of looper time; next then pops that
            // one start, so each round sees only its own button's intent.
            idle(500);
            assertTrue(next(home).toString().contains(screens[i]));
        }
        // With SimpleIME already the default, this button only shows a toast.
        click(home, R.id.btnSetInputForStartActivity);
        idle(500);
        assertEquals("Keyboard is already set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setUpReminder() {
        Utils.dictionaryisLoad = true;
        // Our keyboard is enabled, yet the default input method set below belongs to another
        // package.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Arrays.asList(new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(), "kb", null)));
        defaultIme("com.other/.Ime");
        ActivityController<Main2Activity> home = Robolectric.buildActivity(Main2Activity.class).setup().windowFocusChanged(true);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // While the app is still the process listed in front, a pause posts no reminder.
        home.pause().resume();
        assertNull(shadowOf(nm).getNotification(Utils.NOTIFICATION_ID));
        // The host's part: another app is now in front.
        shadowOf(app.getSystemService(ActivityManager.class))
                .setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.launcher", 1, null)));
        // This pause comes while only another process is listed, so the reminder is posted and the
        // device vibrates for 600 ms.
        home.pause();
        assertEquals("Set Input Method", shadowOf(shadowOf(nm).getNotification(Utils.NOTIFICATION_ID)).getContentTitle());
        assertEquals(600, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void photoAndCrop() throws Exception {
        Harness.device();
        // open() always passes the named extra as false.
        ChooseImageActivity choose = open(ChooseImageActivity.class, "NotificationFlg");
        // The gallery result below points at this 64x48 PNG.
        File picked = save(Bitmap.CompressFormat.PNG, new File(app.getCacheDir(), "picked.png"));
        click(choose, R.id.btnGalleryForImageChooseAct);
        // Answers the gallery request with the file's URI; the screen must then start the crop
        // screen.
        shadowOf(choose).receiveResult(next(choose), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next(choose);
        assertTrue(crop.toString().contains("/.CropActivity"));
        click(choose, R.id.btnCameraForImageChooseAct);
        Intent camera = next(choose);
        // Writes a JPEG where the camera intent asked for its output; the result itself carries no
        // data, so the screen has to read that path.
        save(Bitmap.CompressFormat.JPEG, new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
        shadowOf(choose).receiveResult(camera, Activity.RESULT_OK, null);
        // Both sources lead to the same crop screen.
        assertEquals(crop.getComponent(), next(choose).getComponent());

        // Built from the crop intent taken above, so it receives the picked image.
        CropActivity cropping = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // A pinch to twice the size, then one finger lifts and the other moves: the zoom stays.
        View image = cropping.findViewById(R.id.ivMainForActivityCrop);
        // Pointer index 1 shifted into the action bits, so the POINTER_DOWN and POINTER_UP below
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(image, MotionEvent.ACTION_DOWN, 100, 200);
        touch(image, MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 200, 200);
        // The fingers were 100 px apart at the pointer-down and are 200 px apart here (100 to
        // 300), which gives the scale of 2 checked below; the later one-finger move by 30 px only
        // pans.
        touch(image, MotionEvent.ACTION_MOVE, 100, 200, 300, 200);
        touch(image, MotionEvent.ACTION_POINTER_UP | second, 100, 200, 300, 200);
        touch(image, MotionEvent.ACTION_MOVE, 130, 200);
        float[] values = new float[9];
        cropping.matrix.getValues(values);
        // MSCALE_X holds the x scale of the image matrix; 0.01 allows for float rounding.
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        click(cropping, R.id.btnSaveForActivityCrop);
        // Saving runs until the screen finishes; await keeps the looper and other threads going
        // until then.
        await(cropping::isFinishing);
        assertTrue(file("keyboard_image_land.png").exists());
        Harness.keyboard(0);
        // The crop window is the keyboard height (250dp), unlike any theme background.
        assertEquals(250, ((BitmapDrawable) Utils.commonView.findViewById(R.id.contents).getBackground()).getBitmap().getHeight());
        // The photo just set; the theme pick below must leave these bytes as they are.
        byte[] photo = bytes("keyboard_image.png");
        ThemeActivity themes = open(ThemeActivity.class, "flgbool");
        // In themes() the same row replaces keyboard_image.png with background 3, but here a photo
        // is set and it stays.
        shadowOf((ListView) themes.findViewById(R.id.lvThemeForActivityTheme)).performItemClick(3);
        await(themes::isFinishing);
        assertArrayEquals(photo, bytes("keyboard_image.png"));

        // The choose screen is still alive; its theme button goes back to theme 0, writes the
        // default background over the photo and shows a toast.
        click(choose, R.id.btnThemeSet);
        assertEquals(0, prefs().getInt("theme_no", -1));
        assertArrayEquals(asset("background/0.png"), bytes("keyboard_image.png"));
        assertEquals(app.getString(R.string.set_default_theme_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themes() throws Exception {
        ThemeActivity themes = open(ThemeActivity.class, "flgbool");
        // The list must have a visible row once laid out at phone size.
        showsFirstRow(themes, R.id.lvThemeForActivityTheme);
        ListView list = themes.findViewById(R.id.lvThemeForActivityTheme);
        assertEquals(9, list.getAdapter().getCount());
        shadowOf(list).performItemClick(3);
        await(themes::isFinishing);
        // Row 3 stores theme number 3 and copies asset background/3.png as the keyboard image.
        assertEquals(3, prefs().getInt("theme_no", -1));
        assertArrayEquals(asset("background/3.png"), bytes("keyboard_image.png"));
        // The keyboard is opened again after the change, so its key paint must use the text colour
        // listed for theme 3.
        Harness.keyboard(0);
        assertEquals(Color.parseColor(Utils.themeTextColor[3]), kv().newpaint.getColor());
    }

    @Test
    public void fonts() {
        FontActivity fonts = open(FontActivity.class, "fontflg");
        showsFirstRow(fonts, R.id.lvFontForActivityFont);
        ListView list = fonts.findViewById(R.id.lvFontForActivityFont);
        assertEquals(33, list.getAdapter().getCount());
        // A fresh row from the adapter, not one inside the list; its own click handler stores the
        // font.
        TextView row = (TextView) list.getAdapter().getView(3, null, list);
        row.performClick();
        assertEquals(3, prefs().getInt("fontStyle", 0));
        Harness.keyboard(0);
        // The keyboard's key paint uses the very typeface that the row shows.
        assertEquals(row.getTypeface(), kv().newpaint.getTypeface());
    }

    @Test
    public void languages() {
        LangActivity languages = open(LangActivity.class, "none");
        showsFirstRow(languages, R.id.lvLangForActivityLang);
        ListView list = languages.findViewById(R.id.lvLangForActivityLang);
        // Row 11 is French; each click toggles it in the stored language list.
        View french = list.getAdapter().getView(11, null, list);
        french.performClick();
        assertTrue(prefs().getString("SelectedLanguages", "").contains("\"French.11\""));
        Harness.keyboard(0);
        // After the three English layouts, French is the fourth entry of the keyboard's language
        // adapter.
        assertEquals("French.11", Utils.mainAdapter.getItem(3));
        // A second click removes it again, and the reopened keyboard is back to three languages.
        french.performClick();
        assertFalse(prefs().getString("SelectedLanguages", "").contains("French"));
        Harness.keyboard(0);
        assertEquals(3, Utils.mainAdapter.getCount());
    }

    @Test
    public void keypadSettings() throws Exception {
        KeypadSettingActivity settings = open(KeypadSettingActivity.class, "backflg");
        showsFirstRow(settings, R.id.tvSuggetionKeyPressForSetting);
        // Each click flips one switch: suggestions, key sound, vibration, key popup and auto
        // capitals.
        for (int id : new int[]{R.id.tvSuggetionKeyPressForSetting, R.id.tvSoundKeyPressForSetting, R.id.tvVibrateKeyPressForSetting,
                R.id.tvPopupKeyPressForSetting, R.id.tvAutoCapitalizationForSetting}) {
            click(settings, id);
        }
        for (int id : new int[]{R.id.tvChooseKeyColorForSetting, R.id.tvChoosePreviewKeyColorForSetting}) {
            click(settings, id);
            Harness.idle();
            // The colour picker dialog that the click opened; the idle above let it show first.
            AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
            // A touch at the top left of the saturation/brightness square picks white.
            colours.findViewById(R.id.ambilwarna_viewSatBri).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Harness.idle();
        }
        ((Slider) settings.findViewById(R.id.sbPortraitHeightForSetting)).setValue(3, false);
        ((Slider) settings.findViewById(R.id.sbLanscapeHeightForSetting)).setValue(4, false);
        ((Slider) settings.findViewById(R.id.sbSoundVolumeForSetting)).setValue(80, false);

        // The statics are set to the opposite of what the screen stored, and the heights and
        // colours are cleared, so the checks below pass only if setStaticVariables reads them back
        // from preferences.
        Utils.SuggestionView = Utils.isPreviewEnabled = Utils.isCapsOn = true;
        Utils.isSoundOn = Utils.isVibrateOn = false;
        Utils.DynamicKeyboardHeight = Utils.DynamicKeyboardHeightLandScape = -1;
        Utils.tmpthemeTextColor = Utils.tmppreviewTextColor = null;
        Utils.setStaticVariables(app);
        assertFalse(Utils.SuggestionView || Utils.isPreviewEnabled || Utils.isCapsOn);
        assertTrue(Utils.isSoundOn && Utils.isVibrateOn);
        // The landscape slider value 4 yields this height.
        assertEquals(320 - 115, Utils.DynamicKeyboardHeightLandScape);
        // A volume slider value of 80 reads back as 0.8.
        assertEquals(0.8f, Utils.mFxVolume, 0.001f);
        // The white picked in the dialog is stored as #ffffff.
        assertEquals("#ffffff", Utils.tmppreviewTextColor[0]);

        Harness.keyboard(0);
        // The portrait slider value 3 sets this keyboard height, and the key colour is the picked
        // white.
        assertEquals(470 - 280, kv().getKeyboard().getHeight());
        assertEquals(Color.WHITE, kv().newpaint.getColor());
    }

    @Test
    public void dailyReminder() {
        // The application's own start, which Robolectric ran before the test, has already started
        // ShowNotification.
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.toString().contains("/.ShowNotification"));
        // Creating the service posts the daily notification and schedules its alarm.
        Robolectric.buildService(ShowNotification.class, start).create();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Utils.Noti_ID);
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(n).getContentText());
        // Tapping the notification opens the photo chooser.
        assertTrue(shadowOf(n.contentIntent).getSavedIntent().toString().contains("/.ChooseImageActivity"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm repeats at this interval and starts the same service again.
        assertEquals(Utils.iferaseNoficationThenCallMilliSecond, alarm.getIntervalMs());
        assertEquals(start.getComponent(), shadowOf(alarm.operation).getSavedIntent().getComponent());
        // The next start finds the stored tomorrowMili still ahead.
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void adsFlow() throws Exception {
        // Robolectric creates no manifest provider: the process lifecycle starts as on a device.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // Reset here, because the field is static and keeps counting across tests.
        AppOpenLoads.viaAdapter = 0;
        // Starting any activity moves the process lifecycle to started, which must load an
        // app-open ad through the lifecycle adapter; the shadow counts that call.
        ActivityController<Activity> started = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppOpenLoads.viaAdapter > 0);

        Activity host = started.get();
        Intent fonts = new Intent(host, FontActivity.class);
        // Whatever becomes of the ad, the intent must have started once the looper has run.
        AdUtil.displayInterstitialThenStart(host, fonts);
        Harness.idle();
        assertEquals(fonts, next(host));
        AdUtil.displayInterstitialThenFinish(host);
        Harness.idle();
        assertTrue(host.isFinishing());
        // Nothing is asserted after this: the teardown and 700 ms of posted work only need to run
        // without throwing.
        started.pause().stop().destroy();
        idle(700);
    }

    @Test
    public void exitAdRows() throws Exception {
        // Icons come from here rather than the network.
        Picasso.setSingletonInstance(new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            // Claims every request, so none reaches the network.
            public boolean canHandleRequest(Request r) {
                return true;
            }

            // Every icon is a blank 8x8 bitmap, reported as loaded from the network.
            public Result load(Request r, int policy) {
                return new Result(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each entry holds three fields split by @@@; the row at index 1 shows the third field and
        // links to the package in the second.
        View row = new adapterExitAd(host, new String[]{"a@@@com.x.one@@@One", "b@@@com.x.two@@@Two"}).getView(1, null, new ListView(host));
        assertEquals("Two", ((TextView) row.findViewById(R.id.txtAdText)).getText().toString());
        // A click opens that package's page on Google Play.
        row.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.x.two", next(host).getDataString());
        ImageView icon = row.findViewById(R.id.imgAdImage);
        // The icon arrives asynchronously, so the test waits for Picasso to deliver it.
        await(() -> icon.getDrawable() != null);
    }

    /**
     * Used in these tests only after Harness.keyboard, which gives Utils.commonView its keyboard.
     */
    private static MyKeyboardView kv() {
        return Utils.commonView.findViewById(R.id.keyboard);
    }

    /** Lays the screen out as a phone's 1080x1920 window does: the list's first row, or this row, shows. */
    private static void showsFirstRow(Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        // An exact 1080x1920 measure and layout fills the list with rows and places each view,
        // which getGlobalVisibleRect then checks.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View part = screen.findViewById(id);
        // A ListView has child 0 only once layout has created a row; any other view is checked
        // itself.
        View row = part instanceof ListView ? ((ListView) part).getChildAt(0) : part;
        assertTrue(row != null && row.getGlobalVisibleRect(new Rect()));
    }

    /** One touch event, with a pointer at each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // Values pair up as x, y, and an odd last value is dropped.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[pointers.length];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            // Ids follow the index, so pointer index 1 in an action means id 1.
            pointers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0 and precision is 1; meta state, buttons, device, edge
        // flags, source and flags are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers.length, pointers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private void defaultIme(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, String extra) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(extra, false)).setup().get();
    }

    private static File save(Bitmap.CompressFormat format, File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64x48 bitmap at quality 100, which PNG ignores.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
        return f;
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    private byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(file(name).toPath());
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idle(long ms) {
        // Advances the main looper's paused clock and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the clock and lets other threads work until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus a 10 ms real sleep, which gives threads off
        // the looper real time to work; after about 5 s the final check fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Counts app-open ad loads that came through the generated lifecycle adapter. */
    @Implements(AppOpenAd.class)
    public static class AppOpenLoads {
        /**
         * Static, so it lives across tests; adsFlow resets it.
         */
        static int viaAdapter;

        @Implementation
        protected static void load(Context c, String id, AdRequest r, AppOpenAd.AppOpenAdLoadCallback cb) {
            // Counts only calls whose stack passes through the generated
            // AppOpenManager_LifecycleAdapter; no call gets an answer, since the callback is never
            // invoked.
            if (Arrays.toString(new Throwable().getStackTrace()).contains("AppOpenManager_LifecycleAdapter")) {
                viaAdapter++;
            }
        }
    }
}
