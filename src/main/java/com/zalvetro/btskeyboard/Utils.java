/*
 * Holds the keyboard's settings and lists as public static fields that activities, adapters and
 * the input service read and write directly, so every part of the process sees one shared copy.
 * setStaticVariables refills these fields from the default SharedPreferences, using the same
 * defaults as the field initialisers, and the fields reflect saved choices only after it runs. The
 * adapter builders return views bound to these live lists and colours. The language adapter's tap
 * handler writes the choice back to preferences and notifies SimpleIME.ims.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * State shared by the screens and the keyboard, read back from the preferences they write, and
 * the helpers they share.
 */
public class Utils {

    public static int CurrentLang = 0;
    public static int CurrentFontStyle = 0;
    /**
     * Keyboard layout 0-4: 5-row, 4-row "3key", gap, left, right. Saved as "layout".
     */
    public static int CurrentLayout = 0;
    public static int selectedThemeNo = 0;
    /**
     * -1 means no height was chosen in the settings screen.
     */
    public static int DynamicKeyboardHeight = -1;
    public static int DynamicKeyboardHeightLandScape = -1;
    public static int progress = 50;
    public static int progressDefault = 1;
    public static int progressDefaultLand = 2;
    public static float mFxVolume = 0.5f;
    public static int checkheight = 0;
    public static int cropWidth = 0;
    public static int cropHeight = 0;
    /**
     * Taken from the system display metrics once, when the class loads.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int tmp_flg = 0;
    public static final int NOTIFICATION_ID = 1;
    public static final int Noti_ID = 2;
    /**
     * The daily reminder repeats once a day.
     */
    public static long iferaseNoficationThenCallMilliSecond = 24L * 60 * 60 * 1000;

    public static boolean SuggestionView = true;
    public static boolean isCapsOn = true;
    public static boolean isSoundOn = false;
    public static boolean isVibrateOn = false;
    public static boolean isPreviewEnabled = true;
    public static boolean isPhotoSet = false;
    public static boolean isSearchOpen = false;
    public static boolean deleteFlg = false;
    public static boolean wordExist = true;
    public static boolean dictionaryisLoad = false;

    public static ArrayList<String> SuggestionWords = new ArrayList<String>();
    public static ArrayList<String> TemplatsArray = new ArrayList<String>();
    /**
     * Ticked languages as "Name.index", index into LangActivity's list.
     */
    public static ArrayList<String> langueges = new ArrayList<String>();
    public static String tempTemplateItem = "";
    public static View commonView;
    public static ListAdapter mainAdapter;

    /**
     * Asset font per FontActivity row; row 0 is the default bold face and has none.
     */
    public static String[] fontFromAsset = new String[33];

    static {
        fontFromAsset[0] = "";
        // Row i maps to fonts/font<i>.ttf, so row 5 loads fonts/font5.ttf. The 33 entries cover
        // rows 0 to 32, and FontsAdapter indexes this array by row.
        for (int i = 1; i < fontFromAsset.length; i++) {
            fontFromAsset[i] = "fonts/font" + i + ".ttf";
        }
    }

    /**
     * Key text and preview text colours per theme 0-8. The tmp copies hold the user's choice.
     */
    public static String[] themeTextColor = {"#fcfcfc", "#ffffff", "#ffffff", "#3f51b5", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#fcfcfc"};
    /**
     * Cloned, so changing a user colour never alters the theme defaults. setStaticVariables may
     * replace these arrays outright.
     */
    public static String[] tmpthemeTextColor = themeTextColor.clone();
    public static String[] previewTextColor = {"#000000", "#000000", "#000000", "#3f51b5", "#000000", "#000000", "#000000", "#000000", "#000000"};
    public static String[] tmppreviewTextColor = previewTextColor.clone();

    public static int DpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Largest power of two that keeps both sides at least the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Take a 4000×3000 image requested at 1000×750. The halves are 2000×1500, and the loop
        // doubles the size 1, 2, 4, then stops when 500 falls below 1000, giving 4 and a 1000×750
        // decode. An image already within the request keeps 1.
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads back every setting the screens save.
     */
    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        progressDefault = prefs.getInt("progressDefault", 1);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
        progress = prefs.getInt("progress", 50);
        mFxVolume = prefs.getFloat("soundLevel", 0.5f);
        SuggestionView = prefs.getBoolean("suggestionEnable", true);
        isSoundOn = prefs.getBoolean("soundEnable", false);
        isVibrateOn = prefs.getBoolean("vibEnable", false);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isCapsOn = prefs.getBoolean("capsEnable", true);
        // The saved value is a comma-separated list of colours indexed by theme number. Without
        // it, the current tmp array stays.
        String colors = prefs.getString("textcolor", null);
        if (colors != null) {
            tmpthemeTextColor = colors.split(",");
        }
        colors = prefs.getString("previewtextcolor", null);
        if (colors != null) {
            tmppreviewTextColor = colors.split(",");
        }
        selectedThemeNo = prefs.getInt("theme_no", 0);
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        CurrentLayout = prefs.getInt("layout", 0);
        CurrentLang = prefs.getInt("CurrLang", 0);
        CurrentFontStyle = prefs.getInt("fontStyle", 0);
        try {
            // A missing key parses as an empty array. The list is cleared only after parsing
            // succeeds, so an unreadable value keeps the languages already in memory. It is
            // cleared in place because setLangAdapter's adapter is bound to this same list object.
            JSONArray array = new JSONArray(prefs.getString("SelectedLanguages", "[]"));
            langueges.clear();
            for (int i = 0; i < array.length(); i++) {
                langueges.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Templates are replaced only when the key exists, so the defaults added by
        // ADDTempWordAsType survive a first run. A string set carries no order, so the list order
        // after reloading need not match the order saved.
        Set<String> templates = prefs.getStringSet("templates", null);
        if (templates != null) {
            TemplatsArray.clear();
            TemplatsArray.addAll(templates);
        }
    }

    /**
     * Theme themeNo's assets/background image becomes the portrait and landscape keyboard photo.
     */
    public static void setPhoto(Context context, int themeNo) {
        String dir = context.getFilesDir().getAbsolutePath();
        // The same background image is copied to both files. Each copy has its own try, so a
        // failure on one still attempts the other, and both streams close either way.
        for (String name : new String[]{"/keyboard_image.png", "/keyboard_image_land.png"}) {
            try (InputStream in = context.getAssets().open("background/" + themeNo + ".png");
                 OutputStream out = new FileOutputStream(dir + name)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The keyboard's language list: one row per ticked language. A tap makes it the keyboard's
     * language.
     */
    public static void setLangAdapter(final Context context) {
        // The adapter wraps langueges itself rather than a copy, so rows follow edits to that list
        // once the adapter is notified or rebuilt.
        mainAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, langueges) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                final String item = getItem(position);
                // Shows the name without its index, so "English.0" shows as "English". Using
                // lastIndexOf keeps names that contain dots intact.
                row.setText(item.substring(0, item.lastIndexOf('.')));
                row.setTextColor(Color.parseColor(tmpthemeTextColor[selectedThemeNo]));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number after the last dot becomes the current language, so "Hindi.4"
                        // gives 4. commit writes it synchronously before the keyboard is told to
                        // switch.
                        CurrentLang = Integer.parseInt(item.substring(item.lastIndexOf('.') + 1));
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("CurrLang", CurrentLang).commit();
                        ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
                    }
                });
                return row;
            }
        };
    }

    /**
     * The suggestion bar's words, three to a bar width, in the theme's key text colour.
     */
    public static ListAdapter setSuggestionAdapter(Context context, ArrayList<String> words, final int theme, final int width) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView word = (TextView) super.getView(position, convertView, parent);
                // Each cell is at least a third of the bar, for example 360 px of a 1080 px bar,
                // so about three words fill the visible strip.
                word.setMinWidth(width / 3);
                word.setTextColor(Color.parseColor(tmpthemeTextColor[theme]));
                return word;
            }
        };
    }

    /**
     * Words of SuggestionWords that start with word, ignoring case.
     */
    public static ArrayList<String> getSuggestion(String word) {
        ArrayList<String> found = new ArrayList<String>();
        // Case folding uses the default locale. An empty word matches every entry, and a null word
        // throws.
        String prefix = word.toLowerCase();
        // Iterates over a copy, so the loop does not walk SuggestionWords itself while that list
        // may change.
        for (String s : new ArrayList<String>(SuggestionWords)) {
            if (s.toLowerCase().startsWith(prefix)) {
                found.add(s);
            }
        }
        return found;
    }

    /**
     * The templates a new user starts with.
     */
    public static void ADDTempWordAsType() {
        // Appends without clearing, so a second call adds the five entries again.
        TemplatsArray.add("How are you?");
        TemplatsArray.add("I am on my way.");
        TemplatsArray.add("Call me when you are free.");
        TemplatsArray.add("Thank you!");
        TemplatsArray.add("Good morning");
    }
}
