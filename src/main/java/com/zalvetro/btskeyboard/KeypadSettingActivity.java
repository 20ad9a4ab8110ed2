/*
 * Builds a keyboard settings screen whose widgets start from the static `Utils` fields and write
 * every change back to those fields and to the default `SharedPreferences`. Each change is
 * committed right away through one shared editor. `onCreate` may add a banner ad first. It then
 * runs `init`, which measures the screen and opens the editor, then `findViewByID` and
 * `FindViewByIDs`, which bind the widgets and set their starting values. `addListner` runs last,
 * so every widget field it touches is already assigned. Colour choices go through an
 * `AmbilWarnaDialog` and are kept per theme as comma-joined hex strings.
 */
package com.zalvetro.btskeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;
import yuku.ambilwarna.AmbilWarnaDialog;

public class KeypadSettingActivity extends Activity
{

	LinearLayout rl_bottom;
	private AdView adView;

	protected int id;
	/**
	 * The colour the picker opens with and the last colour accepted; each choose-listener sets it
	 * before opening the dialog, and `onOk` overwrites it.
	 */
	int color = Color.YELLOW;
	Slider heightSeeker;
	Slider landheightSeeker;
	Slider soundVolume;
	View textColorview, previewTextColorview;

	/**
	 * Pixel heights filled in by `init`; they stay zero until `init` runs, so the slider setup and
	 * height listeners must come after it.
	 */
	int defaultKeyboardHeight = 0;
	int defaultKeyboardHeightland = 0;
	/**
	 * Read from the `backflg` intent extra; it is false when the intent has no extras, because the
	 * resulting exception is caught.
	 */
	boolean flg = false;
	int landscapeKeyboardHeight = 0;
	int screenHieght = 0;
	SharedPreferences prefs;
	/**
	 * A single editor kept for the activity's lifetime; every handler puts its values and then
	 * commits synchronously.
	 */
	SharedPreferences.Editor edit;

	CheckBox capsOnOffchk, soundOnOffchk, vibrateOnOffchk, previewOnOffchk, suggestionOnOffchk;
	ImageView back;

	private void loadBanner()
	{
		// Create a new ad request.
		AdRequest request = new AdRequest.Builder().build();

		AdSize adSize = getAdSize();
		// Set the ad size and start loading the ad.
		adView.setAdSize(adSize);
		adView.loadAd(request);
	}

	private AdSize getAdSize()
	{
		// Determine the screen width (less decorations) to use for the ad
		// width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the width from pixels to dp for the adaptive banner, e.g. 1080 px at density
		// 2.75 gives 392 dp after truncation.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	private void FindViewByIDs()
	{
		heightSeeker = (Slider) findViewById(R.id.sbPortraitHeightForSetting);
		// Five discrete steps, 0 to 4, which the position listener in `addListner` maps to pixel
		// heights.
		heightSeeker.setValueRange(0, 4, true);
		// -1 marks a portrait height never chosen; it is then set to the default plus 20 dp and
		// the slider shows step 1, otherwise the slider shows the saved step.
		if (Utils.DynamicKeyboardHeight == -1)
		{
			Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.DpToPx(getApplicationContext(), 20) * 1;
			heightSeeker.setValue(1, true);
		}
		else
		{
			heightSeeker.setValue(Utils.progressDefault, true);
		}

		landheightSeeker = (Slider) findViewById(R.id.sbLanscapeHeightForSetting);
		landheightSeeker.setValueRange(0, 4, true);

		// 20 dp in pixels, the offset used to recognise the default landscape height.
		int k = Utils.DpToPx(getApplicationContext(), 20) * 1;

		// An unset landscape height, or one equal to default plus 20 dp, is reset to default plus
		// 20 dp and shown as step 2; any other value restores the saved landscape step.
		if (Utils.DynamicKeyboardHeightLandScape == -1 || Utils.DynamicKeyboardHeightLandScape == defaultKeyboardHeightland + k)
		{
			Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Utils.DpToPx(getApplicationContext(), 20) * 1;
			landheightSeeker.setValue(2, true);
		}
		else
		{
			landheightSeeker.setValue(Utils.progressDefaultLand, true);
		}

		textColorview = findViewById(R.id.textColorview);
		previewTextColorview = findViewById(R.id.previewColorview);
		textColorview.setBackgroundResource(R.drawable.roundrect);
		// The cast works only while `roundrect` inflates to a `GradientDrawable`; the swatch is
		// then filled with the selected theme's stored `#rrggbb` colour.
		GradientDrawable shapeDrawable = (GradientDrawable) textColorview.getBackground();
		shapeDrawable.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));

		previewTextColorview.setBackgroundResource(R.drawable.roundrect);
		GradientDrawable shapeDrawable1 = (GradientDrawable) previewTextColorview.getBackground();
		shapeDrawable1.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));

		findViewById(R.id.tvChooseKeyColorForSetting).setOnClickListener(new ChooseTextColorListener());
		findViewById(R.id.tvChoosePreviewKeyColorForSetting).setOnClickListener(new ChoosePreviewColorListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_keypad_setting);

		// The ad is built only when this boolean resource is true, and it loads only when
		// `AppUtil.isCheckDate()` agrees; any exception is printed, so the screen still opens
		// without an ad.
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
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// `init` must run first because the slider setup needs the screen heights and the
		// listeners need `edit`.
		init();
		findViewByID();
		FindViewByIDs();
		addListner();
	}

	private void findViewByID()
	{
		back = (ImageView) findViewById(R.id.ivBackForSetting);
		capsOnOffchk = (CheckBox) findViewById(R.id.cbAutoCapitalizationForSetting);
		previewOnOffchk = (CheckBox) findViewById(R.id.cbPopupKeyPressForSetting);
		vibrateOnOffchk = (CheckBox) findViewById(R.id.cbVibrateKeyPressForSetting);
		soundOnOffchk = (CheckBox) findViewById(R.id.cbSoundKeyPressForSetting);
		suggestionOnOffchk = (CheckBox) findViewById(R.id.cbSuggetionKeyPressForSetting);
		soundVolume = (Slider) findViewById(R.id.sbSoundVolumeForSetting);

		// Each checkbox mirrors its current `Utils` flag so the screen opens showing the active
		// settings.
		if (Utils.SuggestionView)
			suggestionOnOffchk.setChecked(true);
		else
			suggestionOnOffchk.setChecked(false);

		if (Utils.isSoundOn)
			soundOnOffchk.setChecked(true);
		else
			soundOnOffchk.setChecked(false);

		if (Utils.isVibrateOn)
			vibrateOnOffchk.setChecked(true);
		else
			vibrateOnOffchk.setChecked(false);

		if (Utils.isPreviewEnabled)
			previewOnOffchk.setChecked(true);
		else
			previewOnOffchk.setChecked(false);

		if (Utils.isCapsOn)
			capsOnOffchk.setChecked(true);
		else
			capsOnOffchk.setChecked(false);

		// Volume is shown on a 0–100 scale taken from `Utils.progress`; `VolumeChangeListener`
		// converts it to 0.0–1.0.
		soundVolume.setValueRange(0, 100, true);
		soundVolume.setValue(Utils.progress, true);
	}

	void openDialog(boolean supportsAlpha, final boolean isText)
	{
		// The dialog starts at `color`; `onOk` shows a toast, keeps the picked colour and saves it
		// through `displayColor`, while cancelling changes nothing.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener()
		{
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color)
			{
				Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
				KeypadSettingActivity.this.color = color;
				displayColor(isText);

			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog)
			{}
		});
		dialog.show();
	}

	void displayColor(boolean isText)
	{

		if (isText)
		{
			// Formats the colour as eight hex digits and keeps the last six, dropping the prefix
			// text and the alpha, e.g. 0xFF3366CC becomes "ff3366cc", then "3366cc", then
			// "#3366cc".
			String colorRgb = String.format("Current color: %08x", color);
			colorRgb = colorRgb.substring(colorRgb.length() - 6, colorRgb.length());
			Utils.tmpthemeTextColor[Utils.selectedThemeNo] = "#" + colorRgb;
			// Joins every theme's text colour with a trailing comma, e.g. "#ffffff,#3366cc,", and
			// saves the whole list under `textcolor`.
			StringBuilder textThemeIds = new StringBuilder();

			for (String s : Utils.tmpthemeTextColor)
			{
				textThemeIds.append(s);
				textThemeIds.append(",");
			}
			edit.putString("textcolor", textThemeIds.toString());
			edit.commit();
			GradientDrawable shapeDrawable = (GradientDrawable) textColorview.getBackground();
			shapeDrawable.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
		}
		else
		{
			// Same conversion for the key-preview colour, with the whole list saved under
			// `previewtextcolor`.
			String colorRgb = String.format("Current color: %08x", color);
			colorRgb = colorRgb.substring(colorRgb.length() - 6, colorRgb.length());
			Utils.tmppreviewTextColor[Utils.selectedThemeNo] = "#" + colorRgb;
			StringBuilder previewtextThemeIds = new StringBuilder();
			for (String s : Utils.tmppreviewTextColor)
			{
				previewtextThemeIds.append(s);
				previewtextThemeIds.append(",");
			}
			edit.putString("previewtextcolor", previewtextThemeIds.toString());
			edit.commit();
			GradientDrawable shapeDrawable1 = (GradientDrawable) previewTextColorview.getBackground();
			shapeDrawable1.setColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
		}
	}

	private void init()
	{
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		display.getMetrics(displaymetrics);
		// Portrait default is a third of the screen height, e.g. 1920 px gives 640. Landscape
		// default is half the width, e.g. 1080 gives 540.
		defaultKeyboardHeight = displaymetrics.heightPixels / 3;
		defaultKeyboardHeightland = displaymetrics.widthPixels / 2;
		landscapeKeyboardHeight = displaymetrics.widthPixels;
		screenHieght = displaymetrics.heightPixels;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();
		try
		{
			// `getExtras()` returns null when no extras were passed; the resulting exception falls
			// to the catch, which sets `flg` to false.
			flg = getIntent().getExtras().getBoolean("backflg");
		}
		catch (Exception e)
		{
			flg = false;
			e.printStackTrace();
		}
	}

	private void addListner()
	{
		findViewById(R.id.tvSuggetionKeyPressForSetting).setOnClickListener(new SuggestionToggleListener());
		findViewById(R.id.tvSoundKeyPressForSetting).setOnClickListener(new SoundToggleListener());
		findViewById(R.id.tvVibrateKeyPressForSetting).setOnClickListener(new VibrateToggleListener());
		findViewById(R.id.tvPopupKeyPressForSetting).setOnClickListener(new PreviewToggleListener());
		findViewById(R.id.tvAutoCapitalizationForSetting).setOnClickListener(new CapsToggleListener());
		soundVolume.setOnPositionChangeListener(new VolumeChangeListener());
		back.setOnClickListener(new BackClickListener());

		heightSeeker.setOnPositionChangeListener(new Slider.OnPositionChangeListener()
		{
			@Override
			public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue)
			{

				// Each step becomes a pixel height. For example, with a 1920 px screen where 140
				// dp converts to 420 px, step 0 gives (1920 − 420) / 2.5 = 600. Steps 2 to 4
				// subtract shrinking margins, so the height grows with the step.
				switch (newValue)
				{
				case 0:
					Utils.DynamicKeyboardHeight = (int) ((screenHieght - Utils.DpToPx(getApplicationContext(), 140)) / 2.5);
					break;

				case 1:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;

				case 2:
					Utils.DynamicKeyboardHeight = screenHieght - Utils.DpToPx(getApplicationContext(), 350);
					break;

				case 3:
					Utils.DynamicKeyboardHeight = screenHieght - Utils.DpToPx(getApplicationContext(), 280);
					break;

				case 4:
					Utils.DynamicKeyboardHeight = screenHieght - Utils.DpToPx(getApplicationContext(), 240);
					break;

				default:
					Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
					break;
				}

				// The saved step lets `FindViewByIDs` restore the slider position next time, and
				// the saved height is what the keyboard reads.
				Utils.progressDefault = newValue;

				edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
				edit.putInt("progressDefault", newValue);
				edit.commit();
			}
		});

		// This listener replaces the `BackClickListener` set just above on the same view; both
		// call `onBackPressed`.
		findViewById(R.id.ivBackForSetting).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		landheightSeeker.setOnPositionChangeListener(new Slider.OnPositionChangeListener()
		{
			@Override
			public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue)
			{
				switch (newValue)
				{
				case 0:
					// Step 0 subtracts 20 dp and step 1 subtracts 15 dp (`newValue` is 1 there),
					// so step 0 is the smaller height. Steps 3 and 4 are taken from the full width
					// minus a margin.
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.DpToPx(getApplicationContext(), 20) * 1;
					break;

				case 1:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.DpToPx(getApplicationContext(), 15) * newValue;
					break;

				case 2:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
					break;

				case 3:
					Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight - Utils.DpToPx(getApplicationContext(), 135);
					break;

				case 4:
					Utils.DynamicKeyboardHeightLandScape = landscapeKeyboardHeight - Utils.DpToPx(getApplicationContext(), 115);

					break;

				default:
					Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
					break;
				}
				// Saved like the portrait values so the landscape slider position and height
				// persist.
				Utils.progressDefaultLand = newValue;
				edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
				edit.putInt("progressDefaultLand", newValue);
				edit.commit();

			}
		});
	}

	class VolumeChangeListener implements Slider.OnPositionChangeListener
	{
		@Override
		public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int prog)
		{
			// The 0–100 slider value is scaled to 0.0–1.0, e.g. 40 becomes 0.4. It is stored both
			// as the int step and as the float sound level.
			Utils.progress = prog;
			float value = (float) Utils.progress / 100.0f;
			Utils.mFxVolume = value;
			edit.putInt("progress", Utils.progress);
			edit.putFloat("soundLevel", value);
			edit.commit();
		}
	}

	class SuggestionToggleListener implements View.OnClickListener
	{
		@Override
		public void onClick(final View view)
		{
			// Tapping the label flips the checkbox, then its new state is both saved and copied to
			// `Utils`; the other toggle listeners follow the same pattern.
			if (suggestionOnOffchk.isChecked())
				suggestionOnOffchk.setChecked(false);
			else
				suggestionOnOffchk.setChecked(true);
			edit.putBoolean("suggestionEnable", suggestionOnOffchk.isChecked());
			edit.commit();
			Utils.SuggestionView = suggestionOnOffchk.isChecked();
		}
	}

	class CapsToggleListener implements View.OnClickListener
	{

		@Override
		public void onClick(final View view)
		{
			if (capsOnOffchk.isChecked())
				capsOnOffchk.setChecked(false);
			else
				capsOnOffchk.setChecked(true);
			edit.putBoolean("capsEnable", capsOnOffchk.isChecked());
			edit.commit();
			Utils.isCapsOn = capsOnOffchk.isChecked();
		}
	}

	class PreviewToggleListener implements View.OnClickListener
	{

		@Override
		public void onClick(final View view)
		{
			if (previewOnOffchk.isChecked())
				previewOnOffchk.setChecked(false);
			else
				previewOnOffchk.setChecked(true);
			edit.putBoolean("prevEnable", previewOnOffchk.isChecked());
			edit.commit();
			Utils.isPreviewEnabled = previewOnOffchk.isChecked();
		}
	}

	class VibrateToggleListener implements View.OnClickListener
	{

		@Override
		public void onClick(final View view)
		{
			if (vibrateOnOffchk.isChecked())
				vibrateOnOffchk.setChecked(false);
			else
				vibrateOnOffchk.setChecked(true);
			edit.putBoolean("vibEnable", vibrateOnOffchk.isChecked());
			edit.commit();
			Utils.isVibrateOn = vibrateOnOffchk.isChecked();
		}
	}

	class SoundToggleListener implements View.OnClickListener
	{

		@Override
		public void onClick(final View view)
		{
			if (soundOnOffchk.isChecked())
				soundOnOffchk.setChecked(false);
			else
				soundOnOffchk.setChecked(true);
			edit.putBoolean("soundEnable", soundOnOffchk.isChecked());
			edit.commit();
			Utils.isSoundOn = soundOnOffchk.isChecked();
		}
	}

	class ChoosePreviewColorListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The dialog starts from the colour that the swatch shows and the saved list holds.
			color = Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]);
			openDialog(false, false);
		}
	}

	class ChooseTextColorListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The dialog starts from the text colour that the swatch shows and the saved list
			// holds.
			color = Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]);
			openDialog(false, true);
		}
	}

	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Leaves the screen the same way as the system back button; all settings were already
			// committed when they changed.
			onBackPressed();
		}
	}

}
