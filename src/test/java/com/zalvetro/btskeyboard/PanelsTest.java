/*
 * Exercises the keyboard's side panels on a field bound by Harness: emoji tabs, the suggestion
 * bar, templates, the search activity, voice input and shake-to-undo. Panels are opened by
 * clicking their buttons in Utils.commonView and then idling the main looper. Lists that fill in
 * later are polled by waitFor, which parks 10 ms and idles between checks. Text is typed one
 * character at a time through Harness.type and read back from the bound EditText. endsAt also
 * checks that the cursor sits at the end.
 */
package com.zalvetro.btskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/**
 * The keyboard's panels (emoji, suggestions, templates, search, voice, shake) on a bound field.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    @Test
    public void emojiTabsCommitAndDelete() {
        Context app = RuntimeEnvironment.getApplication();
        // Theme 3 makes each tab's background resource name end in 3, which the name check below
        // relies on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme_no", 3).commit();
        SimpleIME ime = Harness.keyboard(0);
        // "x 5" gives a known start, and each emoji is appended after it.
        type(ime, "x 5");
        String x = Harness.text();
        click(R.id.btn_emoji);
        int[] tabs = {R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell,
                R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
        String[][] sets = {EmojiUtils.peopleEmoji, EmojiUtils.flowerEmoji, EmojiUtils.bellEmoji,
                EmojiUtils.carEmoji, EmojiUtils.symbolEmoji};
        String[] names = {"emoji_presedtheme", "flower_presed", "bell_presed", "car_presed", "sign_presed"};
        String expected = x;
        for (int t = 0; t < 5; t++) {
            if (t > 0) {
                click(tabs[t]);
            }
            // The emoji grid is the first child of contents1 and is looked up again on each tab.
            AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) find(R.id.contents1)).getChildAt(0);
            // Cell t of tab t is clicked, so each tab commits a different item, sets[t][t].
            grid.getAdapter().getView(t, null, grid).performClick();
            expected += sets[t][t];
            assertEquals(expected, Harness.text());
            for (int i = 0; i < 5; i++) {
                // Only the open tab uses its "presed" drawable; the other four use "unpresed", and
                // each name ends in the theme number 3.
                String name = i == t ? names[i] : names[i].replace("presed", "unpresed");
                assertEquals(name + 3, app.getResources().getResourceEntryName(
                        shadowOf(find(tabs[i]).getBackground()).getCreatedFromResId()));
            }
        }
        click(R.id.emojis_tab_1_delete);
        // One delete removes the whole last emoji, two UTF-16 units here.
        assertEquals(expected.substring(0, expected.length() - 2), Harness.text());
        for (int i = 0; i < 5; i++) {
            click(R.id.emojis_tab_1_delete);
        }
        // Four emoji of two units, then the digit alone.
        assertEquals("x ", Harness.text());
    }

    @Test
    public void suggestionsFollowTheTypedWord() {
        Utils.SuggestionWords.clear();
        // The word list is static and shared between tests, so it is reset to a known set.
        Utils.SuggestionWords.addAll(Arrays.asList("hello", "help", "held", "hey", "world", "word", "wok"));
        SimpleIME ime = Harness.keyboard(0);
        AdapterView<?> bar = (AdapterView<?>) find(R.id.horizontalListView1);
        type(ime, "hel");
        // The words matching the prefix "hel" come back in alphabetical order.
        words(bar, "[held, hello, help]");
        assertEquals(View.VISIBLE, find(R.id.hintword).getVisibility());
        type(ime, "lo wor");
        words(bar, "[word, world]");
        // Position 1 is "world"; choosing it replaces the typed "wor" and adds a space.
        bar.performItemClick(null, 1, 1);
        assertEquals("hello world ", Harness.text());
        type(ime, "qzx");
        // A word with no match is offered as itself, followed by "Touch to add".
        words(bar, "[qzx, Touch to add]");
        // Choosing "Touch to add" saves the word to the list and commits it with a space.
        bar.performItemClick(null, 1, 1);
        assertTrue(Utils.SuggestionWords.contains("qzx"));
        endsAt("hello world qzx ");
        type(ime, "qzy");
        words(bar, "[qzy, Touch to add]");
        // Choosing the word itself, at position 0, commits it with a space.
        bar.performItemClick(null, 0, 0);
        endsAt("hello world qzx qzy ");
    }

    @Test
    public void editorWithoutExtractedText() {
        Utils.SuggestionWords.clear();
        Utils.SuggestionWords.add("hello");
        SimpleIME ime = Harness.keyboard(0);
        // The wrapper passes every call to the field's connection except getExtractedText, which
        // returns null.
        InputConnection plain = new InputConnectionWrapper(Harness.field.onCreateInputConnection(new EditorInfo()), false) {
            public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
                return null;
            }
        };
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(plain, new EditorInfo());
        type(ime, "hex");
        // After "hex" and a delete, the keyboard must still see "hel" as the current word without
        // any extracted text.
        Harness.type(ime, -5);
        type(ime, "l");
        assertEquals("hel", Harness.text());
        AdapterView<?> bar = (AdapterView<?>) find(R.id.horizontalListView1);
        words(bar, "[hello]");
        bar.performItemClick(null, 0, 0);
        endsAt("hello ");
    }

    @Test
    public void templatesFilterCommitAndAdd() {
        // The template list is static, so it is reset to three entries.
        Utils.TemplatsArray.clear();
        Utils.TemplatsArray.addAll(Arrays.asList("Gift", "Good morning", "Good night"));
        SimpleIME ime = Harness.keyboard(0);
        click(R.id.btn_template);
        AdapterView<?> list = (AdapterView<?>) find(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        type(ime, "gx");
        Harness.type(ime, -5);
        type(ime, "o ");
        // The count is polled because the narrowed list is not ready when typing returns; two
        // entries remain, and the second one leaves "Good night " with the cursor after it.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).performClick();
        endsAt("Good night ");
        // A prefix typed into a list that was then closed is not deleted by the next list.
        click(R.id.btn_template);
        type(ime, "th");
        Harness.type(ime, -5000, -5000);
        type(ime, " ok");
        click(R.id.btn_template);
        list.getAdapter().getView(0, null, list).performClick();
        endsAt("Good night th okGift ");
        click(R.id.btn_template);
        type(ime, "xq");
        // The add-template row is waited for after typing "xq", which matches no template.
        waitFor(() -> find(R.id.templateLayout).getVisibility() == View.VISIBLE);
        click(R.id.addTemplate);
        // Saved templates live in the "templates" string set; a TreeSet sorts them, so the check
        // does not depend on set order.
        assertEquals("[Gift, Good morning, Good night, xq]", new TreeSet<>(PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getStringSet("templates", null)).toString());
    }

    @Test
    public void searchOpensBrowserAndCloses() {
        // Cleared because the static flag may still be set from an earlier test.
        Utils.isSearchOpen = false;
        SimpleIME ime = Harness.keyboard(0);
        click(R.id.btn_Search);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        EditText query = search.findViewById(R.id.edtTextForActivitySearch);
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(query.onCreateInputConnection(info), info);
        type(ime, "cats");
        Harness.type(ime, -4);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The started Uri is compared with the field's text rather than the literal "cats", which
        // the keyboard may have capitalised.
        assertTrue(view.getDataString(), view.getDataString().endsWith("&q=" + query.getText()));
        assertTrue(search.isFinishing());
        search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        search.findViewById(R.id.btnDoneForActivitySearch).performClick();
        assertTrue(search.isFinishing());
        // Done leaves a hidden keyboard hidden.
        assertFalse(shadowOf(search.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // A back key-up sent to the IME finishes the open SearchActivity.
        ime.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(search.isFinishing());
    }

    @Test
    public void voiceCommitsFirstResultAndShowsErrors() {
        SimpleIME ime = Harness.keyboard(0);
        click(R.id.btn_voice);
        click(R.id.toggleButton1);
        // The voice toggle created the most recent recognizer, so that is the one checked.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", recognizer.getLastRecognizerIntent().getAction());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good day", "good say")));
        recognizer.triggerOnEndOfSpeech();
        // Of the two results, only the first, "good day", is committed.
        recognizer.triggerOnResults(results);
        assertEquals("good day", Harness.text());
        click(R.id.toggleButton1);
        // A timeout error shows "No speech input" in the voice panel.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertEquals("No speech input", ((TextView) find(R.id.speacktext)).getText().toString());
        click(R.id.btnTheme);
        // The menu button leaves voice input and shows the keys again.
        assertEquals(View.VISIBLE, find(R.id.keyboard).getVisibility());
    }

    @Test
    public void shakeRestoresDeletedTextAndTypedWord() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The shake steps below need an accelerometer to be present when the keyboard starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Utils.SuggestionWords.clear();
        Utils.SuggestionWords.add("world");
        SimpleIME ime = Harness.keyboard(0);
        type(ime, "hello wor");
        // Three deletes take "wor" off, leaving "hello ".
        Harness.type(ime, -5, -5, -5);
        // Compared in lower case so automatic capitals do not affect the check.
        assertEquals("hello ", Harness.text().toLowerCase());
        shake(sensors, 30);
        // The first shake restores the deleted "wor".
        assertEquals("hello wor", Harness.text().toLowerCase());
        type(ime, "l");
        AdapterView<?> bar = (AdapterView<?>) find(R.id.horizontalListView1);
        words(bar, "[world]");
        bar.performItemClick(null, 0, 0);
        assertEquals("hello world ", Harness.text().toLowerCase());
        // The second shake undoes the chosen suggestion, returning to the typed "hello worl".
        shake(sensors, 0);
        assertEquals("hello worl", Harness.text().toLowerCase());
    }

    private static void shake(SensorManager sensors, float x) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // z is set to standard gravity, as for a device lying flat, and only x differs between
        // calls.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, 0, SensorManager.GRAVITY_EARTH}).build());
    }

    /** The field holds this text with the cursor at its end. */
    private static void endsAt(String expected) {
        // '|' marks the cursor: "hi " with the cursor at 3 reads "hi |", which must equal expected
        // plus "|".
        assertEquals(expected + "|", new StringBuilder(Harness.text()).insert(Harness.field.getSelectionStart(), '|').toString());
    }

    private static View find(int id) {
        return Utils.commonView.findViewById(id);
    }

    private static void click(int id) {
        find(id).performClick();
        // Idling after each click runs the work the click posted.
        Harness.idle();
    }

    private static void type(SimpleIME ime, String s) {
        for (char c : s.toCharArray()) {
            // Each char goes through Harness.type, so its key code is its UTF-16 value.
            Harness.type(ime, c);
        }
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about 5 s, idling the main looper each round so posted
        // results land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            Harness.idle();
        }
        // Checked once more, so a timeout fails as an assertion.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the suggestion bar lists these words.
     */
    private static void words(AdapterView<?> bar, String expected) {
        waitFor(() -> {
            ArrayList<Object> w = new ArrayList<>();
            // The adapter may be null before the bar first fills; that counts as an empty list.
            for (int i = 0; bar.getAdapter() != null && i < bar.getAdapter().getCount(); i++) {
                w.add(bar.getAdapter().getItem(i));
            }
            // Compared through List.toString, so expected is written as "[a, b]".
            return w.toString().equals(expected);
        });
    }
}
