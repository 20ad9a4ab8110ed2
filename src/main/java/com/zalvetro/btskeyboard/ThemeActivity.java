/*
 * Shows a scrollable list of keyboard themes built from the images in the app's "themes" and
 * "background" asset folders, and returns the one the user taps. Each row stacks a theme image
 * over either the background at the same index or a saved keyboard photo, and the row whose index
 * equals Utils.selectedThemeNo gets a check mark and a thicker border. Tapping a row stores the
 * index under "theme_no", updates Utils, and finishes with the index as the result. A banner ad
 * can appear at the bottom, and a popup menu opens the keypad settings screen.
 */
package com.zalvetro.btskeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalvetro.btskeyboard.util.AdUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends Activity implements
		OnItemClickListener {
	/**
	 * Entries of the settings popup; its one entry opens the keypad settings screen.
	 */
	String[] arr = { "Setting" };
	ImageView back, setting;
	ListView lv;
	String[] names;
	DisplayImageOptions options;
	String[] themenames;
	/**
	 * Set to 101 when the popup entry is chosen.
	 */
	protected int id;
	/**
	 * Saved keyboard photo, decoded once in bindListview and drawn under every row while
	 * Utils.isPhotoSet is true.
	 */
	Bitmap bm = null;
	/**
	 * Theme image URIs; its size sets the number of list rows.
	 */
	ArrayList<String> gridArray = new ArrayList<String>();
	/**
	 * padding is the outer margin of each row; pad is the inner border width, which grows by 5 on
	 * the selected row.
	 */
	int  padding, pad;
	String path = null;
	/**
	 * Read from the launch intent's "flgbool" extra.
	 */
	boolean tmpflg;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * Background URIs, read at the same position as gridArray.
	 */
	ArrayList<String> themeArray = new ArrayList<String>();
	LinearLayout rl_bottom;
	int itemHeight;
	private AdView adView;

	/**
	 * The ad size must be set on adView before loadAd is called.
	 */
	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	/**
	 * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
	 * 3.0 gives 360 dp.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
				adWidth);
	}

	/**
	 * Sets up the shared ImageLoader. LIFO order serves the most recently requested rows first,
	 * and the lowered thread priority keeps decoding from competing with the UI thread.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Returns the file names inside one asset folder, not full paths.
	 */
	private String[] getImage(String folder_name) throws IOException {
		String[] list = getAssets().list(folder_name);
		Log.d("tag", "Asset : " + list.length);
		return list;
	}

	/**
	 * Must run before the adapter builds rows, because getView reads itemHeight, padding and pad.
	 */
	private void init() {
		itemHeight = Utils.DpToPx(this, 180);
		// Example: a screenWidth of 600 falls into the middle band, giving padding 10 and pad 2.
		if (Utils.screenWidth < 480) {
			padding = 5;
			pad = 1;
		} else if (Utils.screenWidth < 700) {
			padding = 10;
			pad = 2;
		} else {
			padding = 20;
			pad = 1;
		}
		// getExtras() is called directly, so the launching intent must carry extras.
		tmpflg = getIntent().getExtras().getBoolean("flgbool");
		

	}

	/**
	 * Must run after setContentView, or these lookups find no views.
	 */
	private void bindView() {
		back = (ImageView) findViewById(R.id.ivBackForActivityTheme);
		setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityTheme);
		lv = (ListView) findViewById(R.id.lvThemeForActivityTheme);
	}

	private void addListner() {
		back.setOnClickListener(new ThemeBackClickListener());
		setting.setOnClickListener(new ThemeSettingClickListener());
	}

	class ThemeBackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class ThemeSettingClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			ThemeActivity.this.openPopupMenu(getApplicationContext(), setting);
		}
	}

	private void bindListview() {
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		edit = prefs.edit();

		// The loader has to be initialised before the adapter is set, since getView calls
		// ImageLoader.getInstance().displayImage.
		initImageLoader(getApplicationContext());

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(new ColorDrawable(Color.GREEN))
				.showImageOnFail(new ColorDrawable(Color.BLACK))
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		try {
			names = getImage("themes");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (String string : names) {
			gridArray.add("assets://themes/" + string);
		}
		try {
			themenames = getImage("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String url : themenames) {
			themeArray.add("assets://background/" + url);
		}
		
		lv.setAdapter(new CustomAdapter());
		lv.setOnItemClickListener(this);

		// Only decoded when the file exists; otherwise bm stays null.
		if (new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png").exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

			bm = BitmapFactory.decodeFile(path, bitmapOptions);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		// Ad setup runs only when the isAdVisible resource is true. Exceptions are caught so the
		// theme list is still built.
		if(getResources().getBoolean(R.bool.isAdVisible)){
        try {
			rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
			adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
			rl_bottom.addView(adView);
			if(AppUtil.isCheckDate()){
			loadBanner();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		 // The order matters: init sets the sizes, bindView finds the views, addListner needs
		 // them, and bindListview fills the list.
		 init();
		 bindView(); addListner(); bindListview();
	}

	/**
	 * A position indexes gridArray and themeArray alike.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridArray.size();
		}

		@Override
		public Object getItem(int position) {
			return gridArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view tree is built on every call; convertView is not reused.
			LinearLayout wrapper = new LinearLayout(getApplicationContext());
			wrapper.setPadding(padding, padding, padding, padding);
			RelativeLayout rl = new RelativeLayout(getApplicationContext());
			rl.setGravity(Gravity.CENTER);
			ImageView iv = new ImageView(getApplicationContext());
			ImageView ivCover = new ImageView(getApplicationContext());
			iv.setScaleType(ScaleType.FIT_XY);
			ivCover.setScaleType(ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					itemHeight);

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					itemHeight);
			iv.setLayoutParams(lp);
			ivCover.setLayoutParams(lp2);

			// Images load asynchronously, so a row can appear before its pictures arrive.
			ImageLoader.getInstance().displayImage(gridArray.get(position), iv,
					options);
			if (Utils.isPhotoSet) {
				ivCover.setImageBitmap(bm);
			} else {
				ImageLoader.getInstance().displayImage(
						themeArray.get(position), ivCover, options);
			}
			// ivCover is added first, so the theme image iv is drawn on top of the background or
			// photo.
			rl.addView(ivCover);
			rl.addView(iv);
			ImageView ivCheck = new ImageView(getApplicationContext());
			ivCheck.setBackgroundResource(R.drawable.checkimg);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);

			// Example: with pad 2, the selected row gets padding 7, the white_border1 background
			// and a centered check mark.
			if (position == Utils.selectedThemeNo) {
				ivCheck.setLayoutParams(rlp);
				rl.addView(ivCheck);
				rl.setBackgroundResource(R.drawable.white_border1);
				rl.setPadding(pad + 5, pad + 5, pad + 5, pad + 5);
			} else {
				rl.setBackgroundResource(R.drawable.white_border);
				rl.setPadding(pad, pad, pad, pad);
			}
			wrapper.addView(rl);
			return wrapper;
		}
	}

	/**
	 * The preference write and any Utils.setPhoto call run off the UI thread. setResult and finish
	 * are then posted back to the UI thread.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			final int selectedImageNo, long rowId) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				edit.putInt("theme_no", selectedImageNo);  
				// commit() writes synchronously, so the value is saved before the result is
				// returned.
				edit.commit();
				// Utils.setPhoto is called only when no custom photo is set and the chosen index
				// differs from the current one.
				if (!Utils.isPhotoSet && Utils.selectedThemeNo != selectedImageNo)
					Utils.setPhoto(getApplicationContext(), selectedImageNo);
				Utils.selectedThemeNo = selectedImageNo;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent i = new Intent();
						// CurrentLayout is reset to 0 before the caller receives the "selected"
						// index.
						Utils.CurrentLayout = 0;
						i.putExtra("selected", selectedImageNo);
						setResult(RESULT_OK, i);
						finish();
					}
				});
			}
		});
		t.start();
	}

	public void openPopupMenu(Context context, ImageView anchorView) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup, null);
		ListView lv = (ListView) popupView.findViewById(R.id.lvPopup);
		lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items, R.id.textdata, arr));
		// The final true makes the popup focusable. The non-null background set next lets a touch
		// outside the popup close it.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		popupWindow
				.showAsDropDown(
						anchorView,
						(int) getResources().getDimension(R.dimen.popup_x),
						(int) getResources().getDimension(R.dimen.popup_y));
		// Any entry chosen leads to the settings screen, then the popup is closed.
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ThemeActivity.this.id = 101;
				ThemeActivity.this.loadSetting();
				popupWindow.dismiss();

			}
		});
	}

	/**
	 * Opens KeypadSettingActivity with backflg false. When AppUtil.isCheckDate() is true,
	 * AdUtil.displayInterstitialThenStart handles the start; otherwise the activity starts
	 * directly.
	 */
	private void loadSetting() {
		final Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
		intent.putExtra("backflg", false);
		
		if(AppUtil.isCheckDate())
			AdUtil.displayInterstitialThenStart(ThemeActivity.this, intent);	
		else
			startActivity(intent);
	}

	/**
	 * Only delegates to the default, which finishes without a result, so the caller receives
	 * RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();	
	}
}
