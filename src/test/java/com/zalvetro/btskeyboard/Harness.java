/*
 * Builds the shared test fixture. keyboard() starts SimpleIME in Robolectric, binds it to a fresh
 * EditText through its InputMethod interface and shows the input view. type(), text() and idle()
 * then drive and read that same field. The field is kept in a static, so each keyboard() call
 * replaces the one the other helpers read. device() points the contacts, user dictionary and media
 * store authorities at one in-memory provider, which answers every query with the rows it was
 * given.
 */
package com.zalvetro.btskeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.UserDictionary;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;

/**
 * Shared start-up for the tests: SimpleIME bound to a text field as the system binds it.
 */
final class Harness {

    /**
     * Each keyboard() call sets this, and text() and the tests read it, so it always refers to the
     * field of the most recent keyboard.
     */
    static EditText field;

    private Harness() {
    }

    /**
     * Starts SimpleIME, starts input on a new EditText with these ime options and shows the
     * input view.
     */
    static SimpleIME keyboard(int imeOptions) {
        // A set-up Activity gives the EditText a window to live in before it is asked for an input
        // connection.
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
        // The field's connection is handed to SimpleIME first, so onStartInputView runs against a
        // bound editor.
        ime.onStartInputView(info, false);
        // Runs the work that start-up posted to the main looper, so the input view is complete
        // when this returns.
        idle();
        return ime;
    }

    /**
     * Sends each code to onKey as a key press does, running what it posts.
     */
    static void type(SimpleIME ime, int... codes) {
        for (int code : codes) {
            // Press, key, then release, the order the keyboard view uses; idling after each code
            // lets posted work finish before the next code.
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

    /**
     * The host's part, as a device has it: contacts and the user dictionary with these rows
     * (display_name, word), and the media store that turns a target-22 camera's file output into a
     * content Uri.
     */
    static void device(Object[]... rows) {
        // Static because Robolectric creates the provider instances itself; all three authorities
        // read the same rows.
        Rows.rows = rows;
        for (String authority : new String[]{ContactsContract.AUTHORITY, UserDictionary.AUTHORITY, MediaStore.AUTHORITY}) {
            Robolectric.setupContentProvider(Rows.class, authority);
        }
    }

    public static class Rows extends ContentProvider {
        static Object[][] rows;

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Two columns, so each row must hold exactly two values (display_name, word), or
            // addRow rejects it.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, UserDictionary.Words.WORD});
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        /** MediaStore.scanFile: the file's content Uri, whose path is the file's. */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The path comes back unchanged under the media authority, so a file path such as
            // /a/b.jpg becomes a content Uri whose path is /a/b.jpg.
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(path).build());
            return out;
        }

        public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing: there is no type, nothing is inserted, and no rows
         * are changed.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
