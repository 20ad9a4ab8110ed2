/*
 * Shows the keyboard's language list with a back button, a settings icon and, when enabled, an
 * adaptive banner ad. onCreate sets the content view first, then builds the ad, then binds the
 * views before attaching listeners, because the listeners are set on the views bindView looks up.
 * It seeds the shared Utils.langueges list only when that list is empty, then fills langs and
 * hands it to LangAdapter. The settings icon opens a popup whose single item starts
 * KeypadSettingActivity, sometimes after an interstitial.
 */
package com.zalvetro.btskeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvetro.btskeyboard.adapter.LangAdapter;
import com.zalvetro.btskeyboard.util.AdUtil;

import java.util.ArrayList;

public class LangActivity extends Activity {

	/**
	 * Entries of the settings popup menu; with one entry, any click on the popup list leads to
	 * loadSetting.
	 */
	String[] arr = { "Setting" };
	ListView langlist;
	/**
	 * Filled by addLanguages, which appends, so each extra call would add every name again.
	 */
	ArrayList<String> langs = new ArrayList<String>();
	protected int id;
	private  AdView adView;

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * The order of these calls is the order the rows show in the list.
	 */
	public void addLanguages() {
		langs.add("English");
		langs.add("English(AZERTY)");
		langs.add("English(QWERTZ)");

		langs.add("Arabic");
		langs.add("Bulgarian");
		langs.add("Catalan");
		langs.add("Croatian");
		langs.add("Czech");
		langs.add("Danish");
		langs.add("Dutch");
		langs.add("Dutch(Belgi\u00eb)");
		langs.add("French");
		langs.add("Finnish");
		langs.add("Georgian");
		langs.add("German");

		langs.add("Greek");
		langs.add("Hebrew");
		langs.add("Hindi");
		langs.add("Hungarian");
		langs.add("Indonesian");
		langs.add("Italian");
		langs.add("Japanese");
		langs.add("Korean");
		langs.add("Korean(한국어)");
		langs.add("Lithuanian");
		langs.add("Malay");
		langs.add("Norwegian");
		langs.add("Persian");
		langs.add("Polish");
		langs.add("Portuguese");
		langs.add("Romanian");
		langs.add("Russian");
		langs.add("Serbian");
		langs.add("Spanish");
		langs.add("Slovak");
		langs.add("Swedish");
		langs.add("Tagalog");
		langs.add("Thai");
		langs.add("Turkish");
		langs.add("Turkish(F key)");
		langs.add("Ukrainian");
		langs.add("Urdu");
		langs.add("Vietnamese");
		langs.add("倉頡");
		langs.add("注音");
		langs.add("速頡");

	}

	class SettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Anchors the popup on the settings icon field rather than on the clicked view.
			openPopupMenu(getApplicationContext(), setting);
		}

	}

	LinearLayout rl_bottom;

	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	/**
	 * Converts the screen width from pixels to density-independent units for the adaptive banner;
	 * for example, 1080 px at density 3.0 gives 360.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// The cast truncates any fraction, so the width never exceeds the screen.
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			onBackPressed();

		}

	}

	private void addListner() {
		back.setOnClickListener(new BackClickListener());
		setting.setOnClickListener(new SettingClickListener());
	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout.
	 */
	private void bindView() {
		back = (ImageView) findViewById(R.id.ivBackForActivityLang);
		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityLang);
		langlist = (ListView) findViewById(R.id.lvLangForActivityLang);

	}

	ImageView back, setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);

		// Any exception while building the ad is printed and the screen goes on without it; the
		// banner view is still added when loading is skipped because AppUtil.isCheckDate() is
		// false.
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			try {
				rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
				adView = new AdView(this);
				adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
				rl_bottom.addView(adView);
				if (AppUtil.isCheckDate()){
					loadBanner();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		bindView();
		addListner();

		// Gives the shared list three English entries, each with a dot and its index, only on
		// first use, then calls Utils.setLangAdapter with this activity.
		if (Utils.langueges.size() <= 0) {
			Utils.langueges.add("English.0");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");

			Utils.setLangAdapter(this);
		}
		// Runs after the views are bound, because langlist must exist before its adapter is set.
		addLanguages();
		langlist.setAdapter(new LangAdapter(this, langs));

	}

	public void openPopupMenu(Context context, ImageView time) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so WRAP_CONTENT sizing comes from the PopupWindow itself.
		final View view = inflater.inflate(R.layout.popup, null);
		final PopupWindow popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		ListView lvTemp = (ListView) view.findViewById(R.id.lvPopup);
		lvTemp.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items,
				R.id.textdata, arr));
		// Gives the focusable popup a background so a touch outside it can dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setAnimationStyle(R.style.PauseDialogAnimation);
		popup.showAsDropDown(time, (int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		lvTemp.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Always 101, whatever row was clicked.
				id = 101;
				loadSetting();

				popup.dismiss();
			}
		});

	}

	private void loadSetting() {

		Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
		// Tells KeypadSettingActivity it was not opened through the back-flag path.
		intent.putExtra("backflg", false);
		// When AppUtil.isCheckDate() is true, AdUtil shows an interstitial before starting the
		// intent; otherwise the activity starts at once.
		if (AppUtil.isCheckDate())
			AdUtil.displayInterstitialThenStart(LangActivity.this, intent);
		else
			startActivity(intent);
	}

}
