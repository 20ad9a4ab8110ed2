package com.zalvetro.btskeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;

/**
 * Shared start-up for the tests: SimpleIME bound to a text field as the system binds it.
 */
final class Harness {

    static EditText field;

    private Harness() {
    }

    /**
     * Starts SimpleIME, starts input on a new EditText with these ime options and shows the
     * input view.
     */
    static SimpleIME keyboard(int imeOptions) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        field.setImeOptions(imeOptions);
        if (imeOptions != 0) {
            // A multi-line field asks for no Enter action.
            field.setSingleLine();
        }
        host.setContentView(field);
        EditorInfo info = new EditorInfo();
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        idle();
        return ime;
    }

    /**
     * Sends each code to onKey as a key press does, running what it posts.
     */
    static void type(SimpleIME ime, int... codes) {
        for (int code : codes) {
            ime.onPress(code);
            ime.onKey(code, new int[]{code});
            ime.onRelease(code);
            idle();
        }
    }

    static String text() {
        return field.getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
