/*
 * Checks the layout resources of all 46 languages without a running keyboard. SimpleIME's
 * per-language arrays give plain and shifted layout pairs, MyKeyBoard inflates them, and the
 * private hasSmallChar on a bare MyKeyboardView says whether the current language draws corner
 * hints. Utils.CurrentLang is set before each hasSmallChar call. A second test drives the language
 * list in the options menu through Harness. It then checks both the saved CurrLang and the script
 * of a typed letter.
 */
package com.zalvetro.btskeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    /**
     * Every language's keyboards load; hint layouts long-press what they show; shifted layouts are
     * the upper case of the plain ones; no key sends 66, which onKey treats as delete.
     */
    @Test
    public void everyLanguageLayoutFollowsTheRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SimpleIME ime = new SimpleIME();
        MyKeyboardView view = new MyKeyboardView(context);
        // hasSmallChar is private, so it is reached by reflection.
        Method hasSmallChar = MyKeyboardView.class.getDeclaredMethod("hasSmallChar");
        hasSmallChar.setAccessible(true);
        // Each pair holds two arrays indexed by language, a plain layout and its shifted form; the
        // last pair checks defaultquerty again, this time against capsOnquerty.
        int[][][] pairs = {{ime.defaultquerty, ime.capsquerty}, {ime.layout3simple, ime.capslayout3},
                {ime.layout4simple, ime.capslayout4}, {ime.layout5simple, ime.capslayout5},
                {ime.default3keyquerty, ime.caps3key}, {ime.defaultquerty, ime.capsOnquerty}};
        for (int lang = 0; lang < 46; lang++) {
            Utils.CurrentLang = lang;
            boolean hints = (Boolean) hasSmallChar.invoke(view);
            for (int p = 0; p < pairs.length; p++) {
                // Both layouts are inflated with the same arguments, so key k of one lines up with
                // key k of the other, which the size check guards.
                List<Keyboard.Key> plain = new MyKeyBoard(context, pairs[p][0][lang], 600, 0).getKeys();
                List<Keyboard.Key> shifted = new MyKeyBoard(context, pairs[p][1][lang], 600, 0).getKeys();
                assertEquals("lang " + lang, plain.size(), shifted.size());
                for (int k = 0; k < plain.size(); k++) {
                    CharSequence label = plain.get(k).label;
                    // Only lower-case Latin, Greek or Cyrillic first letters are checked; other
                    // scripts have no case, and keys with no label are skipped.
                    if (label != null && isCased(label.toString())) {
                        String upper = shifted.get(k).label.toString();
                        int cp = label.toString().codePointAt(0);
                        // Either the first code point upper-cases as Character does, or the whole
                        // label matches its Turkish upper case, where 'i' becomes 'İ'.
                        assertTrue("lang " + lang + " " + label + "/" + upper, upper.codePointAt(0) == Character.toUpperCase(cp)
                                || upper.equals(label.toString().toUpperCase(new Locale("tr"))));
                    }
                }
                // Pair 4, the 3-key layouts, is excused from the 43-key count that the other pairs
                // must keep.
                checkHints(lang, hints, p != 4, plain, view.numbers);
                checkHints(lang, hints, p != 4, shifted, view.numbers);
            }
        }
        int[] pages = {R.xml.sym_querty, R.xml.sym_querty1, R.xml.sym_querty2, R.xml.sym_querty3, R.xml.num_querty,
                R.xml.numeric_querty, R.xml.numeric_shift_querty, R.xml.layout3_numeric_querty,
                R.xml.layout3_numeric_shift_querty, R.xml.left_numeric_querty, R.xml.left_numeric_shift_querty,
                R.xml.right_numeric_querty, R.xml.right_numeric_shift_querty, R.xml.editor};
        for (int page : pages) {
            // The symbol, number and editor pages belong to no language. With hints off, none of
            // their keys may carry popup characters, and none may send 66.
            checkHints(-1, false, false, new MyKeyBoard(context, page, 600, 1).getKeys(), view.numbers);
        }
    }

    private static boolean isCased(String label) {
        Character.UnicodeScript script = Character.UnicodeScript.of(label.codePointAt(0));
        return Character.isLowerCase(label.codePointAt(0)) && (script == Character.UnicodeScript.LATIN
                || script == Character.UnicodeScript.GREEK || script == Character.UnicodeScript.CYRILLIC);
    }

    /**
     * Walks the keys as MyKeyboardView.onDraw numbers its corner hints: on a hint language's
     * 43-key layout each letter key long-presses the hint drawn on it; other keys have none.
     */
    private static void checkHints(int lang, boolean hints, boolean fiveRow, List<Keyboard.Key> keys, String[] numbers) {
        // Hints are expected only for a hint language on a 43-key layout; at any other size no key
        // may carry popup characters.
        boolean drawn = hints && keys.size() == 43;
        int hint = -1;
        for (Keyboard.Key key : keys) {
            int code = key.codes[0];
            assertTrue("lang " + lang + " sends 66", code != 66);
            // Keys without a label and keys with these five codes take no number; every other key
            // advances the count.
            if (key.label == null || code == -978903 || code == -1 || code == 32 || code == -5 || code == -4) {
                continue;
            }
            hint++;
            // Counted keys 0 to 9 get no hint. From 10 on, key n must long-press numbers[n] while
            // the numbers last; for example, the eleventh counted key must carry numbers[10].
            String expected = drawn && hint >= 10 && hint < numbers.length ? numbers[hint] : null;
            assertEquals("lang " + lang + " key " + key.label, expected, key.popupCharacters == null ? null : key.popupCharacters.toString());
        }
        if (hints && fiveRow) {
            assertEquals("lang " + lang, 43, keys.size());
        }
    }

    /**
     * Options, Language, a tap on a ticked language: the keyboard switches to it, saves it, and its
     * keys type its script.
     */
    @Test
    public void switchingLanguageTypesItsScript() {
        // Each entry pairs the list name and the language number after the dot with the script its
        // letters must be in.
        Object[][] scripts = {{"Russian.31", Character.UnicodeScript.CYRILLIC}, {"Arabic.3", Character.UnicodeScript.ARABIC},
                {"Greek.15", Character.UnicodeScript.GREEK}, {"Hindi.17", Character.UnicodeScript.DEVANAGARI},
                {"Japanese.21", Character.UnicodeScript.HIRAGANA}, {"Korean.22", Character.UnicodeScript.HANGUL},
                {"Thai.37", Character.UnicodeScript.THAI}, {"注音.44", Character.UnicodeScript.BOPOMOFO}};
        JSONArray ticked = new JSONArray();
        for (Object[] script : scripts) {
            ticked.put(script[0]);
        }
        // The ticked list is saved before the keyboard starts; the loop takes list row i to be
        // entry i.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SelectedLanguages", ticked.toString()).commit();
        SimpleIME ime = Harness.keyboard(0);
        for (int i = 0; i < scripts.length; i++) {
            // Cleared each round, so the last code point is the letter typed in this round.
            Harness.field.setText("");
            Utils.commonView.findViewById(R.id.btnTheme).performClick();
            Utils.commonView.findViewById(R.id.languageButton).performClick();
            ListView list = Utils.commonView.findViewById(R.id.keyboardlang);
            list.getAdapter().getView(i, null, list).performClick();
            Harness.idle();
            String entry = (String) scripts[i][0];
            // The number after the dot, for example 31 from "Russian.31", is what CurrLang must
            // hold.
            int lang = Integer.parseInt(entry.substring(entry.indexOf('.') + 1));
            assertEquals(lang, PreferenceManager.getDefaultSharedPreferences(ime).getInt("CurrLang", -1));
            MyKeyboardView kv = Utils.commonView.findViewById(R.id.keyboard);
            // Only the first key whose primary code is a letter is typed; keys with negative codes
            // are passed over.
            for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
                if (Character.isLetter(key.codes[0])) {
                    Harness.type(ime, key.codes[0]);
                    break;
                }
            }
            String typed = Harness.text();
            // The script of the last code point must match, for example CYRILLIC for Russian.
            assertEquals(entry + " typed " + typed, scripts[i][1], Character.UnicodeScript.of(typed.codePointAt(typed.length() - 1)));
        }
    }
}
