/*
 * Runs a soft keyboard as an Android input method service: onStartInputView rebuilds the whole
 * input view through onCreateInputView, and onKey receives the code of each key pressed on kv.
 * Each code either edits text through the current InputConnection, commits a character, or swaps
 * in another keyboard XML chosen by Utils.CurrentLayout (mode 0–4) and Utils.CurrentLang (0–45).
 * Shift and caps form a small state machine in caps, capsonoffflg, newcapital and shiftonoffbtn,
 * and most swaps must reapply the theme's key icons afterwards. Panels for emoji, layout choice,
 * options, voice input and templates take the keyboard's place, with flags recording which one is
 * open. Typed words feed an asynchronous suggestion strip, and a shake puts back text saved at the
 * last run of deletes or the word a suggestion replaced.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalvetro.btskeyboard.adapter.EmojiAdapter;
import com.zalvetro.btskeyboard.adapter.EmojiHeartAdapter;
import com.zalvetro.btskeyboard.adapter.HorizontalAdapter;
import com.zalvetro.btskeyboard.adapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Three callback streams arrive on this one object and share its fields: keyboard actions
 * (kv.setOnKeyboardActionListener(this) in onCreateInputView), accelerometer events
 * (AccelerometerManager.startListening(this) in onStartInputView) and speech recognition events
 * (speech.setRecognitionListener(this) in addVoiceInput).
 */
public class SimpleIME extends InputMethodService implements OnKeyboardActionListener,
        AccelerometerListener, RecognitionListener {
    /**
     * Static and reassigned from the newly inflated view each time initArrayList runs, so it
     * refers to the frame of the latest input view; onKey checks its visibility to decide whether
     * typed characters also filter the template list.
     */
    static FrameLayout flTemplate;
    /**
     * Set to the running instance in the constructor; onTemplateItemClick reaches the input
     * connection through it rather than through this.
     */
    public static InputMethodService ims;
    /**
     * Tracks whether the template frame is showing: search_templates sets it, and the search
     * button, template saving, the emoji key and onTemplateItemClick clear it while hiding
     * flTemplate.
     */
    public static boolean isTempleteVisible;
    /**
     * playKeyClick calls kv.pressEvent only when this and Utils.isPreviewEnabled are both true.
     */
    static boolean tempPreviceDontShow = true;
    /**
     * Replaced with an empty list when the input view is built and when the template button is
     * pressed.
     */
    static ArrayList<String> tempTemplateList;
    /**
     * Set after a template is saved; the next ordinary character clears templateString and this
     * flag before it is handled.
     */
    static boolean templateAdded;
    /**
     * Text typed while the template frame is open. onKey appends each committed character and
     * delete drops the last one, and the template list is refiltered with the result each time. It
     * is emptied when a character is typed with the frame hidden, after a template is saved and
     * after one is chosen.
     */
    static String templateString = "";
    private RelativeLayout HeightLayout;
    ListView SelectedLanglist;
    RelativeLayout Text_options_pad;
    ImageView add1;
    ImageView add2;
    Button spareButton;
    Drawable deleteDrawable;
    Editor edit;
    Drawable enterDrawable;
    View inputView;
    LinearLayout headertext;
    LinearLayout hindLayout;
    HorizontalListView hlist;
    boolean isPopup;
    boolean isPopupOpen;
    boolean isTemplateOpen;
    /**
     * The keyboard most recently built. Many paths replace it, and a new instance appears only
     * once it is passed to kv.setKeyboard.
     */
    private MyKeyBoard keyboard;
    LinearLayout keyboardly;
    private MyKeyboardView kv;
    ListView listview;
    ListView lvTemplate;
    private AudioManager mAudioManager;
    /**
     * Created empty for each new input view; the navigation keys in onKey clear it.
     */
    private Map<Key, View> mMiniKeyboardCache;
    /**
     * vibrate uses it only when mKeypressVibrationDuration is zero or more.
     */
    private VibratorCompatWrapper mVibrator;
    LinearLayout mainMenu;
    private RelativeLayout optionMenus;
    SharedPreferences prefs;
    private ProgressBar progressBar;
    private RelativeLayout emojiContainer;
    private Intent recognizerIntent;

    private TextView returnedText;
    private RelativeLayout backgroundLayout;
    Drawable shiftOffDrawable;
    Drawable shiftOnDrawable;
    Drawable capsLockDrawable;
    Drawable spaceDrawable;
    TemplateAdapter templateAdapter;
    private RelativeLayout templateLayout;
    int emojiHeaderHeight;
    private ToggleButton toggleButton;
    View view_addText;
    /**
     * Filled by adderrmsg when the voice panel opens. getErrorText reads it by fixed positions, so
     * the order of the adds in adderrmsg is part of the error mapping.
     */
    public ArrayList<String> errorMessages = null;
    /**
     * onKey refreshes suggestions and turns a typed period into a one-shot capital only while this
     * is true; initilizeHeight sets it true for each new input view.
     */
    public boolean tmpShowSuggestion = true;

    EmojiHeartAdapter HeartAdapter = null;
    OnClickListener OnClickTheme = new OptionsToggleListener();
    ListView ResultList = null;
    /**
     * Attached to the suggestion strip by setHintString.
     */
    OnItemClickListener SuggectionItemClickEvent = new SuggestionClickListener();
    /**
     * True while shift-selection mode from key -2254 is on. It changes what keys -2259 and -2257
     * do, and the clipboard, space and delete keys of the editor panel turn it off and clear the
     * shift meta state.
     */
    boolean Toggle_selection = false;
    EmojiAdapter adapter = null;

    ArrayList<ImageButton> btnArray = new ArrayList<>();
    boolean capital = false;
    /**
     * Keyboard XML ids indexed by Utils.CurrentLang; this and every sibling array holds 46
     * entries, so language indexes run from 0 to 45. This one is layout mode 1 with the one-shot
     * shift on; capsOn3key below is the same mode with caps lock.
     */
    int[] caps3key = {R.xml.caps_eng_default_querty3key0, R.xml.caps_eng_default_querty3key1, R.xml.caps_eng_default_querty3key2, R.xml.caps_arabic_default_querty3key7, R.xml.caps_bulgarian_default_querty3key4, R.xml.caps_catalan_default_querty3key12, R.xml.caps_croatian_default_querty3key17, R.xml.caps_czech_default_querty3key41, R.xml.caps_danish_default_querty3key13, R.xml.caps_dutch_default_querty3key23, R.xml.caps_dutch1_default_querty3key43, R.xml.caps_french_default_querty3key16, R.xml.caps_finnish_default_querty3key29, R.xml.caps_german_default_querty3key14, R.xml.caps_german_default_querty3key14, R.xml.caps_greek_default_querty3key3, R.xml.caps_hebrew_default_querty3key9, R.xml.caps_hindi_default_querty3key8, R.xml.caps_hun_default_querty3key21, R.xml.caps_indonesian_default_querty3key18, R.xml.caps_italian_default_querty3key19, R.xml.caps_japanese_default_querty3key39, R.xml.caps_korean_default_querty3key11, R.xml.caps_korean1_default_querty3key45, R.xml.caps_lithu_default_querty3key20, R.xml.caps_malay_default_querty3key22, R.xml.caps_norwe_default_querty3key24, R.xml.caps_persian_default_querty3key34, R.xml.caps_polish_default_querty3key25, R.xml.caps_portug_default_querty3key26, R.xml.caps_roman_default_querty3key27, R.xml.caps_russian_default_querty3key5, R.xml.caps_serbian_default_querty3key33, R.xml.caps_spanish_default_querty3key15, R.xml.caps_slovak_default_querty3key28, R.xml.caps_swedish_default_querty3key30, R.xml.caps_tagalog_default_querty3key31, R.xml.caps_thai_default_querty3key35, R.xml.caps_turkish_default_querty3key37, R.xml.caps_turkishfkey_default_querty3key42, R.xml.caps_ukrai_default_querty3key32, R.xml.caps_urdu_default_querty3key6, R.xml.caps_viet_default_querty3key40, R.xml.caps_chai1_default_querty3key36, R.xml.caps_chai2_default_querty3key38, R.xml.caps_chai3_default_querty3key44};
    int[] capsOn3key = {R.xml.capson_eng_default_querty3key0, R.xml.capson_eng_default_querty3key1, R.xml.capson_eng_default_querty3key2, R.xml.capson_arabic_default_querty3key7, R.xml.capson_bulgarian_default_querty3key4, R.xml.capson_catalan_default_querty3key12, R.xml.capson_croatian_default_querty3key17, R.xml.capson_czech_default_querty3key41, R.xml.capson_danish_default_querty3key13, R.xml.capson_dutch_default_querty3key23, R.xml.capson_dutch1_default_querty3key43, R.xml.capson_french_default_querty3key16, R.xml.capson_finnish_default_querty3key29, R.xml.capson_german_default_querty3key14, R.xml.capson_german_default_querty3key14, R.xml.capson_greek_default_querty3key3, R.xml.capson_hebrew_default_querty3key9, R.xml.capson_hindi_default_querty3key8, R.xml.capson_hun_default_querty3key21, R.xml.capson_indonesian_default_querty3key18, R.xml.capson_italian_default_querty3key19, R.xml.capson_japanese_default_querty3key39, R.xml.capson_korean_default_querty3key11, R.xml.capson_korean1_default_querty3key45, R.xml.capson_lithu_default_querty3key20, R.xml.capson_malay_default_querty3key22, R.xml.capson_norwe_default_querty3key24, R.xml.capson_persian_default_querty3key34, R.xml.capson_polish_default_querty3key25, R.xml.capson_portug_default_querty3key26, R.xml.capson_roman_default_querty3key27, R.xml.capson_russian_default_querty3key5, R.xml.capson_serbian_default_querty3key33, R.xml.capson_spanish_default_querty3key15, R.xml.capson_slovak_default_querty3key28, R.xml.capson_swedish_default_querty3key30, R.xml.capson_tagalog_default_querty3key31, R.xml.capson_thai_default_querty3key35, R.xml.capson_turkish_default_querty3key37, R.xml.capson_turkishfkey_default_querty3key42, R.xml.capson_ukrai_default_querty3key32, R.xml.capson_urdu_default_querty3key6, R.xml.capson_viet_default_querty3key40, R.xml.capson_chai1_default_querty3key36, R.xml.capson_chai2_default_querty3key38, R.xml.capson_chai3_default_querty3key44};
    /**
     * Caps-lock layouts for mode 0, loaded by CapsOn when Utils.CurrentLayout is 0.
     */
    int[] capsOnquerty = {R.xml.capson_eng_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16, R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    /**
     * One-shot shift layouts for modes 2, 3 and 4 (this and the next two arrays). Each differs
     * from capsquerty only at index 0; every other language index loads the same XML as mode 0.
     */
    int[] capslayout3 = {R.xml.caps_eng_gap_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44};
    int[] capslayout4 = {R.xml.caps_eng_left_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44};
    int[] capslayout5 = {R.xml.caps_eng_right_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44};
    /**
     * Caps-lock layouts for modes 2, 3 and 4 (this and the next two arrays), again matching
     * capsOnquerty at every index but 0.
     */
    int[] capsonlayout3 = {R.xml.capson_eng_gap_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16, R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    int[] capsonlayout4 = {R.xml.capson_eng_left_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16, R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    int[] capsonlayout5 = {R.xml.capson_eng_right_default_querty0, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2, R.xml.capson_arabic_default_querty7, R.xml.capson_bulgarian_default_querty4, R.xml.capson_catalan_default_querty12, R.xml.capson_croatian_default_querty17, R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16, R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, R.xml.capson_german_default_querty14, R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9, R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, R.xml.capson_japanese_default_querty39, R.xml.capson_korean_default_querty11, R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22, R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25, R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27, R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33, R.xml.capson_spanish_default_querty15, R.xml.capson_slovak_default_querty28, R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35, R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32, R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44};
    /**
     * False only while a one-shot capital is pending: the next uppercase letter sets it true and
     * posts the SHIFT that turns the shift layout off. It is true whenever no such revert should
     * happen, including under caps lock.
     */
    boolean capsonoffflg = false;
    /**
     * One-shot shift layouts for mode 0, chosen by SelectQuertyShiftOn.
     */
    int[] capsquerty = {R.xml.caps_eng_default_querty0, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, R.xml.caps_arabic_default_querty7, R.xml.caps_bulgarian_default_querty4, R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, R.xml.caps_german_default_querty14, R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22, R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25, R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27, R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, R.xml.caps_spanish_default_querty15, R.xml.caps_slovak_default_querty28, R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44};
    /**
     * True while a symbol or number keyboard is showing; it stops a deleted letter from changing
     * shift state. The keys that return to letters (-2830, -2831), langlist and onCreateInputView
     * clear it.
     */
    boolean checkflg = false;
    /**
     * Unshifted layouts for mode 1, loaded by SelectQuertyShiftOff, SelectQuery and key -2830.
     */
    int[] default3keyquerty = {R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2, R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12, R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41, R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23, R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16, R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14, R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3, R.xml.hebrew_default_querty3key9, R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21, R.xml.indonesian_default_querty3key18, R.xml.italian_default_querty3key19, R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11, R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20, R.xml.malay_default_querty3key22, R.xml.norwe_default_querty3key24, R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25, R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27, R.xml.russian_default_querty3key5, R.xml.serbian_default_querty3key33, R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28, R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31, R.xml.thai_default_querty3key35, R.xml.turkish_default_querty3key37, R.xml.turkishfkey_default_querty3key42, R.xml.ukrai_default_querty3key32, R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40, R.xml.chai1_default_querty3key36, R.xml.chai2_default_querty3key38, R.xml.chai3_default_querty3key44};
    /**
     * Unshifted layouts for mode 0, also the ones onCreateInputView starts with when the stored
     * mode is 0.
     */
    int[] defaultquerty = {R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44};
    /**
     * True while the editor keyboard from EditButtonListener is showing; the paths that close
     * panels rebuild the letters with SelectQuery when it is set.
     */
    boolean editorisOpen = false;
    /**
     * One toggle shared by the emoji key (-5000) and LayoutButtonListener: while it is true,
     * pressing either closes whichever of the two panels is showing and brings kv back.
     */
    boolean emojiclick = false;
    GridView emojigrid = null;
    /**
     * Rebuilt by addtoemojis with 49 drawable ids each time the input view is created.
     */
    ArrayList<Integer> emojis = new ArrayList<>();
    /**
     * The strings shown by the current emoji grid; each tab replaces the list before filling it.
     */
    ArrayList<String> icons = new ArrayList<>();
    /**
     * Pixel height passed to every MyKeyBoard built here; it is 0 until initilizeHeight runs in
     * onCreateInputView.
     */
    int keyboardHeight = 0;
    /**
     * Unshifted layouts for modes 2, 3 and 4 (this and the next two arrays). As with the caps
     * arrays, only index 0 differs from defaultquerty.
     */
    int[] layout3simple = {R.xml.eng_gap_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44};
    int[] layout4simple = {R.xml.eng_left_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44};
    int[] layout5simple = {R.xml.eng_right_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44};
    /**
     * True while caps lock is on, set by key -978903 and by SHIFT when auto-caps is off. When it
     * is set, -2830, -2831 and langlist restore the lock layout, and the auto-caps adjustments
     * after Enter and after deleting a letter are skipped.
     */
    boolean newcapital = false;
    /**
     * Starts null. myAsyncTask fills it with suggestions, and SuggestionClickListener looks in it
     * for the "Touch to add" marker.
     */
    ArrayList<String> result = null;
    /**
     * Theme number 0–8 from the "theme_no" preference, passed to the suggestion adapter.
     */
    int selectedTheme = 0;
    /**
     * True while a panel covers kv (options menu, voice input, emoji grid or layout chooser).
     * OptionsToggleListener uses it to choose between closing that panel and opening the options
     * menu, and every onKey call clears it.
     */
    boolean setClick = false;
    /**
     * The text onShake puts back: either the whole text before the cursor at the first delete of a
     * run, or the typed word a suggestion replaced. While it is empty a shake does nothing.
     */
    String shakeWord = "";
    /**
     * Set at the first delete of a run so later deletes keep the first snapshot; any ordinary
     * character clears it, which starts a new run.
     */
    boolean shakeventflg = false;
    /**
     * Lock toggle that SHIFT uses when auto-caps (Utils.isCapsOn) is off: true means the lock
     * layout from CapsOn is showing.
     */
    boolean shiftonoffbtn = false;
    /**
     * The word that ends at the cursor, rebuilt by showhintnewkeyboard; suggestions are fetched
     * for it and a chosen suggestion replaces it.
     */
    String word = "";
    /**
     * Tells onShake that shakeWord holds a whole-text snapshot taken at a delete, so it is
     * committed as it is instead of replacing only the last word.
     */
    boolean wordscomesfromdelete = false;
    /**
     * True when letters are committed in uppercase; onKey uppercases letters from it whichever
     * layout is showing.
     */
    private boolean caps = false;
    private int[] deleteKeys;
    private int[] enterKeys;
    /**
     * At -1 vibrate uses haptic feedback on kv; a value of zero or more would be passed to
     * mVibrator.vibrate instead.
     */
    private long mKeypressVibrationDuration = -1;
    private boolean recordflg = false;
    /**
     * Selected-tab backgrounds for theme 0, one per emoji tab. setTabBg picks resid to resid8 by
     * theme and the entry by tab tag, and the selector arrays below give the unselected versions
     * in the same order.
     */
    private int[] resid = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0};
    private int[] resid1 = {R.drawable.emoji_presedtheme1, R.drawable.flower_presed1, R.drawable.bell_presed1, R.drawable.car_presed1, R.drawable.sign_presed1};
    private int[] resid2 = {R.drawable.emoji_presedtheme2, R.drawable.flower_presed2, R.drawable.bell_presed2, R.drawable.car_presed2, R.drawable.sign_presed2};
    private int[] resid3 = {R.drawable.emoji_presedtheme3, R.drawable.flower_presed3, R.drawable.bell_presed3, R.drawable.car_presed3, R.drawable.sign_presed3};
    private int[] resid4 = {R.drawable.emoji_presedtheme4, R.drawable.flower_presed4, R.drawable.bell_presed4, R.drawable.car_presed4, R.drawable.sign_presed4};
    private int[] resid5 = {R.drawable.emoji_presedtheme5, R.drawable.flower_presed5, R.drawable.bell_presed5, R.drawable.car_presed5, R.drawable.sign_presed5};
    private int[] resid6 = {R.drawable.emoji_presedtheme6, R.drawable.flower_presed6, R.drawable.bell_presed6, R.drawable.car_presed6, R.drawable.sign_presed6};
    private int[] resid7 = {R.drawable.emoji_presedtheme7, R.drawable.flower_presed7, R.drawable.bell_presed7, R.drawable.car_presed7, R.drawable.sign_presed7};
    private int[] resid8 = {R.drawable.emoji_presedtheme8, R.drawable.flower_presed8, R.drawable.bell_presed8, R.drawable.car_presed8, R.drawable.sign_presed8};
    private int[] selector = {R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0, R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0};
    private int[] selector1 = {R.drawable.emoji_unpresedtheme1, R.drawable.flower_unpresed1, R.drawable.bell_unpresed1, R.drawable.car_unpresed1, R.drawable.sign_unpresed1};
    private int[] selector2 = {R.drawable.emoji_unpresedtheme2, R.drawable.flower_unpresed2, R.drawable.bell_unpresed2, R.drawable.car_unpresed2, R.drawable.sign_unpresed2};
    private int[] selector3 = {R.drawable.emoji_unpresedtheme3, R.drawable.flower_unpresed3, R.drawable.bell_unpresed3, R.drawable.car_unpresed3, R.drawable.sign_unpresed3};
    private int[] selector4 = {R.drawable.emoji_unpresedtheme4, R.drawable.flower_unpresed4, R.drawable.bell_unpresed4, R.drawable.car_unpresed4, R.drawable.sign_unpresed4};
    private int[] selector5 = {R.drawable.emoji_unpresedtheme5, R.drawable.flower_unpresed5, R.drawable.bell_unpresed5, R.drawable.car_unpresed5, R.drawable.sign_unpresed5};
    private int[] selector6 = {R.drawable.emoji_unpresedtheme6, R.drawable.flower_unpresed6, R.drawable.bell_unpresed6, R.drawable.car_unpresed6, R.drawable.sign_unpresed6};
    private int[] selector7 = {R.drawable.emoji_unpresedtheme7, R.drawable.flower_unpresed7, R.drawable.bell_unpresed7, R.drawable.car_unpresed7, R.drawable.sign_unpresed7};
    private int[] selector8 = {R.drawable.emoji_unpresedtheme8, R.drawable.flower_unpresed8, R.drawable.bell_unpresed8, R.drawable.car_unpresed8, R.drawable.sign_unpresed8};
    /**
     * Per-theme drawables indexed by theme number 0–8; onCreateInputView loads one entry from each
     * array. All nine entries here are the same drawable, as in the delete and enter arrays, so
     * only spaceKeys varies with the theme.
     */
    private int[] shiftOffKeys = new int[]{R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift, R.drawable.btn_shift};
    private int[] shiftOnKeys = new int[]{R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off, R.drawable.btn_shift_off};
    private int[] capsLockKeys = new int[]{R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on, R.drawable.btn_shift_on};
    private int[] spaceKeys;
    /**
     * Created anew each time the voice panel opens.
     */
    private SpeechRecognizer speech = null;

    /**
     * Fetches suggestions for `word`, as it stands when the task is made, off the main thread.
     * `result` is a field also changed on the main thread.
     */
    class myAsyncTask extends AsyncTask<Void, Void, Void> {
        final String typed = word;

        /**
         * Orders suggestions without regard to case, e.g. ["beta", "Alpha", "alpha2"] sorts to
         * ["Alpha", "alpha2", "beta"].
         */
        class CaseInsensitiveComparator implements Comparator<String> {
            public int compare(String strA, String strB) {
                return strA.compareToIgnoreCase(strB);
            }
        }

        /**
         * With an empty typed word, or when getSuggestion throws, result keeps the list from the
         * previous run.
         */
        protected Void doInBackground(Void... params) {
            try {
                if (!typed.equals("")) {
                    result = Utils.getSuggestion(typed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after the lookup. It tests the current word rather than typed,
         * so a word emptied in the meantime shows one blank item. A non-empty result is sorted and
         * shown; an empty one is replaced by the two-item list [word, "Touch to add"], which
         * SuggestionClickListener treats as an offer to save word.
         */
        protected void onPostExecute(Void result) {
            if (word.equals("")) {
                ArrayList<String> tmp = new ArrayList<>();
                tmp.add("");
                hlist.setAdapter(Utils.setSuggestionAdapter(getApplicationContext(), tmp, selectedTheme, hlist.getWidth()));
            } else if (SimpleIME.this.result.size() >= 1) {
                Collections.sort(SimpleIME.this.result, new CaseInsensitiveComparator());
                hlist.setAdapter(Utils.setSuggestionAdapter(getApplicationContext(), SimpleIME.this.result, selectedTheme, hlist.getWidth()));
            } else if (SimpleIME.this.result.size() <= 0) {
                SimpleIME.this.result = new ArrayList<>();
                SimpleIME.this.result.add(word);
                SimpleIME.this.result.add("Touch to add");
                hlist.setAdapter(Utils.setSuggestionAdapter(getApplicationContext(), SimpleIME.this.result, selectedTheme, hlist.getWidth()));
            }
            super.onPostExecute(result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * The three arrays filled here have nine entries each, one per theme 0–8. ims is published as
     * soon as the service object exists.
     */
    public SimpleIME() {
        deleteKeys = new int[]{R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back, R.drawable.btn_back};
        enterKeys = new int[]{R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter, R.drawable.btn_enter};
        spaceKeys = new int[]{R.drawable.btn_space, R.drawable.btn_space1, R.drawable.btn_space2, R.drawable.btn_space3, R.drawable.btn_space4, R.drawable.btn_space5, R.drawable.btn_space6, R.drawable.btn_space7, R.drawable.btn_space8};
        ims = this;
    }

    /**
     * Builds the unshifted letters for the current mode and language, shows them on kv and gives
     * the special keys the shift-off icons through commonkeyTask. A CurrentLayout outside 0–4
     * builds nothing new, but icons are still reapplied to the existing keyboard.
     */
    private void SelectQuertyShiftOff() {
        if (Utils.CurrentLayout == 0) {
            this.keyboard = new MyKeyBoard(this, this.defaultquerty[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 1) {
            this.keyboard = new MyKeyBoard(this, this.default3keyquerty[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 2) {
            this.keyboard = new MyKeyBoard(this, this.layout3simple[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 3) {
            this.keyboard = new MyKeyBoard(this, this.layout4simple[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 4) {
            this.keyboard = new MyKeyBoard(this, this.layout5simple[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        commonkeyTask();
        this.kv.invalidateAllKeys();
    }

    /**
     * One-shot shift layout. Its shift icon is shiftOnDrawable, while locked caps in CapsOn use
     * capsLockDrawable.
     */
    private void SelectQuertyShiftOn() {
        if (Utils.CurrentLayout == 0) {
            this.keyboard = new MyKeyBoard(this, this.capsquerty[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 1) {
            this.keyboard = new MyKeyBoard(this, this.caps3key[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 2) {
            this.keyboard = new MyKeyBoard(this, this.capslayout3[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 3) {
            this.keyboard = new MyKeyBoard(this, this.capslayout4[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 4) {
            this.keyboard = new MyKeyBoard(this, this.capslayout5[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        // The loop works on whatever keyboard the field holds, including the previous one if
        // CurrentLayout matched no branch.
        for (Key k : this.keyboard.getKeys()) {
            // -978903 and shift both get the shift icon, and delete and -2264 both get delete.
            switch (k.codes[0]) {
                case -978903:
                    k.icon = this.shiftOnDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = this.enterDrawable;
                    break;
                case -2264:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = this.shiftOnDrawable;
                    break;
                case 32:
                    k.icon = this.spaceDrawable;
                    break;
                default:
                    break;
            }
        }
        this.kv.invalidateAllKeys();
    }

    /**
     * Builds the unshifted letters for the current mode and language but neither hands them to kv
     * nor reapplies icons; each caller does what it needs. onCreateInputView calls it before any
     * view exists, which is why it must not touch kv.
     */
    private void SelectQuery() {
        if (Utils.CurrentLayout == 0) {
            this.keyboard = new MyKeyBoard(this, this.defaultquerty[Utils.CurrentLang], this.keyboardHeight, 0);
        } else if (Utils.CurrentLayout == 1) {
            this.keyboard = new MyKeyBoard(this, this.default3keyquerty[Utils.CurrentLang], this.keyboardHeight, 0);
        } else if (Utils.CurrentLayout == 2) {
            this.keyboard = new MyKeyBoard(this, this.layout3simple[Utils.CurrentLang], this.keyboardHeight, 0);
        } else if (Utils.CurrentLayout == 3) {
            this.keyboard = new MyKeyBoard(this, this.layout4simple[Utils.CurrentLang], this.keyboardHeight, 0);
        } else if (Utils.CurrentLayout == 4) {
            this.keyboard = new MyKeyBoard(this, this.layout5simple[Utils.CurrentLang], this.keyboardHeight, 0);
        }
    }

    /**
     * Replaces emojis with a new list of 49 drawable ids in order, so index i holds emoji_(i+1),
     * e.g. index 0 is emoji_001.
     */
    public void addtoemojis() {
        this.emojis = new ArrayList<>();
        this.emojis.add(Integer.valueOf(R.drawable.emoji_001));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_002));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_003));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_004));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_005));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_006));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_007));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_008));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_009));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_010));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_011));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_012));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_013));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_014));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_015));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_016));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_017));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_018));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_019));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_020));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_021));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_022));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_023));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_024));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_025));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_026));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_027));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_028));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_029));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_030));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_031));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_032));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_033));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_034));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_035));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_036));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_037));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_038));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_039));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_040));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_041));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_042));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_043));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_044));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_045));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_046));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_047));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_048));
        this.emojis.add(Integer.valueOf(R.drawable.emoji_049));
    }

    /**
     * Fills optionMenus with a three-column grid of layout numbers, with kv's current height. The
     * offer depends on the language: index 0 gets "1" to "5", the fourteen indexes tested below
     * get only "1", and every other language gets "1" and "2". gridLayoutClick maps grid positions
     * 0–4 to SetKeyBoardLayout1–5.
     */
    private void addLayout() {
        this.optionMenus.removeAllViews();
        LinearLayout ly = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 0, 10, 15);
        ly.setGravity(Gravity.CENTER);
        ly.setBackgroundResource(R.drawable.popup_box_bg);
        ly.setLayoutParams(params);
        GridView gridLay = new GridView(getApplicationContext());
        gridLay.setNumColumns(3);
        gridLay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridLay.setVerticalSpacing(15);
        ArrayList<String> layoutNumbers = new ArrayList<>();
        if (Utils.CurrentLang == 0) {
            layoutNumbers.add("1");
            layoutNumbers.add("2");
            layoutNumbers.add("3");
            layoutNumbers.add("4");
            layoutNumbers.add("5");
        } else if (Utils.CurrentLang == 3 || Utils.CurrentLang == 13 || Utils.CurrentLang == 17 || Utils.CurrentLang == 21 || Utils.CurrentLang == 22 || Utils.CurrentLang == 23 || Utils.CurrentLang == 27 || Utils.CurrentLang == 32 || Utils.CurrentLang == 37 || Utils.CurrentLang == 41 || Utils.CurrentLang == 42 || Utils.CurrentLang == 43 || Utils.CurrentLang == 44 || Utils.CurrentLang == 45) {
            layoutNumbers.add("1");
        } else {
            layoutNumbers.add("1");
            layoutNumbers.add("2");
        }
        gridLay.setAdapter(new HorizontalAdapter(getApplicationContext(), layoutNumbers));
        ly.addView(gridLay);
        ly.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // getHeight returns the last laid-out height, so the chooser covers the area kv used;
        // before kv has been laid out it would be 0.
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(ly);
    }

    /**
     * Builds the voice panel in optionMenus and a new SpeechRecognizer with this as its listener.
     * The intent asks for at most three results with the web-search language model and an English
     * language preference. Listening starts only when the toggle is checked, through
     * SpeechToggleListener.
     */
    private void addVoiceInput() {
        this.optionMenus.removeAllViews();
        LinearLayout ly = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 0, 10, 15);
        ly.setGravity(Gravity.CENTER);
        ly.setWeightSum(2.0f);
        ly.setLayoutParams(params);
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.setBackgroundResource(R.drawable.popup_box_bg);
        View view = getLayoutInflater().inflate(R.layout.voice_input_layout, null);
        this.toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton1);
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        this.toggleButton.setOnCheckedChangeListener(new SpeechToggleListener());
        this.returnedText = (TextView) view.findViewById(R.id.speacktext);
        // The text colour follows the current theme through Utils.selectedThemeNo, which
        // onCreateInputView sets.
        this.returnedText.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        this.returnedText.setShadowLayer(5.0f, 0.0f, 0.0f, Color.BLACK);
        this.returnedText.setGravity(Gravity.CENTER);
        this.returnedText.setTextSize(20.0f);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.speech = SpeechRecognizer.createSpeechRecognizer(this);
        this.speech.setRecognitionListener(this);
        this.recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        this.recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
        // errorMessages must exist before onError runs, because getErrorText reads it by index.
        adderrmsg();
        ly.addView(view);
        ly.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        this.optionMenus.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight()));
        this.optionMenus.setBackgroundDrawable(null);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.addView(ly);
    }

    /**
     * Positions 0–9 matter: getErrorText maps each recognizer error code to one position, and
     * position 9 is the fallback for unknown codes.
     */
    private void adderrmsg() {
        this.errorMessages = new ArrayList<>();
        this.errorMessages.add("Audio recording error");
        this.errorMessages.add("Couldn't Connect");
        this.errorMessages.add("Insufficient permissions");
        this.errorMessages.add("Network error");
        this.errorMessages.add("Network timeout");
        this.errorMessages.add("No match");
        this.errorMessages.add("Service busy");
        this.errorMessages.add("server not responding");
        this.errorMessages.add("No speech input");
        this.errorMessages.add("Please !Try Again");
    }

    /**
     * Replaces the keyboard area with the options menu inflated from keyboard_edit_layout and
     * wires its six buttons. The emoji grid, language panel and text-options pad are removed first
     * so only the menu shows, and one params object gives both optionMenus and keyboardly kv's
     * height.
     */
    private void addoptionLayout() {
        this.kv.setVisibility(View.GONE);
        if (this.Text_options_pad.getVisibility() == View.VISIBLE) {
            this.Text_options_pad.setVisibility(View.GONE);
        }
        this.Text_options_pad.removeAllViews();
        if (this.keyboardly.getVisibility() == View.VISIBLE) {
            this.keyboardly.setVisibility(View.GONE);
        }
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.optionMenus.setVisibility(View.VISIBLE);
        this.optionMenus.removeAllViews();
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight());
        this.optionMenus.setLayoutParams(rllp);
        this.keyboardly.setLayoutParams(rllp);
        this.optionMenus.setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.keyboard_edit_layout, null, false);
        this.optionMenus.addView(view);
        view.findViewById(R.id.themeButton).setOnClickListener(new ThemeButtonListener());
        view.findViewById(R.id.languageButton).setOnClickListener(new LanguageButtonListener());
        view.findViewById(R.id.fontButton).setOnClickListener(new FontButtonListener());
        view.findViewById(R.id.settingButton).setOnClickListener(new SettingButtonListener());
        view.findViewById(R.id.editButton).setOnClickListener(new EditButtonListener());
        view.findViewById(R.id.layoutButton).setOnClickListener(new LayoutButtonListener());
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jellyanim);
        // Any exception while building the banner image views is printed and the menu still opens.
        try {
            RelativeLayout tmpLay = new RelativeLayout(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            tmpLay.setGravity(Gravity.CENTER);
            tmpLay.setLayoutParams(params);
            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.keypad_banner), (int) getResources().getDimension(R.dimen.keypad_banner));
            this.add1 = new ImageView(getApplicationContext());
            this.add1.setLayoutParams(bannerParams);
            this.add1.setScaleType(ScaleType.FIT_XY);
            tmpLay.addView(this.add1);
            RelativeLayout tmpLay1 = new RelativeLayout(getApplicationContext());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            tmpLay1.setGravity(Gravity.CENTER);
            tmpLay1.setLayoutParams(params1);
            this.add2 = new ImageView(getApplicationContext());
            this.add2.setLayoutParams(params);
            this.add2.setScaleType(ScaleType.FIT_XY);
            tmpLay1.addView(this.add2);
            tmpLay.addView(tmpLay1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        this.isPopupOpen = true;
    }


    /**
     * Wires the emoji header for theme setIndex: each tab refills the grid from its EmojiUtils
     * array and marks itself selected through setTabBg, the delete tab removes one character or
     * emoji, and btn_emoji toggles the whole panel through onKey(-5000). setIndex must match the
     * theme so setTabBg picks that theme's tab drawables.
     */
    private void allkeyboardclickEvent(final int setIndex) {
        this.inputView.findViewById(R.id.btn_emoji).setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Tab 0 is marked before onKey(-5000), which opens the panel on the people grid.
                // caps is cleared after the call whichever way the toggle went.
                SimpleIME.this.setTabBg(0, setIndex);
                SimpleIME.this.onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                SimpleIME.this.caps = false;
            }
        });
        this.inputView.findViewById(R.id.emojis_tab_1_delete).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.deleteemoji();
            }
        });
        this.inputView.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.getFlower();
                // The tag from the layout must be a digit string from 0 to 4; it indexes the
                // five-entry tab drawable arrays, and any other tag throws.
                SimpleIME.this.setTabBg(Integer.parseInt((String) v.getTag()), setIndex);
            }
        });
        this.inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.getcar();
                SimpleIME.this.setTabBg(Integer.parseInt((String) v.getTag()), setIndex);
            }
        });
        this.inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.getSymbols();
                SimpleIME.this.setTabBg(Integer.parseInt((String) v.getTag()), setIndex);
            }
        });
        this.inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.getBell();
                SimpleIME.this.setTabBg(Integer.parseInt((String) v.getTag()), setIndex);
            }
        });
        // initEmojiAdapter only builds the grid, so it is attached to emojiContainer here after
        // the old one is removed.
        this.inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.icons = new ArrayList<>();
                SimpleIME.this.emojiContainer.removeView(SimpleIME.this.emojigrid);
                SimpleIME.this.setTabBg(Integer.parseInt((String) v.getTag()), setIndex);
                SimpleIME.this.initEmojiAdapter();
                SimpleIME.this.emojigrid.setVisibility(View.VISIBLE);
                SimpleIME.this.emojiContainer.addView(SimpleIME.this.emojigrid);
            }
        });
    }


    /**
     * Any failure, including a missing package, returns false.
     */
    private boolean checkPackageExist(String pkg) {
        try {
            getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the current keyboard's special keys the theme icons for the unshifted state: -978903
     * and shift get shiftOffDrawable, both delete codes deleteDrawable, done enterDrawable and
     * space spaceDrawable. Paths that build a letter, symbol or number keyboard call it before
     * redrawing, since otherwise the keys keep the icons the new keyboard was built with.
     */
    private void commonkeyTask() {
        for (Key k : this.keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = this.shiftOffDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = this.enterDrawable;
                    break;
                case -2264:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = this.shiftOffDrawable;
                    break;
                case 32:
                    k.icon = this.spaceDrawable;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A letter or control character is one unit. Anything else is removed as two units when it
     * ends a surrogate pair (an emoji), else as one. An empty field throws on charAt(0) and
     * nothing happens.
     */
    private void deleteemoji() {
        try {
            char ch = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(ch) || Character.isISOControl(ch)) {
                getCurrentInputConnection().deleteSurroundingText(1, 0);
            } else if (Character.isHighSurrogate(getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0))) {
                getCurrentInputConnection().deleteSurroundingText(2, 0);
            } else {
                getCurrentInputConnection().deleteSurroundingText(1, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the grid with a new 8-column GridView of the first 120 bell entries (15 full rows),
     * sized to kv's height minus the emoji header. The old grid is removed first so the container
     * does not keep it, and EmojiUtils.bellEmoji must hold at least 120 entries.
     */
    private void getBell() {
        this.icons = new ArrayList<>();
        this.emojiContainer.removeView(this.emojigrid);
        for (int i = 0; i < 120; i++) {
            this.icons.add(EmojiUtils.bellEmoji[i]);
        }
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight() - this.emojiHeaderHeight));
        // The adapter's type argument differs per tab: 0 people, 1 flower, 2 bell, 3 car, 4
        // symbol.
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 2);
        this.emojigrid.setAdapter(this.adapter);
        this.emojiContainer.addView(this.emojigrid);
    }

    /**
     * Same as getBell with the first 110 flower entries: 14 rows, the last holding 6.
     */
    private void getFlower() {
        this.icons = new ArrayList<>();
        this.emojiContainer.removeView(this.emojigrid);
        for (int i = 0; i < 110; i++) {
            this.icons.add(EmojiUtils.flowerEmoji[i]);
        }
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight() - this.emojiHeaderHeight));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 1);
        this.emojigrid.setAdapter(this.adapter);
        this.emojiContainer.addView(this.emojigrid);
    }

    /**
     * Same as getBell with the first 72 symbol entries, 9 full rows.
     */
    private void getSymbols() {
        this.icons = new ArrayList<>();
        this.emojiContainer.removeView(this.emojigrid);
        for (int i = 0; i < 72; i++) {
            this.icons.add(EmojiUtils.symbolEmoji[i]);
        }
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight() - this.emojiHeaderHeight));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 4);
        this.emojigrid.setAdapter(this.adapter);
        this.emojiContainer.addView(this.emojigrid);
    }

    /**
     * Same as getBell with the first 70 car entries: 9 rows, the last holding 6.
     */
    private void getcar() {
        this.icons = new ArrayList<>();
        this.emojiContainer.removeView(this.emojigrid);
        for (int i = 0; i < 70; i++) {
            this.icons.add(EmojiUtils.carEmoji[i]);
        }
        this.emojigrid = new GridView(this);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight() - this.emojiHeaderHeight));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 3);
        this.emojigrid.setAdapter(this.adapter);
        this.emojiContainer.addView(this.emojigrid);
    }

    /**
     * Looks up the shared views in the new inputView and attaches the handlers for the top bar:
     * close, the two layout buttons, options, search, voice, the template list and template
     * saving. It runs inside onCreateInputView, so the handlers are rebuilt with each new view and
     * capture its fields afresh.
     */
    private void initArrayList(View v) {
        setHintString();
        flTemplate = (FrameLayout) inputView.findViewById(R.id.fl_template);
        templateLayout = (RelativeLayout) this.inputView.findViewById(R.id.templateLayout);
        optionMenus = (RelativeLayout) this.inputView.findViewById(R.id.customMenulay);
        Text_options_pad = (RelativeLayout) this.inputView.findViewById(R.id.customText_option_pad);
        // Hides the keyboard and tears down related state: templateAdded is cleared, an open
        // SearchActivity is finished, shake listening stops and the shake snapshot is dropped, so
        // a later shake cannot put back old text.
        this.inputView.findViewById(R.id.closeImeButton).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.requestHideSelf(0);
                templateAdded = false;
                SimpleIME.this.kv.closing();
                if (SearchActivity.SearchAct != null) {
                    SearchActivity.SearchAct.finish();
                }

                if (AccelerometerManager.isListening()) {
                    AccelerometerManager.stopListening();
                }
                SimpleIME.this.shakeWord = "";
            }
        });
        this.inputView.findViewById(R.id.setKeyboardLay1Btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.SetKeyBoardLayout1();
            }
        });
        this.inputView.findViewById(R.id.setKeyboardLay2Btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SimpleIME.this.SetKeyBoardLayout2();
            }
        });
        this.inputView.findViewById(R.id.btnTheme).setOnClickListener(OnClickTheme);
        this.btnArray = new ArrayList<>();
        this.btnArray.add((ImageButton) v.findViewById(R.id.emojis_tab_1_people));
        this.btnArray.add((ImageButton) v.findViewById(R.id.emojis_tab_1_flower));
        this.btnArray.add((ImageButton) v.findViewById(R.id.emojis_tab_1_bell));
        this.btnArray.add((ImageButton) v.findViewById(R.id.emojis_tab_1_car));
        this.btnArray.add((ImageButton) v.findViewById(R.id.emojis_tab_1_symbol));
        this.mVibrator = VibratorCompatWrapper.getInstance(this);
        this.mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.mainMenu = (LinearLayout) this.inputView.findViewById(R.id.mainMenuLay);
        // Hides the template frame and starts SearchActivity in a new, cleared task unless
        // Utils.isSearchOpen says it is already open.
        this.inputView.findViewById(R.id.btn_Search).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                tempPreviceDontShow = true;
                flTemplate.setVisibility(View.GONE);
                isTempleteVisible = false;
                isPopupOpen = false;
                if (!Utils.isSearchOpen) {
                    Intent searchintent = new Intent(getApplicationContext(), SearchActivity.class);
                    searchintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    searchintent.putExtra("fontflg", true);
                    startActivity(searchintent);
                }
            }
        });
        this.inputView.findViewById(R.id.btn_voice).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The voice panel takes the keyboard's place, as the layout chooser does; the
                // options button brings the keyboard back.
                SimpleIME.this.setClick = true;
                SimpleIME.this.addVoiceInput();
                SimpleIME.this.kv.setVisibility(View.GONE);
            }
        });
        // Saves templateString as a template: it is appended to Utils.TemplatsArray and the whole
        // list is written to the "templates" preference as a string set with a synchronous commit.
        // The set drops duplicates and order while TemplatsArray keeps both, so the stored and
        // in-memory lists can differ. A space is committed after saving.
        this.inputView.findViewById(R.id.addTemplate).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only one leading space is removed, e.g. "  hi" becomes " hi".
                if (templateString.startsWith(" ")) {
                    templateString = templateString.substring(1, templateString.length());
                }
                edit = prefs.edit();
                HashSet<String> set = new HashSet<>();
                Utils.TemplatsArray.add(templateString);
                templateString = "";
                templateAdded = true;
                tempPreviceDontShow = true;
                SimpleIME.this.templateLayout.setVisibility(View.GONE);
                SimpleIME.this.flTemplate.setVisibility(View.GONE);
                SimpleIME.isTempleteVisible = false;
                SimpleIME.this.lvTemplate.setVisibility(View.VISIBLE);
                set.addAll(Utils.TemplatsArray);
                edit.putStringSet("templates", set);
                edit.commit();
                templateAdapter = new TemplateAdapter(getApplicationContext(), Utils.TemplatsArray);
                SimpleIME.this.lvTemplate.setAdapter(templateAdapter);
                SimpleIME.this.lvTemplate.setTextFilterEnabled(true);
                SimpleIME.this.getCurrentInputConnection().commitText(" ", 1);
                Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
            }
        });
        // Opens the template frame over the letters: the language panel, emoji views and options
        // menu are removed or hidden and the flags reset, then search_templates shows the frame
        // and refills lvTemplate. Typing afterwards filters the list through templateString in
        // onKey.
        this.inputView.findViewById(R.id.btn_template).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                tempTemplateList = new ArrayList<>();
                tempPreviceDontShow = true;
                setClick = false;
                isPopupOpen = false;
                templateAdded = false;
                if (keyboardly.getVisibility() == View.VISIBLE) {
                    keyboardly.setVisibility(View.GONE);
                }
                emojiContainer.removeView(emojigrid);
                emojiContainer.removeView(view_addText);
                emojiContainer.removeView(listview);
                headertext.setVisibility(View.GONE);
                optionMenus.setVisibility(View.GONE);
                search_templates();
            }
        });
    }

    /**
     * Builds a new 8-column grid of the first 133 people entries (17 rows, the last holding 5) but
     * does not attach it; the callers add it to emojiContainer.
     */
    private void initEmojiAdapter() {
        this.icons = new ArrayList<>();
        for (int i = 0; i < 133; i++) {
            this.icons.add(EmojiUtils.peopleEmoji[i]);
        }
        this.emojiContainer.removeView(this.emojigrid);
        this.emojigrid = new GridView(this);
        this.emojigrid.setVisibility(View.VISIBLE);
        this.emojigrid.setNumColumns(8);
        this.emojigrid.setGravity(Gravity.CENTER);
        this.emojigrid.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.kv.getHeight() - this.emojiHeaderHeight));
        this.adapter = new EmojiAdapter(getApplicationContext(), this.icons, 0);
        this.emojigrid.setAdapter(this.adapter);
    }

    /**
     * Picks the keyboard height in pixels: in landscape half the display height unless
     * Utils.DynamicKeyboardHeightLandScape holds something other than -1, in portrait a third
     * unless Utils.DynamicKeyboardHeight does. Example: a portrait display 1920 px tall with no
     * stored height gives 640; a landscape display 1080 px tall gives 540, which is also written
     * to Utils.checkheight.
     */
    private void initilizeHeight() {
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (Utils.DynamicKeyboardHeightLandScape == -1) {
                this.keyboardHeight = displaymetrics.heightPixels / 2;
                Utils.checkheight = this.keyboardHeight;
            } else {
                this.keyboardHeight = Utils.DynamicKeyboardHeightLandScape;
            }
        } else if (Utils.DynamicKeyboardHeight == -1) {
            this.keyboardHeight = displaymetrics.heightPixels / 3;
        } else {
            this.keyboardHeight = Utils.DynamicKeyboardHeight;
        }
        // emojiHeaderHeight is the 40 dp emoji header, which is subtracted from grid heights.
        this.emojiHeaderHeight = Utils.DpToPx(getApplicationContext(), 40);
        this.tmpShowSuggestion = true;
    }

    /**
     * Prepares the language list and then sets shift state from the cursor, as key -2830 does.
     * Under caps lock it only records caps. Otherwise, when the character before the cursor is an
     * uppercase letter and auto-caps is on, caps is cleared so the SHIFT toggle sets it again and
     * shows the one-shot layout. An empty field makes charAt(0) throw, and the catch shows the
     * one-shot shift layout for a capital at the start.
     */
    private void langlist(View view) {
        this.checkflg = false;
        this.SelectedLanglist = (ListView) view.findViewById(R.id.keyboardlang);
        if (Utils.mainAdapter != null) {
            this.SelectedLanglist.setAdapter(Utils.mainAdapter);
        }
        try {
            if (this.newcapital) {
                this.caps = true;
                this.capsonoffflg = true;
                return;
            }
            char ch = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            if (Character.isLetter(ch) && Character.isUpperCase(ch) && Utils.isCapsOn) {
                this.capsonoffflg = false;
                this.caps = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        } catch (Exception e) {
            if (!this.newcapital) {
                this.caps = true;
                this.capsonoffflg = false;
                SelectQuertyShiftOn();
            }
        }
    }

    /**
     * Handles preview and sound for a press. kv's own preview is switched off in both branches,
     * and pressEvent(primaryCode) runs only when Utils.isPreviewEnabled and tempPreviceDontShow
     * are both true. With sound on, delete, done and space each get their own platform click
     * sound, every other code the standard one, at volume Utils.mFxVolume.
     */
    private void playKeyClick(int primaryCode) {
        if (Utils.isPreviewEnabled && SimpleIME.tempPreviceDontShow) {
            this.kv.setPreviewEnabled(false);
            this.kv.pressEvent(primaryCode);
        } else {
            this.kv.setPreviewEnabled(false);
        }
        if (Utils.isSoundOn) {
            int sound = AudioManager.FX_KEYPRESS_STANDARD;
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case Keyboard.KEYCODE_DONE:
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case 32:
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
            }
            this.mAudioManager.playSoundEffect(sound, Utils.mFxVolume);
        }
    }

    /**
     * Shows the template frame and resets the letters: the keyboard is rebuilt with SelectQuery
     * and set on kv without reapplying icons, and lvTemplate gets a new TemplateAdapter over
     * Utils.TemplatsArray with text filtering on. Utils.tempTemplateItem is emptied; while it
     * stays empty, onTemplateItemClick deletes nothing before committing.
     */
    private void search_templates() {
        Utils.tempTemplateItem = "";
        flTemplate.setVisibility(View.VISIBLE);
        isTempleteVisible = true;
        this.isTemplateOpen = true;

        SelectQuery();
        this.kv.setKeyboard(this.keyboard);
        this.kv.setVisibility(View.VISIBLE);
        this.lvTemplate = (ListView) inputView.findViewById(R.id.list_view);
        this.templateAdapter = new TemplateAdapter(getApplicationContext(), Utils.TemplatsArray);
        this.lvTemplate.setAdapter(this.templateAdapter);
        this.lvTemplate.setTextFilterEnabled(true);
    }

    /**
     * Finds the suggestion strip and its container and attaches SuggectionItemClickEvent; onKey
     * swaps hindLayout and mainMenu as words start and end.
     */
    private void setHintString() {
        this.hindLayout = (LinearLayout) inputView.findViewById(R.id.hintword);
        this.hlist = (HorizontalListView) inputView.findViewById(R.id.horizontalListView1);
        this.hlist.setVisibility(View.VISIBLE);
        this.hlist.setOnItemClickListener(this.SuggectionItemClickEvent);
    }

    /**
     * Marks one emoji tab as selected for theme setIndex (0–8): the button whose tag equals setTab
     * gets that theme's resid entry, every other button the theme's selector entry at its own tag.
     * Tags must parse as integers 0–4, and a setIndex outside 0–8 leaves all backgrounds as they
     * were. Example: setTabBg(2, 1) gives the tab tagged 2 resid1[2] and the others selector1 at
     * their tags.
     */
    private void setTabBg(int setTab, int setIndex) {
        if (setIndex == 0) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector[currentTab]);
                }
            }
        } else if (setIndex == 1) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid1[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector1[currentTab]);
                }
            }
        } else if (setIndex == 2) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid2[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector2[currentTab]);
                }
            }
        } else if (setIndex == 3) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid3[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector3[currentTab]);
                }
            }
        } else if (setIndex == 4) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid4[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector4[currentTab]);
                }
            }
        } else if (setIndex == 5) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid5[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector5[currentTab]);
                }
            }
        } else if (setIndex == 6) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid6[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector6[currentTab]);
                }
            }
        } else if (setIndex == 7) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid7[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector7[currentTab]);
                }
            }
        } else if (setIndex == 8) {
            Iterator<ImageButton> it = this.btnArray.iterator();
            while (it.hasNext()) {
                ImageButton imgbtn = it.next();
                int currentTab = Integer.parseInt((String) imgbtn.getTag());
                if (currentTab == setTab) {
                    imgbtn.setBackgroundResource(this.resid8[setTab]);
                } else {
                    imgbtn.setBackgroundResource(this.selector8[currentTab]);
                }
            }
        }
    }

    /**
     * Opens the language panel: the second layout button is shown or hidden for the language,
     * shift state is resynced through langlist, and when Utils.tmp_flg is 0 keyboardly replaces kv
     * and the emoji grid. caps is cleared last, after langlist may have set it.
     */
    private void setkeyboardLayoutData() {
        setButtonVisibity();
        langlist(this.inputView);
        if (this.optionMenus.getVisibility() == View.VISIBLE) {
            this.optionMenus.setVisibility(View.GONE);
        }
        if (Utils.tmp_flg == 0) {
            this.keyboardly.setVisibility(View.VISIBLE);
            this.keyboardly.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
            this.kv.setVisibility(View.GONE);
            this.emojiContainer.removeView(this.emojigrid);
            this.headertext.setVisibility(View.GONE);
            this.caps = false;
        }
    }

    /**
     * Extracts the word that ends at the cursor and starts a suggestion lookup for it. The whole
     * text before the cursor is walked backwards, gathering characters until a space, newline,
     * period or comma, and the result is reversed. Example: "see you" gathers "uoy", reversed to
     * "you"; "see you " stops at the first character and yields "".
     */
    private void showhintnewkeyboard(int primaryCode, InputConnection ic) {
        this.word = "";
        CharSequence tmp = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        int count = tmp.toString().length();
        // With no text before the cursor word stays "" and no lookup starts.
        if (count >= 1) {
            boolean flg = false;
            while (count != 0) {
                switch (tmp.toString().charAt(count - 1)) {
                    // Newline, period and comma end a word just like a space does.
                    case '\n':
                    case '.':
                    case ',':
                        Utils.wordExist = true;
                        if (Utils.SuggestionView && !flg) {
                            this.hindLayout.setVisibility(View.GONE);
                            this.mainMenu.setVisibility(View.VISIBLE);
                        }
                        // The current word starts after this separator: the scan stops here.
                        count = 1;
                        break;
                    case ' ':
                        Utils.wordExist = true;
                        if (Utils.SuggestionView && !flg) {
                            this.hindLayout.setVisibility(View.GONE);
                            this.mainMenu.setVisibility(View.VISIBLE);
                        }
                        count = 1;
                        break;
                    default:
                        this.word = this.word + tmp.toString().charAt(count - 1);
                        // flg records that a word character was seen, so the separator that ends
                        // the scan does not hide the strip again.
                        if (Utils.SuggestionView) {
                            this.hindLayout.setVisibility(View.VISIBLE);
                            this.mainMenu.setVisibility(View.GONE);
                            flg = true;
                            break;
                        }
                        break;
                }
                count--;
            }
            this.word = new StringBuilder(this.word).reverse().toString();
            // execute() queues the lookup; its onPostExecute reads the current word, which may be
            // newer than the one looked up.
            new myAsyncTask().execute();
        }
    }

    /**
     * Shows the caps-lock variant of the current mode and language, with capsLockDrawable on both
     * shift keys. It clears caps at its start, so callers set caps and the other flags after
     * calling it, as key -978903 and SHIFT do; setting them before would be undone.
     */
    public void CapsOn() {
        this.caps = false;
        if (Utils.CurrentLayout == 0) {
            this.keyboard = new MyKeyBoard(this, this.capsOnquerty[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 1) {
            this.keyboard = new MyKeyBoard(this, this.capsOn3key[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 2) {
            this.keyboard = new MyKeyBoard(this, this.capsonlayout3[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 3) {
            this.keyboard = new MyKeyBoard(this, this.capsonlayout4[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        } else if (Utils.CurrentLayout == 4) {
            this.keyboard = new MyKeyBoard(this, this.capsonlayout5[Utils.CurrentLang], this.keyboardHeight, 0);
            this.kv.setKeyboard(this.keyboard);
        }
        for (Key k : this.keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = this.capsLockDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = this.enterDrawable;
                    break;
                case -2264:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = this.capsLockDrawable;
                    break;
                case 32:
                    k.icon = this.spaceDrawable;
                    break;
                default:
                    break;
            }
        }
        this.kv.invalidateAllKeys();
    }

    /**
     * Layout changes persist the mode under "layout" as 0–4, matching Utils.CurrentLayout.
     */
    public void SetKeyBoardLayout1() {
        this.setClick = false;
        this.newcapital = false;
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        // CurrentLayout must be set before onKey(-1) below, which rebuilds the keyboard from it.
        Utils.CurrentLayout = 0;
        this.edit.putInt("layout", Utils.CurrentLayout);
        this.edit.commit();
        // newcapital was cleared above, so this depends only on Utils.isCapsOn. With auto-caps,
        // caps is cleared so onKey(SHIFT) flips it to true and shows the one-shot shift layout of
        // the new mode.
        if (!this.newcapital && Utils.isCapsOn) {
            this.capsonoffflg = false;
            this.caps = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            // Without auto-caps nothing above rebuilds the keyboard: show the chosen layout
            // unshifted.
            this.caps = false;
            this.shiftonoffbtn = false;
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same as SetKeyBoardLayout1 for mode 1, except that onKey(-2830) first returns to letters and
     * clears checkflg.
     */
    public void SetKeyBoardLayout2() {
        this.setClick = false;
        this.newcapital = false;
        // onKey(-2830) runs while CurrentLayout still holds the previous mode.
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        Utils.CurrentLayout = 1;
        this.edit.putInt("layout", Utils.CurrentLayout);
        this.edit.commit();
        if (!this.newcapital && Utils.isCapsOn) {
            this.capsonoffflg = false;
            this.caps = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            this.caps = false;
            this.shiftonoffbtn = false;
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same as SetKeyBoardLayout2 for mode 2; setClick is cleared by the onKey call at the start.
     */
    public void SetKeyBoardLayout3() {
        this.newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        Utils.CurrentLayout = 2;
        this.edit.putInt("layout", Utils.CurrentLayout);
        this.edit.commit();
        if (!this.newcapital && Utils.isCapsOn) {
            this.capsonoffflg = false;
            this.caps = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            this.caps = false;
            this.shiftonoffbtn = false;
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same as SetKeyBoardLayout3 for mode 3.
     */
    public void SetKeyBoardLayout4() {
        this.newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        Utils.CurrentLayout = 3;
        this.edit.putInt("layout", Utils.CurrentLayout);
        this.edit.commit();
        if (!this.newcapital && Utils.isCapsOn) {
            this.capsonoffflg = false;
            this.caps = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            this.caps = false;
            this.shiftonoffbtn = false;
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Same as SetKeyBoardLayout3 for mode 4.
     */
    public void SetKeyBoardLayout5() {
        this.newcapital = false;
        onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        Utils.CurrentLayout = 4;
        this.edit.putInt("layout", Utils.CurrentLayout);
        this.edit.commit();
        if (!this.newcapital && Utils.isCapsOn) {
            this.capsonoffflg = false;
            this.caps = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            this.caps = false;
            this.shiftonoffbtn = false;
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Resets to mode 0 like SetKeyBoardLayout1, after calling kv.init().
     */
    public void SetSelectKeyBoard() {
        this.setClick = false;
        this.kv.init();
        this.newcapital = false;
        this.keyboardly.setVisibility(View.GONE);
        this.kv.setVisibility(View.VISIBLE);
        this.emojiContainer.removeView(this.emojigrid);
        this.headertext.setVisibility(View.GONE);
        this.edit = this.prefs.edit();
        Utils.CurrentLayout = 0;
        this.edit.putInt("layout", Utils.CurrentLayout);
        this.edit.commit();
        if (!this.newcapital && Utils.isCapsOn) {
            this.capsonoffflg = false;
            this.caps = false;
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        } else {
            this.caps = false;
            this.shiftonoffbtn = false;
            SelectQuertyShiftOff();
        }
        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Commits entry setTV of the people array with the cursor after it; an index past the end of
     * the array throws.
     */
    public void clickevent(int setTV) {
        getCurrentInputConnection().commitText(EmojiUtils.peopleEmoji[setTV], 1);
    }

    /**
     * Same for the heart array.
     */
    public void clickeventHeartEmoji(int setTV) {
        getCurrentInputConnection().commitText(EmojiUtils.heart_unicode[setTV], 1);
    }

    /**
     * Same for the car array.
     */
    public void clickeventcar(int setTV) {
        getCurrentInputConnection().commitText(EmojiUtils.carEmoji[setTV], 1);
    }

    /**
     * Same for the bell array.
     */
    public void clickeventfg(int setTV) {
        getCurrentInputConnection().commitText(EmojiUtils.bellEmoji[setTV], 1);
    }

    /**
     * Same for the flower array.
     */
    public void clickeventfl(int setTV) {
        getCurrentInputConnection().commitText(EmojiUtils.flowerEmoji[setTV], 1);
    }

    /**
     * Same for the symbol array.
     */
    public void clickeventsymbol(int setTV) {
        getCurrentInputConnection().commitText(EmojiUtils.symbolEmoji[setTV], 1);
    }

    /**
     * Maps SpeechRecognizer error codes to messages by position in errorMessages: 1 network
     * timeout, 2 network, 3 audio, 4 server, 5 client, 6 speech timeout, 7 no match, 8 recognizer
     * busy, 9 insufficient permissions. Any other code gets position 9.
     */
    public String getErrorText(int errorCode) {
        switch (errorCode) {
            case 1:
                return this.errorMessages.get(4);
            case 2:
                return this.errorMessages.get(3);
            case 3:
                return this.errorMessages.get(0);
            case 4:
                return this.errorMessages.get(7);
            case 5:
                return this.errorMessages.get(1);
            case 6:
                return this.errorMessages.get(8);
            case 7:
                return this.errorMessages.get(5);
            case 8:
                return this.errorMessages.get(6);
            case 9:
                return this.errorMessages.get(2);
            default:
                return this.errorMessages.get(9);
        }
    }

    /**
     * Applies the layout picked in the chooser: positions 0–4 call SetKeyBoardLayout1–5 and then
     * empty the chooser, and any other position does nothing.
     */
    public void gridLayoutClick(int position) {
        switch (position) {
            case 0:
                this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout1();
                this.optionMenus.removeAllViews();
                return;
            case 1:
                this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout2();
                this.optionMenus.removeAllViews();
                return;
            case 2:
                this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout3();
                this.optionMenus.removeAllViews();
                return;
            case 3:
                this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout4();
                this.optionMenus.removeAllViews();
                return;
            case 4:
                this.optionMenus.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
                SetKeyBoardLayout5();
                this.optionMenus.removeAllViews();
                return;
            default:
                return;
        }
    }

    /**
     * Puts the bar in determinate mode with a maximum of 10 so onRmsChanged can show loudness.
     */
    public void onBeginningOfSpeech() {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(10);
    }

    /**
     * Builds a fresh input view when onStartInputView asks. Transient state is reset, the keyboard
     * height and preferences are loaded, and SelectQuery builds the letters before any view
     * exists. The theme number from "theme_no" picks one of nine layouts and one entry from each
     * nine-entry drawable array, so it must be 0–8. After wiring, the stored background for the
     * orientation is applied and the letters get their icons before being set on kv with this as
     * listener.
     */
    public View onCreateInputView() {
        addtoemojis();
        tempTemplateList = new ArrayList<>();
        tempPreviceDontShow = true;
        templateAdded = false;
        initilizeHeight();
        this.editorisOpen = false;
        this.isPopupOpen = false;
        this.emojiclick = false;
        this.wordscomesfromdelete = false;
        this.shakeventflg = false;
        this.shakeWord = "";
        Utils.wordExist = true;
        this.setClick = false;
        templateString = "";
        // prefs is created once and kept across rebuilt views.
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        SelectQuery();
        int themeNo = this.prefs.getInt("theme_no", 0);
        Utils.setStaticVariables(getApplicationContext());
        this.selectedTheme = themeNo;
        Utils.selectedThemeNo = this.selectedTheme;
        // These drawable instances are shared by every keyboard built later for this view.
        this.shiftOffDrawable = getResources().getDrawable(this.shiftOffKeys[themeNo]);
        this.shiftOnDrawable = getResources().getDrawable(this.shiftOnKeys[themeNo]);
        this.capsLockDrawable = getResources().getDrawable(this.capsLockKeys[themeNo]);
        this.spaceDrawable = getResources().getDrawable(this.spaceKeys[themeNo]);
        this.enterDrawable = getResources().getDrawable(this.enterKeys[themeNo]);
        this.deleteDrawable = getResources().getDrawable(this.deleteKeys[themeNo]);
        this.mMiniKeyboardCache = new HashMap<>();
        this.Toggle_selection = false;
        Utils.setLangAdapter(this);
        this.checkflg = false;
        // The cases differ only in the layout inflated and the theme passed to
        // allkeyboardclickEvent; kv, keyboardly and the containers are looked up before
        // initArrayList so the handlers and onKey find them set.
        switch (themeNo) {
            case 0:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                initArrayList(this.inputView);
                allkeyboardclickEvent(0);
                break;
            case 1:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard1, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                initArrayList(this.inputView);
                allkeyboardclickEvent(1);
                break;
            case 2:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard2, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                initArrayList(this.inputView);
                allkeyboardclickEvent(2);
                break;
            case 3:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard3, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                initArrayList(this.inputView);
                allkeyboardclickEvent(3);
                break;
            case 4:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard4, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                initArrayList(this.inputView);
                allkeyboardclickEvent(4);
                break;
            case 5:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard5, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                initArrayList(this.inputView);
                allkeyboardclickEvent(5);
                break;
            case 6:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard6, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                initArrayList(this.inputView);
                allkeyboardclickEvent(6);
                break;
            case 7:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard7, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                initArrayList(this.inputView);
                allkeyboardclickEvent(7);
                break;
            case 8:
                this.caps = false;
                this.inputView = getLayoutInflater().inflate(R.layout.mykeyboard8, null);
                this.headertext = (LinearLayout) this.inputView.findViewById(R.id.rl_headertext);
                this.backgroundLayout = (RelativeLayout) this.inputView.findViewById(R.id.contents);
                this.emojiContainer = (RelativeLayout) this.inputView.findViewById(R.id.contents1);
                this.kv = (MyKeyboardView) this.inputView.findViewById(R.id.keyboard);
                this.keyboardly = (LinearLayout) this.inputView.findViewById(R.id.keyboardly);
                initArrayList(this.inputView);
                allkeyboardclickEvent(8);
                break;
        }
        // A missing or unreadable image file makes decodeFile return null and the layout's own
        // background stays.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Bitmap image = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            if (image != null) {
                this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(image));
            }
        } else {
            Bitmap image = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            if (image != null) {
                this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(image));
            }
        }
        // The same icon assignment as commonkeyTask, applied to the keyboard SelectQuery built
        // above.
        for (Key k : this.keyboard.getKeys()) {
            switch (k.codes[0]) {
                case -978903:
                    k.icon = this.shiftOffDrawable;
                    break;
                case Keyboard.KEYCODE_DELETE:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_DONE:
                    k.icon = this.enterDrawable;
                    break;
                case -2264:
                    k.icon = this.deleteDrawable;
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    k.icon = this.shiftOffDrawable;
                    break;
                case 32:
                    k.icon = this.spaceDrawable;
                    break;
                default:
                    break;
            }
        }
        this.kv.setBackgroundDrawable(new BitmapDrawable());
        this.kv.setKeyboard(this.keyboard);
        this.kv.setOnKeyboardActionListener(this);
        this.kv.invalidate();
        // The view is also published as Utils.commonView.
        Utils.commonView = this.inputView;
        return this.inputView;
    }

    /**
     * Stops the listening started in onStartInputView if it is still running.
     */
    public void onDestroy() {
        super.onDestroy();
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }
        this.shakeWord = "";
    }

    /**
     * Unchecking the toggle runs SpeechToggleListener with false, which shows "Please Wait", hides
     * the bar and calls stopListening.
     */
    public void onEndOfSpeech() {
        this.progressBar.setIndeterminate(true);
        this.toggleButton.setChecked(false);
    }

    /**
     * When the toggle was checked, setChecked(false) runs SpeechToggleListener first, so its
     * "Please Wait" is replaced at once by the error text; the idle background is restored last.
     */
    public void onError(int errorCode) {
        this.toggleButton.setChecked(false);
        this.returnedText.setText(getErrorText(errorCode));
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
    }

    /**
     * Reapplies the stored background image each time the framework asks whether to show the view,
     * so a newly saved image appears without a rebuild. Before the first view exists it only
     * defers to the superclass.
     */
    public boolean onEvaluateInputViewShown() {
        if (this.inputView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap image = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                if (image != null) {
                    this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(image));
                }
            } else {
                Bitmap image = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                if (image != null) {
                    this.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(image));
                }
            }
        }
        return super.onEvaluateInputViewShown();
    }

    public void onFinishInput() {
        super.onFinishInput();
    }

    /**
     * Every call first clears setClick, removes the emoji grid and shows kv, so any key closes the
     * emoji panel before being handled. keyCodes is never read; the internal calls pass a dummy
     * array. Codes are either editing actions on the InputConnection, requests to swap keyboards,
     * or characters to commit.
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        int delay = 0;
        this.setClick = false;
        this.emojiContainer.removeView(this.emojigrid);
        this.kv.setVisibility(View.VISIBLE);
        if (this.headertext.getVisibility() == View.VISIBLE) {
            this.headertext.setVisibility(View.GONE);
        }
        // A delete that threw sets Utils.deleteFlg; the next key of any code then only redraws the
        // keys and clears the flag, so that press is dropped.
        if (Utils.deleteFlg) {
            this.kv.invalidateAllKeys();
            Utils.deleteFlg = false;
        } else {
            switch (primaryCode) {
                // code 66 is handled the same way as delete
                case Keyboard.KEYCODE_DELETE:
                case 66:
                    // Deleting ends the current word: Utils.wordExist is set and the suggestion
                    // strip gives way to mainMenu.
                    Utils.wordExist = true;
                    if (this.mainMenu.getVisibility() == View.GONE) {
                        this.hindLayout.setVisibility(View.GONE);
                        this.mainMenu.setVisibility(View.VISIBLE);
                    }
                    try {
                        // With no text before the cursor nothing is deleted.
                        if (ic.getTextBeforeCursor(1, 0).length() >= 1) {
                            char ch = ic.getTextBeforeCursor(1, 0).charAt(0);
                            // Only the first delete of a run snapshots the whole text before the
                            // cursor into shakeWord; later deletes keep it until a character is
                            // typed.
                            if (!this.shakeventflg) {
                                this.wordscomesfromdelete = true;
                                this.shakeWord = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                this.shakeventflg = true;
                            }
                            if (!(this.templateAdapter == null || flTemplate.getVisibility() != View.VISIBLE || templateString.length() <= 0)) {
                                this.lvTemplate.setVisibility(View.VISIBLE);
                                this.templateLayout.setVisibility(View.GONE);

                                // While the template frame is filtering, the deleted character
                                // leaves templateString before the filter runs again.
                                templateString = templateString.substring(0, templateString.length() - 1);
                                this.templateAdapter.getFilter().filter(templateString);
                            }
                            // A letter is deleted on its own and may change auto-caps; a surrogate
                            // pair is removed as two units, as in deleteemoji.
                            if (Character.isLetter(ch)) {
                                ic.deleteSurroundingText(1, 0);
                                // The mask keeps IME_FLAG_NO_ENTER_ACTION, so a field carrying
                                // that flag never equals an action after masking and is treated
                                // as plain text.
                                int action = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                if (!(action == EditorInfo.IME_ACTION_GO || action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_NEXT || action == EditorInfo.IME_ACTION_DONE || this.newcapital || this.checkflg)) {
                                    // deleteText runs only in plain fields, outside caps lock and
                                    // symbol keyboards, with auto-caps on, and it sees the text
                                    // after the deletion.
                                    if (Utils.isCapsOn) {
                                        deleteText(ic.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString(), ch);
                                    }
                                }
                            } else if (Character.isHighSurrogate(ic.getTextBeforeCursor(2, 0).charAt(0))) {
                                ic.deleteSurroundingText(2, 0);
                            } else {
                                ic.deleteSurroundingText(1, 0);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here arms Utils.deleteFlg instead of propagating.
                        Utils.deleteFlg = true;
                    }
                    break;
                // Enter ends the word and then acts according to the field's action.
                case Keyboard.KEYCODE_DONE:
                    Utils.wordExist = true;
                    if (this.mainMenu.getVisibility() == View.GONE) {
                        this.hindLayout.setVisibility(View.GONE);
                        this.mainMenu.setVisibility(View.VISIBLE);
                    }
                    // Same mask as in the delete branch. Any other value, including one carrying
                    // the no-enter flag, falls to the default Enter key.
                    int imeOptions = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    // For GO while SearchActivity is open, that activity is finished and the field
                    // text opens as a web search in a viewer activity instead of performing the
                    // editor action.
                    if (imeOptions == EditorInfo.IME_ACTION_GO) {
                        if (Utils.isSearchOpen) {
                            if (SearchActivity.SearchAct != null) {
                                SearchActivity.SearchAct.finish();
                            }
                            // The whole extracted text is encoded with Uri.encode before being
                            // appended as the query.
                            String str = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Starting an activity from a service context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(str));
                            startActivity(intent);
                            break;
                        } else {
                            ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                            break;
                        }
                    }
                    switch (imeOptions) {
                        case EditorInfo.IME_ACTION_SEARCH:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                            break;
                        case EditorInfo.IME_ACTION_SEND:
                            ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                            break;
                        case EditorInfo.IME_ACTION_NEXT:
                            ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                            break;
                        case EditorInfo.IME_ACTION_DONE:
                            ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                            break;
                        default:
                            // Only an Enter key-down is sent. With
                            // auto-caps on, the new line starts with a one-shot capital and an
                            // empty suggestion word.
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            if (!this.newcapital && Utils.isCapsOn) {
                                this.capsonoffflg = false;
                                this.caps = true;
                                this.word = "";
                                SelectQuertyShiftOn();
                            }
                            break;
                    }
                    break;
                // Delete on the editor panel: mainMenu is shown and selection mode ended before
                // deleting.
                case -2264:
                    if (this.mainMenu.getVisibility() == View.GONE) {
                        this.hindLayout.setVisibility(View.GONE);
                        this.mainMenu.setVisibility(View.VISIBLE);
                    }
                    this.Toggle_selection = false;
                    // Clearing both meta states ends any shift-selection
                    // started by -2254 before the edit.
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    // Sent as a raw key event instead of a text deletion.
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    break;
                case -2263:
                    this.Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    // Commits five spaces, the cursor after them.
                    getCurrentInputConnection().commitText("     ", 1);
                    this.mMiniKeyboardCache.clear();
                    break;
                // The clipboard keys (-2262 paste, -2261 cut, -2260 copy) go through
                // performContextMenuAction with the platform menu ids, after ending selection
                // mode.
                case -2262:
                    this.Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    ic.performContextMenuAction(android.R.id.paste);
                    break;
                case -2261:
                    this.Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    ic.performContextMenuAction(android.R.id.cut);
                    break;
                case -2260:
                    this.Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    ic.performContextMenuAction(android.R.id.copy);
                    break;
                // Outside selection mode this moves the cursor to the end of the text: the offset
                // is the text after the cursor plus all text before it. Example: "abc|de" gives 2
                // + 3 = 5. Only 1024 characters after the cursor are read, so in longer text the
                // cursor moves at most 1024 places. With nothing after the cursor it returns at
                // once.
                case -2259:
                    this.mMiniKeyboardCache.clear();
                    if (!this.Toggle_selection) {
                        if (getCurrentInputConnection() != null) {
                            CharSequence after = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                            if (!TextUtils.isEmpty(after)) {
                                if (after.length() == 0) {
                                    return;
                                }
                                int textToFetch = after.length();
                                if (1 < textToFetch) {
                                    textToFetch = after.length();
                                }
                                try {
                                    CharSequence before = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                    if (!TextUtils.isEmpty(before)) {
                                        textToFetch += before.length();
                                    }
                                    getCurrentInputConnection().setSelection(textToFetch, textToFetch);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                return;
                            }
                        }
                        return;
                    }
                    // In selection mode it selects from the selection start to the end of the
                    // field.
                    this.Toggle_selection = true;
                    InputConnection inputConnection = getCurrentInputConnection();
                    ExtractedText extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR);
                    inputConnection.setSelection(extractedText.selectionStart, extractedText.text.length());
                    break;
                // The arrow keys each send only a key-down event; a failure is ignored, and the
                // cache is cleared only after a send that succeeded.
                case -2258:
                    try {
                        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                        this.mMiniKeyboardCache.clear();
                    } catch (Exception e) {
                    }
                    break;
                // In selection mode this selects from the cursor back to the start with
                // setSelection(n, 0), n being the length of the text before the cursor: "hello|"
                // gives (5, 0), and a cursor already at the start selects nothing. Outside it, the
                // cursor moves to the start.
                case -2257:
                    if (this.Toggle_selection) {
                        this.Toggle_selection = true;
                        String textBefore = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                        if (textBefore.length() > 0) {
                            getCurrentInputConnection().setSelection(textBefore.length(), 0);
                        }
                    } else {
                        getCurrentInputConnection().setSelection(0, 0);
                    }
                    this.mMiniKeyboardCache.clear();
                    break;
                // Leaves the editor panel: selection mode ends, every overlay is cleared, the
                // letters are rebuilt with SelectQuery, and editorisOpen and isPopupOpen are
                // cleared.
                case -2256:
                    this.Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    this.optionMenus.setVisibility(View.GONE);
                    this.optionMenus.removeAllViews();
                    this.Text_options_pad.setVisibility(View.GONE);
                    this.Text_options_pad.removeAllViews();
                    this.keyboardly.setVisibility(View.GONE);
                    this.kv.setVisibility(View.VISIBLE);
                    SelectQuery();
                    this.kv.setKeyboard(this.keyboard);
                    this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    this.editorisOpen = false;
                    this.isPopupOpen = false;
                    break;
                case -2255:
                    try {
                        // DPAD_RIGHT is sent only when the text before the cursor is shorter
                        // than the whole field, i.e. the cursor is not at the end. Styled text is
                        // requested, but only the length is used.
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length() != ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                            this.mMiniKeyboardCache.clear();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case -2254:
                    if (!this.Toggle_selection) {
                        this.Toggle_selection = true;
                        // Sends a SHIFT_LEFT key-down so the arrow keys that follow extend
                        // the selection. Turning the mode off clears the meta state again.
                        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                        Toast.makeText(getApplicationContext(), "Shift on", 100).show();
                    } else if (this.Toggle_selection) {
                        this.Toggle_selection = false;
                        this.mMiniKeyboardCache.clear();
                        getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        Toast.makeText(getApplicationContext(), "Shift off", 100).show();
                    }
                    break;
                case -2253:
                    try {
                        if (ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length() > 0) {
                            // DPAD_LEFT is sent only when text exists before the cursor.
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                            this.mMiniKeyboardCache.clear();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case -2252:
                    this.Toggle_selection = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    // Committing "" after select-all replaces the selection, which empties the
                    // field.
                    ic.performContextMenuAction(android.R.id.selectAll);
                    ic.commitText("", 1);
                    break;
                case -2251:
                    // DPAD_UP is sent only when a newline exists before the cursor, i.e. the
                    // cursor is not on the first line.
                    if (ic.getTextBeforeCursor(Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().contains("\n")) {
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                    }
                    break;
                // Selects the whole field, from offset 0 to the length of the extracted text.
                case -2250:
                    ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR).text.length());
                    break;
                // Symbol and number keys switch to fixed XML keyboards that do not depend on the
                // language; checkflg marks that such a keyboard is showing, and commonkeyTask
                // themes its special keys.
                case -1762:
                    Utils.wordExist = true;
                    checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    this.caps = false;
                    break;
                // The shifted number keyboard depends on the mode; CurrentLayout 1 matches no
                // branch, so the current keyboard is set again.
                case -1763:
                    this.checkflg = true;
                    Utils.wordExist = true;
                    if (Utils.CurrentLayout == 0) {
                        this.keyboard = new MyKeyBoard(this, R.xml.numeric_shift_querty, this.keyboardHeight, 1);
                    } else if (Utils.CurrentLayout == 2) {
                        this.keyboard = new MyKeyBoard(this, R.xml.layout3_numeric_shift_querty, this.keyboardHeight, 1);
                    } else if (Utils.CurrentLayout == 3) {
                        this.keyboard = new MyKeyBoard(this, R.xml.left_numeric_shift_querty, this.keyboardHeight, 1);
                    } else if (Utils.CurrentLayout == 4) {
                        this.keyboard = new MyKeyBoard(this, R.xml.right_numeric_shift_querty, this.keyboardHeight, 1);
                    }
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    this.caps = false;
                    break;
                case -978902:
                    Utils.wordExist = true;
                    checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty1, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                case -978901:
                    Utils.wordExist = true;
                    checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                // Turns caps lock on. capsonoffflg true means no revert is posted after letters,
                // and newcapital keeps the lock when returning from symbols.
                case -978903:
                    Utils.wordExist = true;
                    CapsOn();
                    this.caps = true;
                    this.capsonoffflg = true;
                    this.newcapital = true;
                    break;
                // Both codes open sym_querty2.
                case -9789020:
                case -9789001:
                    Utils.wordExist = true;
                    this.checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty2, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                case -99255:
                    Utils.wordExist = true;
                    this.checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                case -97890:
                    Utils.wordExist = true;
                    this.checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty1, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                // This code and -972550 both open sym_querty3.
                case -97255:
                    Utils.wordExist = true;
                    this.checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty3, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                case -972550:
                    Utils.wordExist = true;
                    this.checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.sym_querty3, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    break;
                // Toggles the emoji panel. Opening hides the language panel, options and text pad,
                // shows the header, builds the people grid and hides kv; closing restores kv and,
                // after the editor keyboard, the letters. The grid itself was already removed and
                // kv shown at the start of onKey.
                case -5000:
                    tempPreviceDontShow = true;
                    flTemplate.setVisibility(View.GONE);
                    isTempleteVisible = false;
                    templateAdded = false;

                    if (this.emojiclick) {
                        this.emojiclick = false;
                        this.setClick = false;
                        if (this.Text_options_pad.getVisibility() == View.VISIBLE) {
                            this.Text_options_pad.removeAllViews();
                            this.Text_options_pad.setVisibility(View.GONE);
                        }
                        this.kv.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                        if (this.editorisOpen) {
                            SelectQuery();
                            this.kv.setKeyboard(this.keyboard);
                        }
                    } else {
                        this.emojiclick = true;

                        this.setClick = true;
                        Utils.wordExist = true;
                        if (this.mainMenu.getVisibility() == View.GONE) {
                            this.hindLayout.setVisibility(View.GONE);
                            this.mainMenu.setVisibility(View.VISIBLE);
                        }
                        if (this.keyboardly.getVisibility() == View.VISIBLE) {
                            this.keyboardly.setVisibility(View.GONE);
                        }
                        if (this.optionMenus.getVisibility() == View.VISIBLE) {
                            this.optionMenus.setVisibility(View.GONE);
                        }
                        if (this.Text_options_pad.getVisibility() == View.VISIBLE) {
                            this.Text_options_pad.removeAllViews();
                            this.Text_options_pad.setVisibility(View.GONE);
                        }
                        this.headertext.setVisibility(View.VISIBLE);
                        Utils.tmp_flg = 0;
                        initEmojiAdapter();
                        this.kv.setVisibility(View.GONE);
                        this.emojiContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                        this.emojiContainer.addView(this.emojigrid);
                    }
                    break;
                // Opens num_querty, which does not depend on the mode.
                case -6002:
                    Utils.wordExist = true;
                    this.checkflg = true;
                    this.keyboard = new MyKeyBoard(this, R.xml.num_querty, this.keyboardHeight, 1);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    this.caps = false;
                    break;
                // The unshifted number keyboard depends on the mode; CurrentLayout 1 matches no
                // branch, so the current keyboard is set again.
                case -6003:
                    this.checkflg = true;
                    Utils.wordExist = true;
                    if (Utils.CurrentLayout == 0) {
                        this.keyboard = new MyKeyBoard(this, R.xml.numeric_querty, this.keyboardHeight, 1);

                    } else if (Utils.CurrentLayout == 2) {
                        this.keyboard = new MyKeyBoard(this, R.xml.layout3_numeric_querty, this.keyboardHeight, 1);
                    } else if (Utils.CurrentLayout == 4) {
                        this.keyboard = new MyKeyBoard(this, R.xml.right_numeric_querty, this.keyboardHeight, 1);
                    } else if (Utils.CurrentLayout == 3) {
                        this.keyboard = new MyKeyBoard(this, R.xml.left_numeric_querty, this.keyboardHeight, 1);
                    }
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    this.caps = false;
                    break;
                // Returns from symbols or numbers to the letters of the current mode. For modes
                // 1–4 only this.keyboard is replaced here; the SetKeyBoardLayout methods that call
                // this code then show a keyboard themselves.
                case -2830:
                    Utils.wordExist = true;
                    this.checkflg = false;
                    if (Utils.CurrentLayout != 0) {
                        if (Utils.CurrentLayout == 1) {
                            this.keyboard = new MyKeyBoard(this, this.default3keyquerty[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 2) {
                            this.keyboard = new MyKeyBoard(this, this.layout3simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 3) {
                            this.keyboard = new MyKeyBoard(this, this.layout4simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 4) {
                            this.keyboard = new MyKeyBoard(this, this.layout5simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        break;
                    }
                    // Mode 0 is shown at once and shift state resynced: caps lock is restored if
                    // set; a preceding uppercase letter with auto-caps leads to a SHIFT that flips
                    // the cleared caps to true; and an empty field throws in charAt, so the catch
                    // shows the one-shot shift layout.
                    this.keyboard = new MyKeyBoard(this, this.defaultquerty[Utils.CurrentLang], this.keyboardHeight, 0);
                    this.kv.setKeyboard(this.keyboard);
                    commonkeyTask();
                    this.kv.invalidateAllKeys();
                    try {
                        if (this.newcapital) {
                            CapsOn();
                            this.capsonoffflg = true;
                            this.caps = true;
                        }
                        char ch = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        if (Character.isLetter(ch) && Character.isUpperCase(ch) && !this.newcapital && Utils.isCapsOn) {
                            this.capsonoffflg = false;
                            this.caps = false;
                            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    } catch (Exception e) {
                        if (!this.newcapital) {
                            this.caps = true;
                            this.capsonoffflg = false;
                            SelectQuertyShiftOn();
                        }
                    }
                    break;
                case -2831:
                    Utils.wordExist = true;
                    this.checkflg = false;
                    if (Utils.CurrentLayout == 0) {
                        if (Utils.CurrentLayout == 1) {
                            this.keyboard = new MyKeyBoard(this, this.default3keyquerty[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 2) {
                            this.keyboard = new MyKeyBoard(this, this.layout3simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 3) {
                            this.keyboard = new MyKeyBoard(this, this.layout4simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 4) {
                            this.keyboard = new MyKeyBoard(this, this.layout5simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                    } else {
                        if (Utils.CurrentLayout == 1) {
                            this.keyboard = new MyKeyBoard(this, this.default3keyquerty[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 2) {
                            this.keyboard = new MyKeyBoard(this, this.layout3simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 3) {
                            this.keyboard = new MyKeyBoard(this, this.layout4simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        if (Utils.CurrentLayout == 4) {
                            this.keyboard = new MyKeyBoard(this, this.layout5simple[Utils.CurrentLang], this.keyboardHeight, 0);
                        }
                        this.kv.setKeyboard(this.keyboard);
                        commonkeyTask();
                        this.kv.invalidateAllKeys();
                        try {
                            if (this.newcapital) {
                                CapsOn();
                                this.capsonoffflg = true;
                                this.caps = true;
                            }
                            char ch = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                            if (Character.isLetter(ch) && Character.isUpperCase(ch) && !this.newcapital && Utils.isCapsOn) {
                                this.caps = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        } catch (Exception e) {
                            if (!this.newcapital) {
                                this.caps = true;
                                this.capsonoffflg = false;
                                SelectQuertyShiftOn();
                            }
                        }
                    }
                    break;
                // Two behaviours, depending on auto-caps. With Utils.isCapsOn each press flips
                // caps between the one-shot shift layout (capsonoffflg false, so the next capital
                // reverts) and plain letters, and ends any caps lock. Without it, presses
                // alternate between caps lock (CapsOn with newcapital true) and plain letters,
                // tracked by shiftonoffbtn.
                case Keyboard.KEYCODE_SHIFT:
                    Utils.wordExist = true;
                    if (Utils.isCapsOn) {
                        this.newcapital = false;
                        this.caps = !this.caps;
                        if (this.caps) {
                            SelectQuertyShiftOn();
                            this.capsonoffflg = false;
                            this.kv.invalidateAllKeys();
                        } else {
                            SelectQuertyShiftOff();
                            this.capsonoffflg = true;
                            this.kv.invalidateAllKeys();
                        }
                    } else if (this.shiftonoffbtn) {
                        this.shiftonoffbtn = false;
                        SelectQuertyShiftOff();
                        this.caps = false;
                        this.capsonoffflg = true;
                        this.newcapital = false;
                        this.kv.invalidateAllKeys();
                    } else {
                        this.shiftonoffbtn = true;
                        CapsOn();
                        this.caps = true;
                        this.capsonoffflg = true;
                        this.newcapital = true;
                    }
                    break;
                default:
                    Log.e("Called", "Called");
                    if (templateAdded) {
                        this.templateString = "";
                        templateAdded = false;
                    }
                    // primaryCode is narrowed to a char, so each key commits a single UTF-16 unit.
                    char code = (char) primaryCode;
                    this.shakeventflg = false;
                    // Example with auto-caps at the start of a field: caps is true and
                    // capsonoffflg false, so "h" commits "H", sets capsonoffflg and posts SHIFT,
                    // which flips caps to false and shows plain letters; "e" then commits "e".
                    if (Character.isLetter(code) && this.caps) {
                        code = Character.toUpperCase(code);
                        ic.commitText(String.valueOf(code), 1);

                        if (!capsonoffflg) {
                            if (Utils.CurrentLayout == 1 && !newcapital) {
                                // On the 3-key layout (CurrentLayout 1) the revert waits 800 ms,
                                // unless caps are locked. Every other layout uses 0 ms, which
                                // still runs only after this key has been handled.
                                delay = 800;
                            }
                            capsonoffflg = true;
                            // The runnable rechecks Utils.isCapsOn when it runs, so auto-caps
                            // turned off in between cancels the revert.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (Utils.isCapsOn) {
                                        SimpleIME.this.onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                    }
                                }
                            }, delay);
                        }
                        // Suggestions refresh after the character is committed, so the scan
                        // includes it.
                        if (Utils.SuggestionView && this.tmpShowSuggestion) {
                            showhintnewkeyboard(primaryCode, ic);
                        }

                        // The template filter receives the uppercased character.
                        if (!(this.templateAdapter == null || flTemplate.getVisibility() != View.VISIBLE)) {
                            this.templateString = this.templateString + code;
                            this.templateAdapter.getFilter().filter(this.templateString);
                        } else this.templateString = "";

                    } else {
                        ic.commitText(String.valueOf(code), 1);
                        if (!(this.templateAdapter == null || flTemplate.getVisibility() != View.VISIBLE)) {
                            this.templateString = this.templateString + code;
                            this.templateAdapter.getFilter().filter(this.templateString);
                        } else this.templateString = "";

                        int action = this.getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                        // A typed period turns on a one-shot capital. This happens only in
                        // plain fields, with auto-caps and suggestions enabled.
                        if (action != EditorInfo.IME_ACTION_GO && action != EditorInfo.IME_ACTION_SEARCH && action != EditorInfo.IME_ACTION_SEND && action != EditorInfo.IME_ACTION_NEXT && action != EditorInfo.IME_ACTION_DONE && primaryCode == '.' && Utils.isCapsOn && this.tmpShowSuggestion) {
                            this.caps = true;
                            this.capsonoffflg = false;
                            this.SelectQuertyShiftOn();
                        }

                        if (Utils.SuggestionView && this.tmpShowSuggestion) {
                            showhintnewkeyboard(primaryCode, ic);
                        }
                        // Lowercase a–z marks any pending one-shot capital as used.
                        if (primaryCode >= 'a' && primaryCode <= 'z') {
                            this.capsonoffflg = true;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Forwards a Back release to SearchActivity while it is open: the outer test passes for Back
     * events other than a first key-down, and onBackPressed runs only for the key-up. Every key-up
     * also stops shake listening and empties shakeWord; listening restarts at the next
     * onStartInputView.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!(SearchActivity.SearchAct == null || event.getKeyCode() != KeyEvent.KEYCODE_BACK || (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0))) {
            if (event.getAction() == KeyEvent.ACTION_UP && Utils.isSearchOpen) {
                SearchActivity.SearchAct.onBackPressed();
            }
        }
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }
        this.shakeWord = "";
        return super.onKeyUp(keyCode, event);
    }

    public void onPress(int primaryCode) {
        // playKeyClick checks the preview and sound settings itself.
        playKeyClick(primaryCode);
        // vibrate chooses between haptic feedback and the vibrator itself.
        if (Utils.isVibrateOn) {
            vibrate();
        }
    }

    /**
     * The preview popup is dismissed and kv redrawn 22 ms after release, through a Handler on the
     * calling thread's looper.
     */
    public void onRelease(int primaryCode) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                SimpleIME.this.kv.dismissPreviewPopUp();
                SimpleIME.this.kv.invalidate();
            }
        }, 22);
    }

    public void onResults(Bundle results) {
        String str = "";
        // Only the first match is used, and an empty list commits "".
        for (String match : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)) {
            str = match;
            break;
        }
        // The panel resets for the next attempt before the text is committed.
        this.returnedText.setText("Speak Now");
        this.toggleButton.setBackgroundResource(R.drawable.speakpressxml);
        getCurrentInputConnection().commitText(str, 1);
    }

    /**
     * The level is truncated to int; with the maximum of 10 from onBeginningOfSpeech, negative
     * values show as empty and values above 10 as full.
     */
    public void onRmsChanged(float rmsdB) {
        this.progressBar.setProgress((int) rmsdB);
    }

    public void onShake(float f) {
        if (!this.shakeWord.equals("")) {
            try {
                String finalWord = "";
                CharSequence extractedText = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                // A field without any space is left unchanged and shakeWord stays set.
                if (extractedText.toString().contains(" ")) {
                    // Trailing spaces (the one a suggestion adds) are dropped.
                    CharSequence tmp = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().replaceAll(" +$", "");
                    getCurrentInputConnection().deleteSurroundingText(extractedText.toString().length(), 0);
                    if (this.wordscomesfromdelete) {
                        finalWord = this.shakeWord;
                    } else if (tmp.toString().contains(" ")) {
                        finalWord = tmp.toString().substring(0, tmp.toString().lastIndexOf(" ")) + " " + this.shakeWord;
                    } else {
                        finalWord = this.shakeWord;
                    }
                    getCurrentInputConnection().commitText(finalWord, 1);
                    this.wordscomesfromdelete = false;
                    this.shakeWord = "";
                    this.shakeventflg = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts shake listening when the device supports it, then rebuilds the input view through
     * onCreateInputView for each session unless isPopup is set.
     */
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        if (AccelerometerManager.isSupported(this)) {
            AccelerometerManager.startListening(this);
        }
        if (!this.isPopup) {
            setInputView(onCreateInputView());
            this.isPopup = false;
        }
    }

    /**
     * Hides the second layout button for the fourteen language indexes that addLayout limits to
     * one layout, and shows it again for the others.
     */
    public void setButtonVisibity() {
        if (Utils.CurrentLang == 3 || Utils.CurrentLang == 13 || Utils.CurrentLang == 17 || Utils.CurrentLang == 21 || Utils.CurrentLang == 22 || Utils.CurrentLang == 23 || Utils.CurrentLang == 27 || Utils.CurrentLang == 32 || Utils.CurrentLang == 37 || Utils.CurrentLang == 41 || Utils.CurrentLang == 42 || Utils.CurrentLang == 43 || Utils.CurrentLang == 44 || Utils.CurrentLang == 45) {
            this.inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        } else if (this.inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE) {
            this.inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the template frame shows its list, swaps the list for the add-template layout; in any
     * other state nothing changes.
     */
    public void templateAddFunction() {
        if (!(templateAdapter == null || flTemplate.getVisibility() != View.VISIBLE || templateLayout.getVisibility() != View.GONE)) {
            this.templateLayout.setVisibility(View.VISIBLE);
            this.lvTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_IGNORE_GLOBAL_SETTING makes the tap feedback happen even when system haptics are off.
     */
    public void vibrate() {
        if (this.mKeypressVibrationDuration < 0) {
            if (this.kv != null) {
                this.kv.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        } else if (this.mVibrator != null) {
            this.mVibrator.vibrate(this.mKeypressVibrationDuration);
        }
    }

    /**
     * After a letter is deleted, the one-shot capital is on when the text before the cursor is
     * empty or ends a sentence, and off otherwise.
     */
    private void deleteText(String s, char ch) {
        // Trailing spaces are ignored, so "Hi. " counts as ending a sentence. Example: deleting
        // "T" from "Hi. T" leaves "Hi. ", capital is true and, if caps was false, the one-shot
        // shift layout returns with capsonoffflg false. Nothing is rebuilt when caps already
        // matches.
        String before = s.replaceAll(" +$", "");
        boolean capital = before.isEmpty() || before.endsWith(".") || before.endsWith("\n");
        if (capital != this.caps) {
            this.caps = capital;
            this.capsonoffflg = !capital;
            if (capital) {
                SelectQuertyShiftOn();
            } else {
                SelectQuertyShiftOff();
            }
        }
    }

    /**
     * Shows the editor keyboard from R.xml.editor in place of the letters after closing the other
     * panels; editorisOpen tells the closing paths to rebuild the letters later. The keyboard is
     * built with the application context.
     */
    class EditButtonListener implements OnClickListener {
        public void onClick(View v) {
            isPopupOpen = false;
            if (SimpleIME.this.mainMenu.getVisibility() == View.GONE) {
                SimpleIME.this.hindLayout.setVisibility(View.GONE);
                SimpleIME.this.mainMenu.setVisibility(View.VISIBLE);
            }
            if (SimpleIME.this.keyboardly.getVisibility() == View.VISIBLE) {
                SimpleIME.this.keyboardly.setVisibility(View.GONE);
            }
            SimpleIME.this.emojiContainer.removeView(SimpleIME.this.emojigrid);
            SimpleIME.this.emojiContainer.removeView(SimpleIME.this.view_addText);
            SimpleIME.this.emojiContainer.removeView(SimpleIME.this.listview);
            SimpleIME.this.headertext.setVisibility(View.GONE);
            SimpleIME.this.optionMenus.setVisibility(View.GONE);
            SimpleIME.this.Text_options_pad.setVisibility(View.GONE);
            SimpleIME.this.kv.setVisibility(View.VISIBLE);
            MyKeyBoard editorKeyboard = new MyKeyBoard(SimpleIME.this.getApplicationContext(), R.xml.editor, SimpleIME.this.keyboardHeight, 1);

            SimpleIME.this.keyboard = editorKeyboard;
            SimpleIME.this.kv.setKeyboard(editorKeyboard);
            SimpleIME.this.editorisOpen = true;
        }
    }

    /**
     * TestAdapter rows attach this; taps do nothing.
     */
    class ImageClickListener implements OnClickListener {
        public void onClick(View v) {

        }
    }

    /**
     * Opens KeypadSettingActivity in a new task with "backflg" true, then empties the options
     * menu.
     */
    class SettingButtonListener implements OnClickListener {
        public void onClick(View v) {
            SimpleIME.this.isPopupOpen = false;
            Intent keypadSettingActivity = new Intent(SimpleIME.this.getApplicationContext(), KeypadSettingActivity.class);
            keypadSettingActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            keypadSettingActivity.putExtra("backflg", true);
            SimpleIME.this.startActivity(keypadSettingActivity);
            SimpleIME.this.optionMenus.removeAllViews();
        }
    }

    /**
     * Same as SettingButtonListener for FontActivity, with "fontflg" true.
     */
    class FontButtonListener implements OnClickListener {
        public void onClick(View v) {
            SimpleIME.this.isPopupOpen = false;
            Intent fontSettingActivity = new Intent(SimpleIME.this.getApplicationContext(), FontActivity.class);
            fontSettingActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fontSettingActivity.putExtra("fontflg", true);
            SimpleIME.this.startActivity(fontSettingActivity);
            SimpleIME.this.optionMenus.removeAllViews();
        }
    }

    /**
     * Opens the language panel through setkeyboardLayoutData.
     */
    class LanguageButtonListener implements OnClickListener {
        public void onClick(View v) {
            isPopupOpen = false;
            setkeyboardLayoutData();
        }
    }

    /**
     * Opens ThemeActivity in a new task with "flgbool" true. The theme in use is read from
     * "theme_no" only in onCreateInputView.
     */
    class ThemeButtonListener implements OnClickListener {
        public void onClick(View v) {
            isPopupOpen = false;
            Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flgbool", true);
            startActivity(intent);
            optionMenus.removeAllViews();
        }
    }

    /**
     * Toggles the layout chooser, sharing emojiclick with the emoji key: when the flag is set,
     * whichever panel is showing is closed and kv restored, rebuilding the letters after the
     * editor keyboard; otherwise the panels are cleared and addLayout fills optionMenus. kv is
     * hidden before addLayout reads kv.getHeight(), which still returns the last laid-out height.
     */
    class LayoutButtonListener implements OnClickListener {
        public void onClick(View v) {
            if (SimpleIME.this.emojiclick) {
                SimpleIME.this.emojiclick = false;
                SimpleIME.this.setClick = false;
                if (SimpleIME.this.keyboardly.getVisibility() == View.VISIBLE) {
                    SimpleIME.this.keyboardly.setVisibility(View.GONE);
                }
                SimpleIME.this.emojiContainer.removeView(SimpleIME.this.emojigrid);
                SimpleIME.this.emojiContainer.removeView(SimpleIME.this.view_addText);
                SimpleIME.this.emojiContainer.removeView(SimpleIME.this.listview);
                SimpleIME.this.headertext.setVisibility(View.GONE);
                SimpleIME.this.optionMenus.setVisibility(View.GONE);
                SimpleIME.this.kv.setVisibility(View.VISIBLE);
                SimpleIME.this.Text_options_pad.setVisibility(View.GONE);
                SimpleIME.this.kv.setAnimation(AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein));
                if (SimpleIME.this.editorisOpen) {
                    SimpleIME.this.SelectQuery();
                    SimpleIME.this.kv.setKeyboard(SimpleIME.this.keyboard);
                }
                return;
            }
            SimpleIME.this.emojiclick = true;
            SimpleIME.this.setClick = true;
            Utils.wordExist = true;
            SimpleIME.this.kv.setVisibility(View.GONE);
            if (SimpleIME.this.keyboardly.getVisibility() == View.VISIBLE) {
                SimpleIME.this.keyboardly.setVisibility(View.GONE);
            }
            SimpleIME.this.emojiContainer.removeView(SimpleIME.this.emojigrid);
            SimpleIME.this.emojiContainer.removeView(SimpleIME.this.view_addText);
            SimpleIME.this.emojiContainer.removeView(SimpleIME.this.listview);
            SimpleIME.this.headertext.setVisibility(View.GONE);
            SimpleIME.this.optionMenus.setVisibility(View.GONE);
            SimpleIME.this.Text_options_pad.setVisibility(View.GONE);
            SimpleIME.this.Text_options_pad.removeAllViews();
            SimpleIME.this.addLayout();
        }
    }

    /**
     * List adapter whose row count comes from testModelClasses while every row shows emoji_001
     * with an ImageClickListener. Recycled rows reuse their ViewHolder, but the image is looked up
     * and set again on each call.
     */
    public class TestAdapter extends BaseAdapter {
        Context context;
        ArrayList<TestModelClass> testModelClasses;

        class ViewHolder {
            ImageView imageView;
        }

        public TestAdapter(ArrayList<TestModelClass> testModelClasses, Context context) {
            this.testModelClasses = testModelClasses;
            this.context = context;
        }

        public int getCount() {
            return this.testModelClasses.size();
        }

        public Object getItem(int position) {
            return this.testModelClasses.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.test_layout, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.imageView.setImageResource(R.drawable.emoji_001);
            holder.imageView.setOnClickListener(new ImageClickListener());
            return convertView;
        }


    }

    /**
     * Checking the toggle starts recognition with recognizerIntent and an indeterminate bar;
     * unchecking it, by the user or from onEndOfSpeech and onError, stops recognition and hides
     * the bar. recordflg mirrors the unchecked state.
     */
    class SpeechToggleListener implements OnCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                SimpleIME.this.returnedText.setText("Listening...");
                SimpleIME.this.recordflg = false;
                SimpleIME.this.progressBar.setVisibility(View.VISIBLE);
                SimpleIME.this.progressBar.setIndeterminate(true);
                SimpleIME.this.speech.startListening(SimpleIME.this.recognizerIntent);
                SimpleIME.this.toggleButton.setBackgroundResource(R.drawable.speak_presed);
                return;
            }
            SimpleIME.this.returnedText.setText("Please Wait");
            SimpleIME.this.recordflg = true;
            SimpleIME.this.progressBar.setIndeterminate(false);
            SimpleIME.this.progressBar.setVisibility(View.INVISIBLE);
            SimpleIME.this.speech.stopListening();
            SimpleIME.this.toggleButton.setBackgroundResource(R.drawable.speak_unpresed);
        }
    }

    /**
     * Handles a tap on the suggestion strip; nothing happens while word is empty. shakeWord keeps
     * the typed word so a shake can put it back. If the tapped item is the marker, or the list
     * holds it because no suggestion was found, the lowercased word is added once to
     * Utils.SuggestionWords and a space committed. Otherwise the tapped item replaces the last
     * word, and the strip gives way to mainMenu.
     */
    class SuggestionClickListener implements OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            CharSequence before;
            wordscomesfromdelete = false;
            String item = (String) parent.getItemAtPosition(position);
            if (!word.equals("")) {
                shakeWord = word;
                if (item.equals("Touch to add")) {
                    if (!Utils.SuggestionWords.contains(word.toLowerCase())) {
                        Utils.SuggestionWords.add(word.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    getCurrentInputConnection().commitText(" ", 1);
                    word = "";
                } else if (result.contains("Touch to add")) {
                    if (!Utils.SuggestionWords.contains(word.toLowerCase())) {
                        Utils.SuggestionWords.add(word.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    getCurrentInputConnection().commitText(" ", 1);
                    word = "";
                } else {
                    before = "";
                    // The text before the cursor is deleted, then everything up to its last
                    // space is re-committed with the chosen word.
                    CharSequence after = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    if (after.toString().contains(" ")) {
                        before = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    }
                    getCurrentInputConnection().deleteSurroundingText(after.toString().length(), 0);
                    if (before.toString().contains(" ")) {
                        before = before.toString().substring(0, before.toString().lastIndexOf(" ")) + " " + item + " ";
                    } else {
                        before = item + " ";
                    }
                    getCurrentInputConnection().commitText(before, 1);
                    word = "";
                }
                hindLayout.setVisibility(View.GONE);
                mainMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles the options menu. With setClick set, some panel covers kv: it is closed, kv shown,
     * and the letters rebuilt if the editor keyboard was showing. Otherwise addoptionLayout opens
     * the menu and setClick records it. Both paths first clear emojiclick and empty the
     * text-options pad.
     */
    class OptionsToggleListener implements OnClickListener {
        public void onClick(View v) {
            templateAdded = false;
            SimpleIME.this.emojiclick = false;
            Utils.wordExist = true;
            if (SimpleIME.this.Text_options_pad.getVisibility() == View.VISIBLE) {
                SimpleIME.this.Text_options_pad.setVisibility(View.GONE);
            }
            SimpleIME.this.Text_options_pad.removeAllViews();

            if (SimpleIME.this.setClick) {
                if (SimpleIME.this.editorisOpen) {
                    SimpleIME.this.SelectQuery();
                    SimpleIME.this.kv.setKeyboard(SimpleIME.this.keyboard);
                    SimpleIME.this.kv.setAnimation(AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein));
                }
                SimpleIME.this.setClick = false;
                SimpleIME.this.optionMenus.setVisibility(View.GONE);
                SimpleIME.this.optionMenus.removeAllViews();
                SimpleIME.this.keyboardly.setVisibility(View.GONE);
                SimpleIME.this.kv.setAnimation(AnimationUtils.loadAnimation(SimpleIME.this.getApplicationContext(), R.anim.fadein));
                SimpleIME.this.kv.setVisibility(View.VISIBLE);
                SimpleIME.this.emojiContainer.removeView(SimpleIME.this.emojigrid);
                SimpleIME.this.headertext.setVisibility(View.GONE);
                return;
            }

            addoptionLayout();
            SimpleIME.this.setClick = true;
            SimpleIME.this.isPopupOpen = true;
        }
    }

    /**
     * Inserts a chosen template: Utils.tempTemplateItem.length() characters before the cursor are
     * deleted (none when it is empty), then the template and a space are committed, the frame
     * hidden and template state reset. Example: with tempTemplateItem "he" and value "hello
     * there", the two typed characters give way to "hello there ".
     */
    public void onTemplateItemClick(String value) {
        tempPreviceDontShow = true;
        ims.getCurrentInputConnection().deleteSurroundingText(Utils.tempTemplateItem.length(), 0);
        ims.getCurrentInputConnection().commitText(value + " ", 1);
        Utils.tempTemplateItem = "";
        templateString = "";
        flTemplate.setVisibility(View.GONE);
        isTempleteVisible = false;
        templateAdded = false;
    }

    /**
     * Acceleration values are not acted on here; onShake handles motion.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    /**
     * This and the following recognition callbacks have empty bodies; progress and results arrive
     * only through the methods above.
     */
    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    /**
     * Swipe gestures on the keyboard, here and in the three methods below, have no effect.
     */
    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }
}
