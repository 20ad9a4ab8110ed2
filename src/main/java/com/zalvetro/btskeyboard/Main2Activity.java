/*
 * Runs the start screen from which the user enables this app's keyboard, makes it the default
 * input method, and opens the theme, image, font, language and keyboard-setting screens. Most
 * buttons play one shared animation, and the listener attached on that click opens the target
 * screen when the animation ends; that screen is shown through an interstitial helper when
 * AppUtil.isCheckDate() is true. On creation it fills static Utils state (screen size, default
 * languages, templates) and, if no dictionary is loaded yet, starts a background task that gathers
 * suggestion words. Focus changes refresh two keyboard-state flags, and the pause, stop and
 * destroy hooks use them to post a reminder notification when the keyboard is enabled but not the
 * default.
 */
package com.zalvetro.btskeyboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvetro.btskeyboard.util.AdUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class Main2Activity extends Activity implements View.OnClickListener
{

	/**
	 * The editor is taken from prefs in onCreate and replaced there with a fresh one before the
	 * templates are written.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	/**
	 * A single Animation object is shared by every animated button, and each click replaces its
	 * listener, so the listener from the most recent click decides what opens when the animation
	 * ends.
	 */
	Animation animRotateIn_big;

	ImageView ivBackForMainActivity2;
	ImageView BtnSetting;

	LinearLayout btnEnableKeyboardForStartActivity, btnChooseImageForStartActivity, btnChangeStyleForStartActivity, btnFontForStartActivity, btnLangForStartActivity, btnSetInputForStartActivity;
	LinearLayout rl_bottom;

	/**
	 * Both flags stay false until the first window focus change and are refreshed on every later
	 * one; click listeners and lifecycle hooks read them without querying the system again.
	 */
	boolean isKeyboardEnabled, isKeyboardSet;
	/**
	 * Holds the most recently shown popup so that PopupItemClickListener can dismiss it.
	 */
	PopupWindow popupWindow;
	/**
	 * Popup menu entries; position 0 maps to the keyboard settings screen in
	 * PopupItemClickListener.
	 */
	String[] arr = {"Setting"};


	/**
	 * Created in onCreate only when the isAdVisible resource is true, and loadBanner expects it to
	 * be already created.
	 */
	private AdView adView;

	/**
	 * Sizes the banner to the screen width before starting the load, because the size has to be on
	 * the view before loadAd is called.
	 */
	private void loadBanner()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();

		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);
		// Start loading the ad in the background.
		adView.loadAd(adRequest);


	}

	private AdSize getAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Turns pixel width into density-independent width, truncating; for example 1080 px at
		// density 2.75 gives 392.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Tests whether the package name occurs anywhere in the string form of the enabled input
	 * method list, so any entry whose text contains this package counts as enabled.
	 */
	private boolean KeyboardIsEnabled()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> ims = imm.getEnabledInputMethodList();

		String input = ims.toString();
		String MyPackage = getApplicationContext().getPackageName();
		boolean b = input.contains(MyPackage);

		return b;
	}

	/**
	 * Compares the system's default input method with this app's SimpleIME component; if the
	 * stored value cannot be parsed, def is null and the result is false.
	 */
	private boolean KeyboardIsSet()
	{
		ComponentName cn = new ComponentName(getApplicationContext(), SimpleIME.class);
		String id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName def = ComponentName.unflattenFromString(id);
		return cn.equals(def);
	}

	/**
	 * Appends each line of the bundled wordlist.txt, lowercased, to Utils.SuggestionWords without
	 * checking for duplicates, which onPostExecute removes later; on an IOException the stack
	 * trace is printed and the words read so far stay in the list.
	 */
	public void AddDictionaryWord()
	{

		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("wordlist.txt")));
			while (true)
			{
				String str = reader.readLine();
				if (str == null)
				{
					break;
				}
				Utils.SuggestionWords.add(str.toLowerCase());
			}
			reader.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Adds contact display names and then user dictionary words to Utils.SuggestionWords,
	 * splitting each on single spaces and lowercasing every part, so "Ana Maria" adds "ana" and
	 * "maria" if they are not already present.
	 */
	public void getMobileData()
	{
		ContentResolver cr = getContentResolver();
		Cursor c;
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// With no contacts only the user dictionary is queried; both branches leave c set before
		// the shared loop below.
		if (cur.getCount() <= 0)
		{
			c = cr.query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
		} else
		{
			while (cur.moveToNext())
			{
				String str;
				String[] arrName;
				str = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				if (str != null)
				{
					if (str.contains(" "))
					{
						arrName = str.split(" ");
						if (arrName.length > 0)
						{
							for (int n = 0; n < arrName.length; n++)
							{
								if (!Utils.SuggestionWords.contains(arrName[n].toLowerCase()))
									Utils.SuggestionWords.add(arrName[n].toLowerCase());
							}
						}
					} else
					{
						if (!Utils.SuggestionWords.contains(str.toLowerCase()))
							Utils.SuggestionWords.add(str.toLowerCase());
					}
				}

			}
			c = cr.query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
		}

		// User dictionary entries are split and deduplicated exactly like contact names.
		while (c.moveToNext())
		{
			String str = c.getString(c.getColumnIndex(UserDictionary.Words.WORD));
			if (str.contains(" "))
			{
				String[] arrName = str.split(" ");
				if (arrName.length > 0)
				{
					for (int n = 0; n < arrName.length; n++)
					{
						if (!Utils.SuggestionWords.contains(arrName[n].toLowerCase()))
							Utils.SuggestionWords.add(arrName[n].toLowerCase());
					}
				}
			} else
			{
				if (!Utils.SuggestionWords.contains(str.toLowerCase()))
					Utils.SuggestionWords.add(str.toLowerCase());
			}

		}
		// Both cursors are closed only after all words from them have been copied.
		cur.close();
		c.close();

	}

	/**
	 * Only results that are not RESULT_OK, or that carry request code 6, reach the superclass; OK
	 * results for any other code, including 99 from loadSetting, stop here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != RESULT_OK || requestCode == 6)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens the theme screen only after the shake animation finishes, so the animation is seen
	 * before navigation; the other listener classes follow the same pattern for their own screens.
	 */
	class ThemeAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			loadThemeActivity();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}
	}

	class ChooseImageAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			loadChooseImage();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}
	}

	/**
	 * Shows the toast when the keyboard is already enabled but still opens the system input method
	 * settings in both cases.
	 */
	class EnableKeyboardAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			if (isKeyboardEnabled)
			{
				Toast.makeText(getApplicationContext(), "Keyboard is already enabled", Toast.LENGTH_SHORT).show();
			}
			loadSetting();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}
	}

	class FontAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			loadFontActivity();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}
	}

	class LanguageAnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			loadLanguageAcviity();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}
	}

	/**
	 * Dispatches on the clicked view id; any id not matched above falls into the final else, which
	 * is how clicks on btnEnableKeyboardForStartActivity are handled.
	 */
	@Override
	public void onClick(final View v)
	{

		if (v.getId() == R.id.ivBackForMainActivity2)
		{
			onBackPressed();
		}
		else if (v.getId() == R.id.ivKeyboardSettingForStartActivity)
		{
			openPopupMenu(getApplicationContext(), BtnSetting);
		} else if (v.getId() == R.id.btnSetInputForStartActivity)
		{
			// The set-input branch decides at animation end, using isKeyboardSet as refreshed at
			// the last focus change.
			final InputMethodManager imeManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			if (imeManager != null)
			{
				btnSetInputForStartActivity.startAnimation(animRotateIn_big);
				animRotateIn_big.setAnimationListener(new Animation.AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{

					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						if (isKeyboardSet)
						{
							Toast.makeText(getApplicationContext(), "Keyboard is already set", Toast.LENGTH_SHORT).show();
						} else
						{
							// Lets the user pick the active input method; once the picker closes
							// and focus returns, onWindowFocusChanged refreshes the flags.
							imeManager.showInputMethodPicker();
						}
					}
				});

			} else
			{
				Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btnLangForStartActivity)
		{
			btnLangForStartActivity.startAnimation(animRotateIn_big);
			animRotateIn_big.setAnimationListener(new LanguageAnimationListener());

		} else if (v.getId() == R.id.btnChangeStyleForStartActivity)
		{
			btnChangeStyleForStartActivity.startAnimation(animRotateIn_big);
			animRotateIn_big.setAnimationListener(new ThemeAnimationListener());

		} else if (v.getId() == R.id.btnChooseImageForStartActivity)
		{
			btnChooseImageForStartActivity.startAnimation(animRotateIn_big);
			animRotateIn_big.setAnimationListener(new ChooseImageAnimationListener());

		} else if (v.getId() == R.id.btnFontForStartActivity)
		{
			btnFontForStartActivity.startAnimation(animRotateIn_big);
			animRotateIn_big.setAnimationListener(new FontAnimationListener());

		} else
		{
			btnEnableKeyboardForStartActivity.startAnimation(animRotateIn_big);
			animRotateIn_big.setAnimationListener(new EnableKeyboardAnimationListener());
		}
	}

	private void loadFontActivity()
	{
		Intent i = new Intent(getApplicationContext(), FontActivity.class);
		i.putExtra("fontflg", false);

		// When AppUtil.isCheckDate() is true, the intent is handed to
		// AdUtil.displayInterstitialThenStart; otherwise the screen starts directly. The other load
		// helpers follow the same rule.
		if (!AppUtil.isCheckDate())
			startActivity(i);
		else
			AdUtil.displayInterstitialThenStart(this, i);

	}

	private void loadLanguageAcviity()
	{

		Intent i = new Intent(getApplicationContext(), LangActivity.class);
		if (!AppUtil.isCheckDate())
			startActivity(i);
		else
			AdUtil.displayInterstitialThenStart(this, i);

	}

	private void loadThemeActivity()
	{
		Intent i = new Intent(getApplicationContext(), ThemeActivity.class);
		i.putExtra("flgbool", false);

		if (!AppUtil.isCheckDate())
			startActivity(i);
		else
			AdUtil.displayInterstitialThenStart(this, i);
	}

	private void loadChooseImage()
	{
		Intent i = new Intent(getApplicationContext(), ChooseImageActivity.class);
		i.putExtra("NotificationFlg", false);
		if (!AppUtil.isCheckDate())
			startActivity(i);
		else
			AdUtil.displayInterstitialThenStart(this, i);

	}

	/**
	 * Opens the system input method settings with request code 99; when the user comes back, the
	 * regained focus refreshes isKeyboardEnabled.
	 */
	private void loadSetting()
	{
		Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivityForResult(i, 99);
	}

	/**
	 * Static, so both keep the values from the most recently created instance for any code that
	 * reads them.
	 */
	public static File mFileTemp;
	public static Activity act;

	private void init()
	{

		// Uses external storage when it is mounted and falls back to the app's private files
		// directory otherwise.
		if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
		else
			mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");

		act = this;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Full display pixel size is stored in Utils for use by other code.
		Utils.screenHeight = displaymetrics.heightPixels;
		Utils.screenWidth = displaymetrics.widthPixels;

	}

	/**
	 * Needs setContentView to have run first, since every findViewById here is dereferenced
	 * straight away.
	 */
	private void bindView()
	{
		btnEnableKeyboardForStartActivity = (LinearLayout) findViewById(R.id.btnEnableKeyboardForStartActivity);
		btnSetInputForStartActivity = (LinearLayout) findViewById(R.id.btnSetInputForStartActivity);
		btnChooseImageForStartActivity = (LinearLayout) findViewById(R.id.btnChooseImageForStartActivity);
		btnChangeStyleForStartActivity = (LinearLayout) findViewById(R.id.btnChangeStyleForStartActivity);
		btnLangForStartActivity = (LinearLayout) findViewById(R.id.btnLangForStartActivity);
		btnFontForStartActivity = (LinearLayout) findViewById(R.id.btnFontForStartActivity);


		ivBackForMainActivity2 = (ImageView) findViewById(R.id.ivBackForMainActivity2);
		ivBackForMainActivity2.setOnClickListener(this);

		btnEnableKeyboardForStartActivity.setOnClickListener(this);
		btnSetInputForStartActivity.setOnClickListener(this);
		btnChooseImageForStartActivity.setOnClickListener(this);
		btnLangForStartActivity.setOnClickListener(this);
		btnChangeStyleForStartActivity.setOnClickListener(this);
		btnFontForStartActivity.setOnClickListener(this);
	}

	/**
	 * Path of the keyboard background image, read by DictionaryLoad to decide whether a default
	 * photo must be set.
	 */
	File file;

	/**
	 * Starts the dictionary load only while Utils.dictionaryisLoad is false; that flag is set when
	 * a load completes, so creating the activity again before then starts another task.
	 */
	private void addListner()
	{
		BtnSetting = (ImageView) findViewById(R.id.ivKeyboardSettingForStartActivity);
		BtnSetting.setOnClickListener(this);

		findViewById(R.id.btnFontForStartActivity).setOnClickListener(this);

		file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");

		if (!Utils.dictionaryisLoad)
		{
			new DictionaryLoad().execute("load");
		}
	}

	/**
	 * doInBackground runs on a worker thread and fills the shared word list; onPostExecute runs on
	 * the UI thread, marks the dictionary as loaded and removes duplicates.
	 */
	private class DictionaryLoad extends AsyncTask<String, String, String>
	{
		private String resp = "load";

		@Override
		protected String doInBackground(String... params)
		{

			// When keyboard_image.png does not exist yet, Utils.setPhoto is called with 0 before
			// the words are gathered.
			if (!file.exists())
			{

				Utils.setPhoto(getApplicationContext(), 0);
			}
			getMobileData();
			AddDictionaryWord();

			return resp;
		}


		@Override
		protected void onPostExecute(String result)
		{
			// Copying through a HashSet removes duplicates such as repeated lines from
			// wordlist.txt; the list order afterwards follows HashSet iteration, not insertion.
			Utils.dictionaryisLoad = true;
			HashSet<String> hashSetWordList = new HashSet<String>();
			hashSetWordList.addAll(Utils.SuggestionWords);
			Utils.SuggestionWords.clear();
			Utils.SuggestionWords.addAll(hashSetWordList);
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected void onProgressUpdate(String... text)
		{
		}
	}


	/**
	 * Order matters: the layout must be set before any view lookup, init and bindView before the
	 * defaults are seeded, and addListner last so file is set before the background load reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main2);

		// Ad setup runs only when the isAdVisible resource flag is true, and any exception is
		// caught so the screen still opens; the banner loads only when AppUtil.isCheckDate() is
		// true.
		if (getResources().getBoolean(R.bool.isAdVisible))
		{
			try
			{
				rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
				adView = new AdView(this);
				adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
				rl_bottom.addView(adView);

				if (AppUtil.isCheckDate())
				{
					loadBanner();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		animRotateIn_big = AnimationUtils.loadAnimation(this, R.anim.shake_animation);


		init();
		bindView();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		// Seeds three default languages when the static list is empty, saving them as a JSON array
		// under SelectedLanguages and resetting CurrLang and SelectLang to 0; each entry is a
		// label followed by a dot and a number.
		if (Utils.langueges.size() <= 0)
		{
			Utils.langueges.add("English.0");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");

			edit.putString("SelectedLanguages", new JSONArray(Utils.langueges).toString());
			edit.putInt("CurrLang", 0);
			edit.putInt("SelectLang", 0);

			edit.commit();
		}
		// Saving templates as a string set collapses duplicates and does not keep their order.
		if (Utils.TemplatsArray.size() <= 0)
		{

			Utils.ADDTempWordAsType();

			edit = prefs.edit();
			HashSet<String> hashSetTemplate = new HashSet<String>();
			hashSetTemplate.addAll(Utils.TemplatsArray);
			edit.putStringSet("templates", hashSetTemplate);

			edit.commit();
		}

		addListner();


	}

	@Override
	protected void onDestroy()
	{
		// Posts the reminder when the screen is destroyed while the keyboard is enabled but not
		// the default input method.
		if (isKeyboardEnabled && !isKeyboardSet)
		{
			sendNotification();
		}
		super.onDestroy();
	}

	/**
	 * Finds the foreground package: above KITKAT_WATCH it reads the first running process name,
	 * otherwise the top task's package; the reminder is posted only when that is not this app.
	 */
	@Override
	protected void onPause()
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String currentPkg;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH)
		{
			currentPkg = ((ActivityManager.RunningAppProcessInfo) am.getRunningAppProcesses().get(0)).processName;
		} else
		{
			currentPkg = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		if (!currentPkg.equals(getApplicationContext().getPackageName().toString()))
		{
			if (isKeyboardEnabled && !isKeyboardSet)
			{
				sendNotification();
			}
		}
		super.onPause();
	}


	/**
	 * Repeats the onPause check, so leaving the app can post the reminder twice; both posts share
	 * one notification id, so only one notification remains, though the phone vibrates each time.
	 */
	@Override
	protected void onStop()
	{
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String currentPkg;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH)
		{
			currentPkg = ((ActivityManager.RunningAppProcessInfo) am.getRunningAppProcesses().get(0)).processName;
		} else
		{
			currentPkg = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		if (!currentPkg.equals(getApplicationContext().getPackageName().toString()))
		{
			if (isKeyboardEnabled && !isKeyboardSet)
			{
				sendNotification();
			}
		}
		super.onStop();
	}


	/**
	 * Re-reads both keyboard flags on every focus change, for example when returning from the
	 * system settings or the input method picker; both branches call the superclass the same way.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		if (isKeyboardEnabled && !isKeyboardSet)
		{
			super.onWindowFocusChanged(hasFocus);

		} else
		{
			super.onWindowFocusChanged(hasFocus);

		}
	}

	/**
	 * Only position 0 does anything, and it dismisses the popup after starting the settings
	 * navigation.
	 */
	class PopupItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
		{
			switch (pos)
			{

				case 0:
					loadKeyboardSetting();
					popupWindow.dismiss();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Builds a new popup each time it is opened, lists arr in it, and places it below the given
	 * view with offsets taken from dimension resources.
	 */
	public void openPopupMenu(Context context, ImageView v)
	{
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup, null);
		ListView lvPopup = (ListView) popupView.findViewById(R.id.lvPopup);
		lvPopup.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr));
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow.showAsDropDown(v, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

		lvPopup.setOnItemClickListener(new PopupItemClickListener());
	}

	/**
	 * Posts an auto-cancelling notification whose tap reopens this activity with fromNotifClick
	 * set to true, then vibrates for 600 ms; the fixed Utils.NOTIFICATION_ID makes repeated calls
	 * replace one notification.
	 */
	public void sendNotification()
	{

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setSmallIcon(R.mipmap.icon);

		Intent backIntent = new Intent(getApplicationContext(), Main2Activity.class);
		backIntent.putExtra("fromNotifClick", true);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, backIntent, 0);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
		mBuilder.setContentTitle("Set Input Method");
		mBuilder.setContentText("you did not set input method of this keyboard");
		mBuilder.setSubText("Tap to set it now.");
		mBuilder.setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(Utils.NOTIFICATION_ID, mBuilder.build());
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(600);
	}

	/**
	 * Applies the same interstitial rule as the other load helpers, with the branches written in
	 * the opposite order.
	 */
	private void loadKeyboardSetting()
	{
		Intent i = new Intent(getApplicationContext(), KeypadSettingActivity.class);
		i.putExtra("backflg", false);

		if (AppUtil.isCheckDate())
			AdUtil.displayInterstitialThenStart(this, i);
		else
			startActivity(i);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
