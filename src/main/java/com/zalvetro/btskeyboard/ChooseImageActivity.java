/*
 * Lets the user pick a keyboard background photo from the camera or the gallery, or reset to the
 * default theme, and shows a preview of the result. Both photo sources go through
 * onActivityResult, which writes the image into the shared mFileTemp JPEG and then starts
 * CropActivity. When that activity returns OK, the stored portrait or landscape keyboard image in
 * the app files directory is loaded again into the preview. The tmpflg field records which
 * orientation is being previewed and is passed on to CropActivity, so the orientation should be
 * chosen before a photo is picked. A banner ad and a one-item settings popup are also set up here.
 */
package com.zalvetro.btskeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rey.material.widget.Button;
import com.zalvetro.btskeyboard.util.AdUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChooseImageActivity extends Activity {
View.OnClickListener onclickbtnCamera=new CameraClickListener();
View.OnClickListener onclickbtnGallery=new GalleryClickListener();
View.OnClickListener onclickbtnSetTheme=new SetThemeClickListener();

	/**
	 * Holds the path the camera writes to and the gallery image is copied to. It is static, so it
	 * is shared by every instance, and onCreate sets it again each time the activity is created.
	 */
	public static File mFileTemp;
	private SharedPreferences defaultSharedPreferences;
	SharedPreferences.Editor edit;
	ImageView ivImage,ivKB,back,setting;
	RelativeLayout keyboardPreview;
	/**
	 * Nine key-overlay drawables, indexed by the saved "theme_no" preference, so that value must
	 * stay in the range 0 to 8.
	 */
	int res[]={ R.drawable.kbd_trans, R.drawable.kbd_trans1, R.drawable.kbd_trans2, R.drawable.kbd_trans3, R.drawable.kbd_trans4,
		      R.drawable.kbd_trans5, R.drawable.kbd_trans6, R.drawable.kbd_trans7, R.drawable.kbd_trans8};
	LinearLayout.LayoutParams param;
	String arr[]={"Setting"};
	private AdView adView;
	/**
	 * Landscape preview flag: true selects land_keyboard_height and keyboard_image_land.png, false
	 * selects the portrait pair.
	 */
	boolean tmpflg=false;
	LinearLayout rl_bottom;
	@SuppressLint({ "ServiceCast", "ServiceCast" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_choose_image);
		
	

		// Any failure while building the banner is only printed, so the rest of the screen still
		// loads. A banner is requested only when AppUtil.isCheckDate() returns true.
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			try
			{
				rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);

				adView =new AdView(this);
				adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
				rl_bottom.addView(adView);
				if(AppUtil.isCheckDate())
					loadBanner();
			}catch(Exception exp)
			{
				exp.printStackTrace();
			}
			
		}

				String state = Environment.getExternalStorageState();
				// External storage is used only when it is mounted. Otherwise the temp file goes
				// in the app's private files directory.
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
				} else {
					mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
				}
				
	
	Button btnCamera=(Button) findViewById(R.id.btnCameraForImageChooseAct);
	Button btnGallery=(Button) findViewById(R.id.btnGalleryForImageChooseAct);
	Button btnSetTheme = (Button) findViewById(R.id.btnThemeSet);
	 keyboardPreview = (RelativeLayout) findViewById(R.id.rlKeyboardPreviewForImgChoose);
	 // The preview height starts at the portrait keyboard height. setOrientationPreview swaps it
	 // later.
	 param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.keyboard_height));
	 keyboardPreview.setLayoutParams(param);	 
	 back=(ImageView) findViewById(R.id.ivBackForImgChoose);
		setting=(ImageView) findViewById(R.id.ivKeyboardSettingForImgChoose);
	back.setOnClickListener(new ClickEvent());	 
	setting.setOnClickListener(new SettingClickListener()); 
	
	btnCamera.setOnClickListener(onclickbtnCamera);
	btnGallery.setOnClickListener(onclickbtnGallery);
	btnSetTheme.setOnClickListener(onclickbtnSetTheme);
	
	ivImage=(ImageView)findViewById(R.id.ivSelImageForImgChoose);

	// At creation tmpflg still holds its initial false, so the portrait image is what loads here.
	if(tmpflg)
		ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image_land.png"));
	else
		ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
	
	ivKB=(ImageView)findViewById(R.id.ivSelKeyboardForImgChoose);
	defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	edit=defaultSharedPreferences.edit();
	// Shows the overlay for the saved theme, with 0 as the default when no theme has been saved
	// yet.
	ivKB.setBackgroundResource(res[defaultSharedPreferences.getInt("theme_no", 0)]);
	Button btnportrait=(Button) findViewById(R.id.btnPotraitForImgChoose);
	Button btnlandscape=(Button) findViewById(R.id.btnLandscapeForImgChoose);
	btnportrait.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			tmpflg = false;
			setOrientationPreview(tmpflg);
		
			// Only the button for the orientation not currently shown stays clickable, so pressing
			// the active orientation again does nothing.
			btnportrait.setClickable(false);
			btnlandscape.setClickable(true);
			
			
		}
	});
	btnlandscape.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			tmpflg = true;
			setOrientationPreview(tmpflg);

				
			btnportrait.setClickable(true);
			btnlandscape.setClickable(false);
			

			
		}
	});
	
	}
	
	 
	
	class ClickEvent implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			onBackPressed();
		}

	}
	class	SettingClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View arg0) {
			openPopupMenu(getApplicationContext(), setting);
			
		}
		
	}
	
	class SetThemeClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			
			// Resets the state in memory and the saved preferences to theme 0 with no photo.
			// commit() writes the preferences at once, before Utils.setPhoto and the preview
			// reload run.
			Utils.isPhotoSet = false;
			tmpflg=false;
			
		
		
				Utils.selectedThemeNo = 0;
				edit.putBoolean("isPhotoSet", false);
				edit.putInt("theme_no",0);
				edit.commit();
				Utils.setPhoto(getApplicationContext(),0);
			
		
			
			// After the reset the preview always returns to the portrait image and theme 0's
			// overlay.
			ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+"/keyboard_image.png"));
					ivKB.setBackgroundResource(res[defaultSharedPreferences.getInt("theme_no", 0)]);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_default_theme_successfully), Toast.LENGTH_SHORT).show();
		
		}}
	
       
	/**
	 * Reads the EXIF orientation of the file (1 if the tag is absent) and rotates the bitmap to
	 * match. Only the 90, 180 and 270 cases rotate; every other value leaves the image as it is.
	 * For example, a 4000x3000 decode tagged ROTATE_90 becomes 3000x4000. The result is a mutable
	 * ARGB_8888 copy, or null if the EXIF data can't be read.
	 */
	public static Bitmap adjustImageOrientation(File image,Bitmap photo){
    	
    	Bitmap newBitmap = null;
		try {
			ExifInterface exif = new ExifInterface(image.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270: rotate = 270; break;
			case ExifInterface.ORIENTATION_ROTATE_180: rotate = 180; break;
			case ExifInterface.ORIENTATION_ROTATE_90: rotate = 90; break;
			}

			if(rotate!=0) {
				int w = photo.getWidth();
				int h = photo.getHeight();

				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);

				photo = Bitmap.createBitmap(photo, 0, 0, w, h, mtx, false);
			}

			

			newBitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e) {
			newBitmap = null;
		}
		
		return newBitmap;
	}
	
	/**
	 * Switches the preview container's height and the displayed image between the landscape and
	 * portrait files. The parameter hides the field of the same name.
	 */
	private void setOrientationPreview(boolean tmpflg)
	{
	 if(tmpflg){
		 

	    	
			param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.land_keyboard_height));
		 	 keyboardPreview.setLayoutParams(param);	 
		 	
		 	ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png"));
	 }else{
		 
		 
	
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)getResources().getDimension(R.dimen.keyboard_height));
			keyboardPreview.setLayoutParams(param);	 	
		 	ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath()+"/keyboard_image.png"));
	}
	}
	class CameraClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			// The camera is told to write the full-size photo to mFileTemp. Request code 99 tells
			// onActivityResult to read it from there.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
			startActivityForResult(intent, 99);
		}

	}
	
	class GalleryClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			// Request code 98 sends the result to the gallery branch of onActivityResult, which
			// reads the picked image's URI.
			Intent intent = new Intent( Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, 98);
			
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes in use are 99 for the camera, 98 for the gallery and 7 for the crop screen. Any
		// code other than 98 or 99, such as the return from the crop screen, only reloads the
		// stored image for the current orientation. Results that are not OK are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode!=98) {
				Bitmap bitmap;
				Bitmap originalBitmap;
			    	if (requestCode==99) {
				try {
			    		 BitmapFactory.Options bitmapOptions2 = null;
						 File f = mFileTemp;
					     bitmapOptions2 = new BitmapFactory.Options();  
					     // A first pass reads only the bounds. The sample size is then worked out
					     // from them against the screen width and the screen height less 100, so
					     // the second decode stays close to screen size.
					     bitmapOptions2.inJustDecodeBounds = true;
					     BitmapFactory.decodeFile(f.getAbsolutePath(), bitmapOptions2);
					     bitmapOptions2.inSampleSize = Utils.calculateInSampleSize(bitmapOptions2, Utils.screenWidth, Utils.screenHeight - 100);
					     bitmapOptions2.inJustDecodeBounds = false;
					     bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), bitmapOptions2);
					    			originalBitmap = adjustImageOrientation(mFileTemp,bitmap);
									// Overwrites the camera file with the corrected image as a
									// JPEG at quality 100, and only then opens the crop screen.
									try (FileOutputStream fOut = new FileOutputStream(mFileTemp)) {
										originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
										fOut.flush();
									}
									loadCropActivity();
									return;
				}
			   catch (Exception e){
				   e.printStackTrace();
			   }
					}
			    	else {
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+(tmpflg ? "/keyboard_image_land.png" : "/keyboard_image.png")));
				return;
			    	}
			}
			// A failed camera load continues with the gallery handling
			try {
				    // The picked image is decoded through the content resolver and written to
				    // mFileTemp as a JPEG, so the crop screen gets the same input as in the camera
				    // path.
				    Uri selectedImageUri = data.getData(); 
					      
				     BitmapFactory.Options bitmapOptions2 = null;
					     bitmapOptions2 = new BitmapFactory.Options();  
					     bitmapOptions2.inJustDecodeBounds = true;
					     MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri); 
					     bitmapOptions2.inSampleSize = Utils.calculateInSampleSize(bitmapOptions2, Utils.screenWidth, Utils.screenHeight - 100);
					     bitmapOptions2.inJustDecodeBounds = false;
					     Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri); 
					    			Bitmap originalBitmap = bitmap;
									try (FileOutputStream fOut = new FileOutputStream(mFileTemp)) {
										originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
										fOut.flush();
									}
									loadCropActivity();         		
			}
			   catch (Exception e){
				   e.printStackTrace();
							// If the gallery path fails, the preview falls back to the image
							// already stored.
							ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir()+(tmpflg ? "/keyboard_image_land.png" : "/keyboard_image.png")));
			   }
			}
	}
	
	private void loadCropActivity() {
		Intent callCropIntent = new Intent(ChooseImageActivity.this,CropActivity.class);
		// Passes the orientation flag as "flg". Request code 7 makes onActivityResult reload the
		// preview once the crop screen returns OK.
		callCropIntent.putExtra("flg", tmpflg);
		startActivityForResult(callCropIntent, 7);
	}
	
	 @SuppressLint("InflateParams")
	 public void openPopupMenu(Context screenContext,ImageView anchor) {
			
	       
	        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        
	        View layout = inflater.inflate(R.layout.popup, null);
	        
	        ListView lv = (ListView) layout.findViewById(R.id.lvPopup);
	        
	        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items,R.id.textdata, arr);
	        lv.setAdapter(arrayAdapter);
	        
	        
	        // The final true makes the popup focusable. Its list holds only the "Setting" entry
	        // from arr, so position 0 is the only case handled.
	        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
	        popup.setBackgroundDrawable(new BitmapDrawable());
	        popup.setAnimationStyle(R.style.PauseDialogAnimation);
	        popup.showAsDropDown(anchor, (int)getResources().getDimension(R.dimen.popup_x), (int)getResources().getDimension(R.dimen.popup_y));
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	
					switch(position)
					{
					
					case 0:
						loadSetting();
						popup.dismiss();
						break;
					}
	            }

				
	        });
	        
	    }
	 		private void loadSetting() {
					Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
					// When AppUtil.isCheckDate() is true, the intent goes to
					// AdUtil.displayInterstitialThenStart instead of being started directly.
					intent.putExtra("backflg",false);
					if (AppUtil.isCheckDate())
						AdUtil.displayInterstitialThenStart(ChooseImageActivity.this, intent);
					else
						startActivity(intent);
				}
	@Override
	public void onBackPressed() {
		// The result is set before finishing so that the caller receives RESULT_OK.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	private void loadBanner() 
	{

		AdRequest adRequest = new AdRequest.Builder().
				build();
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);	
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

		// Converts pixels to density-independent units for the adaptive banner. For example, 1080
		// px at density 3.0 gives an ad width of 360.
		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
	}
}
