/*
 * Drives SimpleIME through Harness as the system would, then checks what the keyboard produces:
 * typed text, the page shown after each key, the options menu buttons, press feedback and closing.
 * start() clears Utils' static flags, reloads settings from SharedPreferences and gives the field
 * window focus. Each test therefore edits preferences first and calls start() after. Views are
 * reached through Utils.commonView. shows() compares the keyboard on screen with a freshly
 * inflated layout by each key's label and primary code. Three tests install shadows for sound,
 * haptics and hiding, which record what the keyboard asks of the platform.
 */
package com.zalvetro.btskeyboard;

import static com.zalvetro.btskeyboard.Harness.*;
import static com.zalvetro.btskeyboard.R.xml.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Keyboard jobs K1-K4, K10, K11 and K15 through SimpleIME as the system drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void inputViewTakesThemeAndPhoto() throws IOException {
        // Theme 3 is saved before start so the keyboard inflates with its resources; the space key
        // (code 32) must then use btn_space3.
        prefs().edit().putInt("theme_no", 3).commit();
        // A 7×5 PNG saved as keyboard_image.png in the app's files dir becomes the background of
        // the contents view, recognised by its width of 7.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File(app().getFilesDir(), "keyboard_image.png"));
        start(0);
        assertEquals(R.drawable.btn_space3, shadowOf(key(32).icon).getCreatedFromResId());
        assertEquals(7, ((BitmapDrawable) view(R.id.contents).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void typing() {
        SimpleIME ime = start(0);
        // Traced: the leading -1 gives the capital in "Hi", the 'a' after ". " comes out as "A",
        // and -4 in this multi-line field puts a line break before "B".
        type(ime, -1, 'h', 'i', '.', ' ', 'a', -4, 'b');
        assertEquals("Hi. A\nB", text());
        // Deleting back to a line start sets a capital; into a word, clears it.
        type(ime, -5, 'c', 'x', -1, -5, 'y');
        assertEquals("Hi. A\nCy", text());
        // The emoji is committed straight to the connection as two UTF-16 units; the single -5
        // after it must remove both, leaving the earlier text.
        ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
        type(ime, -5);
        assertEquals("Hi. A\nCy", text());
        // With capsEnable off, the first -1 keeps both 'a' and 'b' upper case until the second -1,
        // so 'c' stays lower case.
        prefs().edit().putBoolean("capsEnable", false).commit();
        ime = start(0);
        type(ime, -1, 'a', 'b', -1, 'c');
        assertEquals("ABc", text());
    }

    @Test
    public void keyboardHeights() {
        start(0);
        MyKeyBoard sized = new MyKeyBoard(app(), eng_default_querty0, 600, 0);
        // The layout of a sized board is taken as the reference before the height is set again.
        String rows = rows(sized);
        // A new height restacks the rows from the top again.
        sized.setkeyBoardHeight(600);
        assertEquals(rows, rows(sized));
        // The short MyKeyBoard constructor must place every key, and give the same total height,
        // as the platform Keyboard does.
        Keyboard plain = new Keyboard(app(), eng_default_querty0);
        MyKeyBoard unsized = new MyKeyBoard(app(), eng_default_querty0);
        assertEquals(rows(plain), rows(unsized));
        assertEquals(plain.getHeight(), unsized.getHeight());
    }

    @Test
    public void enterPerformsEditorAction() {
        // Actions 2 to 6 are EditorInfo's GO, SEARCH, SEND, NEXT and DONE; each one needs a
        // single-line field, which Harness makes for any non-zero option.
        for (int action = 2; action <= 6; action++) {
            SimpleIME ime = start(action);
            int[] got = {0};
            // The listener records the action id and consumes any positive one.
            field.setOnEditorActionListener((v, id, e) -> (got[0] = id) > 0);
            type(ime, 'a', -4);
            assertEquals(action, got[0]);
            // Enter performs the action instead of adding a line break, so only "a" remains.
            assertEquals("a", text());
        }
    }

    @Test
    public void longPressTypesHint() {
        SimpleIME ime = start(0);
        draw();
        // The release then sends the key, which the long press swallows, each time.
        kv().onLongPress(key('q'));
        type(ime, 'q');
        kv().onLongPress(key('w'));
        type(ime, 'w');
        // The long press on 'q' gives "×" and the one on 'w' gives "÷"; neither letter is added.
        assertEquals("×÷", text());
    }

    // A sandbox of its own: Robolectric keeps the View shadow it first gave a view class.
    @Test
    @Config(instrumentedPackages = "com.zalvetro.btskeyboard", shadows = {Sound.class, Haptic.class})
    public void pressFeedback() {
        // The shadows keep their values in statics, so these are cleared before the run.
        Sound.played = null;
        Haptic.done = 0;
        SimpleIME ime = start(0);
        draw();
        ime.onPress('q');
        // A press shows the key preview popup even with sound and vibration at their defaults,
        // which record nothing.
        assertTrue(kv().popup.isShowing());
        assertEquals(null, Sound.played);
        assertEquals(0, Haptic.done);
        // Settings are read at start(), so the new ones take effect only on the keyboard started
        // next.
        prefs().edit().putBoolean("soundEnable", true).putFloat("soundLevel", 0.25f).putBoolean("vibEnable", true).commit();
        start(0).onPress(32);
        // Space plays AudioManager effect 6, FX_KEYPRESS_SPACEBAR, at the saved level 0.25, and
        // vibrates with haptic constant 3, KEYBOARD_TAP.
        assertEquals("6@0.25", Sound.played);
        assertEquals(3, Haptic.done);
    }

    @Test
    public void pages() {
        // Each row is a layout setting followed by pairs: a key code, then the keyboard resource
        // expected after typing it. For example, layout 0 goes through numeric_querty, its shift
        // page, back again, and then to caps_eng_default_querty0.
        int[][] ways = {
                {0, -6003, numeric_querty, -1763, numeric_shift_querty, -6003, numeric_querty, -2830, caps_eng_default_querty0},
                {1, -6002, num_querty, -1762, sym_querty, -978902, sym_querty1, -9789001, sym_querty2,
                        -97255, sym_querty3, -99255, sym_querty, -6002, num_querty, -2831, caps_eng_default_querty3key0},
                {2, -6003, layout3_numeric_querty, -1763, layout3_numeric_shift_querty, -2831, caps_eng_gap_default_querty0},
                {3, -6003, left_numeric_querty, -1763, left_numeric_shift_querty, -2831, caps_eng_left_default_querty0},
                {4, 'a', eng_right_default_querty0, -6003, right_numeric_querty, -1763, right_numeric_shift_querty,
                        -2831, eng_right_default_querty0}};
        for (int[] way : ways) {
            prefs().edit().putInt("layout", way[0]).commit();
            SimpleIME ime = start(0);
            for (int i = 1; i < way.length; i += 2) {
                // Codes are typed one at a time, so each page is checked before the next key is
                // sent.
                type(ime, way[i]);
                shows(way[i + 1]);
                if (way[i + 1] == sym_querty) {
                    // Drawn small, as on the letters pages, so it reads apart from "ABC".
                    assertEquals("?123", key(-6002).label);
                }
            }
        }
    }

    @Test
    public void layouts() {
        start(0);
        int[] shifted = {caps_eng_default_querty0, caps_eng_default_querty3key0, caps_eng_gap_default_querty0,
                caps_eng_left_default_querty0, caps_eng_right_default_querty0};
        // Each cell of the layout panel is clicked in turn, counting down, so the loop ends with
        // cell 0 chosen and saved.
        for (int i = 4; i >= 0; i--) {
            GridView cells = layoutPanel();
            cells.getAdapter().getView(i, null, cells).performClick();
            shows(shifted[i]);
            // Clearing CurrentLayout and re-reading settings shows that the choice was saved to
            // preferences, not only held in the static.
            Utils.CurrentLayout = -1;
            Utils.setStaticVariables(app());
            assertEquals(i, Utils.CurrentLayout);
        }
        // Language 11 with caps off shows unshifted French pages; its layout panel offers two
        // cells, while language 3 below offers one.
        prefs().edit().putInt("CurrLang", 11).putBoolean("capsEnable", false).commit();
        start(0);
        click(R.id.setKeyboardLay2Btn);
        shows(french_default_querty3key16);
        click(R.id.setKeyboardLay1Btn);
        shows(french_default_querty16);
        assertEquals(2, layoutPanel().getCount());
        prefs().edit().putInt("CurrLang", 3).commit();
        start(0);
        assertEquals(1, layoutPanel().getCount());
    }

    @Test
    public void editingPad() {
        SimpleIME ime = start(0);
        click(R.id.btnTheme);
        click(R.id.editButton);
        shows(editor);
        // Key events sent are noted; moving the cursor is the field's work.
        StringBuilder sent = new StringBuilder();
        // The listener records each key code and consumes every one but 67 (KEYCODE_DEL). The
        // arrow and shift events (21, 19, 20, 22, 59) therefore leave the selection alone, and
        // only the delete reaches the field.
        field.setOnKeyListener((v, code, e) -> sent.append(code).append(' ') != null && code != 67);
        field.setText("ab\ncd");
        StringBuilder seen = new StringBuilder();
        for (int code : new int[]{-2259, -2253, -2251, -2258, -2257, -2255, -2254, -2259, -2254, -2257, -2250, -2260,
                -2250, -2261, -2262, -2264, -2263, -2252}) {
            type(ime, code);
            // Each step records the text with [ and ] at selection start and end: "ab\ncd[]" is a
            // caret at the end, and "[ab\ncd]" is everything selected.
            seen.append(selection()).append('|');
        }
        assertEquals("ab\ncd[]|ab\ncd[]|ab\ncd[]|ab\ncd[]|[]ab\ncd|[]ab\ncd|[]ab\ncd|[ab\ncd]|[ab\ncd]|[]ab\ncd|[ab\ncd]|"
                + "[ab\ncd]|[ab\ncd]|[]|ab\ncd[]|ab\nc[]|ab\nc     []|[]|", seen.toString());
        assertEquals("21 19 20 22 59 67 ", sent.toString());
        // The primary clip holds the full text "ab\ncd" that was selected during the run.
        assertEquals("ab\ncd", "" + ((ClipboardManager) app().getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText());
        // -2256 leaves the editing pad and returns to the plain English letters page.
        type(ime, -2256);
        shows(eng_default_querty0);
    }

    @Test
    public void optionsMenu() {
        start(0);
        click(R.id.btnTheme);
        // The menu button hides the keys; a second press hides the menu and shows the keys again.
        assertEquals(View.GONE, kv().getVisibility());
        click(R.id.btnTheme);
        assertEquals(View.GONE, view(R.id.customMenulay).getVisibility());
        assertEquals(View.VISIBLE, kv().getVisibility());
        StringBuilder started = new StringBuilder();
        // Each of the three buttons is pressed from a freshly opened menu, and the activity it
        // started is taken from the shadow application in order.
        for (int button : new int[]{R.id.themeButton, R.id.fontButton, R.id.settingButton}) {
            click(R.id.btnTheme);
            click(button);
            started.append(shadowOf(app()).getNextStartedActivity().getComponent().getShortClassName());
            click(R.id.btnTheme);
        }
        // A short class name starts with a dot when the activity is in the app's own package.
        assertEquals(".ThemeActivity.FontActivity.KeypadSettingActivity", started.toString());
    }

    @Test
    @Config(shadows = Hide.class)
    public void closeHidesAndStopsShake() {
        Hide.hidden = false;
        // An accelerometer has to exist before start for AccelerometerManager to begin listening.
        shadowOf((SensorManager) app().getSystemService("sensor")).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(0);
        assertTrue(AccelerometerManager.isListening());
        click(R.id.closeImeButton);
        // The Hide shadow replaces requestHideSelf, so closing is seen through its flag rather
        // than through a window change.
        assertTrue(Hide.hidden);
        assertFalse(AccelerometerManager.isListening());
    }

    /**
     * Settings read back as at app start; the field has the focus in a focused window.
     */
    private static SimpleIME start(int imeOptions) {
        // Utils statics outlive a single test, so these flags are cleared before
        // setStaticVariables reloads the saved settings.
        Utils.deleteFlg = false;
        Utils.isSearchOpen = false;
        Utils.setStaticVariables(app());
        SimpleIME ime = keyboard(imeOptions);
        field.requestFocus();
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        return ime;
    }

    private static GridView layoutPanel() {
        click(R.id.btnTheme);
        click(R.id.layoutButton);
        // The grid sits at customMenulay, then its first child, then that child's first child;
        // this path must follow the menu's view layout.
        return (GridView) ((ViewGroup) ((ViewGroup) view(R.id.customMenulay)).getChildAt(0)).getChildAt(0);
    }

    private static void shows(int xml) {
        // Keyboards are compared by each key's label and primary code, not by key position or
        // size.
        assertEquals(keys(new Keyboard(app(), xml)), keys(kv().getKeyboard()));
    }

    private static String keys(Keyboard keyboard) {
        String all = "";
        for (Keyboard.Key key : keyboard.getKeys()) {
            // A key with no label adds "null", so icon keys are still compared by their code.
            all += key.label + " " + key.codes[0] + ",";
        }
        return all;
    }

    /** Each key's top and height. */
    private static String rows(Keyboard keyboard) {
        String all = "";
        for (Keyboard.Key key : keyboard.getKeys()) {
            all += key.y + "+" + key.height + ",";
        }
        return all;
    }

    private static Keyboard.Key key(int code) {
        // Takes the first key whose primary code matches; get() throws when the page has no such
        // key.
        return kv().getKeyboard().getKeys().stream().filter(k -> k.codes[0] == code).findFirst().get();
    }

    private static String selection() {
        StringBuilder text = new StringBuilder(text());
        // ']' goes in first, because inserting '[' first would shift the end index by one. For
        // "ab" fully selected: "ab]" then "[ab]".
        return text.insert(field.getSelectionEnd(), ']').insert(field.getSelectionStart(), '[').toString();
    }

    private static void draw() {
        // A 1×1 ARGB bitmap is enough for the canvas; only the drawing pass runs, and no pixels
        // are checked.
        kv().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    private static void click(int id) {
        view(id).performClick();
        // Idling runs work the click posted, so the check that follows sees its result.
        idle();
    }

    private static View view(int id) {
        // Every view lookup goes through Utils.commonView, the input view of the last started
        // keyboard.
        return Utils.commonView.findViewById(id);
    }

    private static MyKeyboardView kv() {
        return (MyKeyboardView) view(R.id.keyboard);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Implements(AudioManager.class)
    public static class Sound extends ShadowAudioManager {
        static String played;
        @Implementation
        protected void playSoundEffect(int effect, float volume) {
            played = effect + "@" + volume;
        }
    }

    @Implements(View.class)
    public static class Haptic extends ShadowView {
        /**
         * Keeps the last haptic constant asked for; 0 means none was asked.
         */
        static int done;
        @Implementation
        protected boolean performHapticFeedback(int constant, int flags) {
            done = constant;
            return true;
        }
    }

    @Implements(InputMethodService.class)
    public static class Hide {
        /**
         * Set to true when the keyboard asks to hide itself; the real hiding never runs.
         */
        static boolean hidden;
        @Implementation
        protected void requestHideSelf(int flags) {
            hidden = true;
        }
    }
}
