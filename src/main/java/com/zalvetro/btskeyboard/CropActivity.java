/*
 * Lets the user position a chosen photo behind a fixed, keyboard-sized window and saves the pixels
 * inside that window as the keyboard background. onCreate decodes the temporary file from
 * ChooseImageActivity into ivBG. mode() then draws an overlay onto rlContent whose transparent
 * band, held in rect, marks the crop area. ImageTouchListener moves, scales and rotates the photo
 * by rebuilding matrix from savedMatrix on each move. The save button snapshots ivBG and cuts out
 * rect; saveImage then writes the PNGs in the background, records isPhotoSet and finishes with
 * RESULT_OK.
 */
package com.zalvetro.btskeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rey.material.widget.Button;
import com.zalvetro.btskeyboard.util.AdUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends Activity implements View.OnClickListener {
    ImageView ivBG;
    /**
     * Gesture states held in the mode field; they are only compared with ==, so any three distinct
     * values work.
     */
    int DRAG = 6, NONE = 5, ZOOM = 7;
    ImageView back, setting;
    protected int id;
    String[] arr = new String[]{"Setting"};
    /**
     * rect is the crop band set by mode() and read by onClick; its coordinates are overlay-bitmap
     * pixels and are applied unchanged to ivBG's snapshot.
     */
    RectF rect, rect1, rect2;

    LinearLayout rlContent;

    float startRotation = 0f;
    /**
     * Set from the flg extra, false for a landscape request; it decides which PNG files saveImage
     * writes and whether isPhotoSet is set afterwards.
     */
    boolean ispotraitImage = true;

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener touch = new ImageTouchListener();
    /**
     * These matrices will be used to move and zoom image
     */
    Matrix matrix = new Matrix();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_crop);

        bindView();
        addListner();
    }

    private void addListner() {
        back.setOnClickListener(new BackClickListener());
        setting.setOnClickListener(new SettingClickListener());
        ivBG.setOnTouchListener(touch);

        ((Button) findViewById(R.id.btnSaveForActivityCrop)).setOnClickListener(this);

    }

    /**
     * CALCULATE THE MIDPOINT
     */
    public static void midPoint(PointF point, MotionEvent event) {
        // Averages pointers 0 and 1, so it must only be called while at least two pointers are
        // down; e.g. (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void bindView() {

        File mFileTemp = ChooseImageActivity.mFileTemp;
        // The source photo is read once here; saveImage.onPostExecute deletes this same file after
        // the crop is saved.
        Bitmap bm = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());

        ivBG = findViewById(R.id.ivMainForActivityCrop);


        back = findViewById(R.id.ivBackForActivityCrop);

        Bundle bundle = getIntent().getExtras();

        // 3 selects the landscape keyboard height, 2 the portrait one
        if (bundle.getBoolean("flg")) {
            ispotraitImage = false;
            mode(3);

        } else {
            ispotraitImage = true;
            mode(2);

        }

        setting = findViewById(R.id.ivKeyboardSettingForActivityCrop);

        ivBG.setImageBitmap(bm);
    }

    /**
     * Get the distance between the two points.
     */
    public static float spacing(MotionEvent event) {
        // Euclidean distance between the first two pointers, e.g. dx 30 and dy 40 give 50; like
        // midPoint it needs two pointers down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Matrix state saved at the start of a gesture.
     */
    Matrix savedMatrix = new Matrix();
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    int mode = DRAG;
    float newRot = 0f;
    /**
     * Finger positions captured when the second finger lands; null outside a two-finger gesture.
     */
    float[] lastEvent = null;
    /**
     * Replaced by each second-finger press before a ZOOM move divides by it.
     */
    float oldDist = 1f;

    /**
     * Angle of the line between pointers 1 and 0 in degrees, taken from atan2 and so in (-180,
     * 180]; only differences between two readings are used, e.g. 10 at the second touch and 40
     * later rotate the photo by 30.
     */
    public static float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSaveForActivityCrop:
                // The drawing cache renders ivBG as currently displayed, including matrix, so the
                // snapshot holds the pixels the user lined up behind the window.
                ivBG.setDrawingCacheEnabled(true);
                Bitmap mubBmp = Bitmap.createBitmap(ivBG.getDrawingCache());
                ivBG.setDrawingCacheEnabled(false);



                    // The band must fit inside the snapshot's width and height, since
                    // Bitmap.createBitmap throws IllegalArgumentException for a region outside its
                    // source.
                    Bitmap dstBmp = Bitmap.createBitmap(mubBmp, (int) rect.left, (int) rect.top, (int) (rect.right - rect.left), (int) (rect.bottom - rect.top));


                // Writing runs off the UI thread; the activity finishes only from onPostExecute,
                // after the files are written.
                new saveImage(dstBmp).execute();


                break;

        }
    }

    /**
     * Writes the cropped bitmap to app-private storage: onPreExecute shows a blocking dialog,
     * doInBackground writes the PNGs, and onPostExecute updates state and closes the screen.
     */
    class saveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        Bitmap bmp;

        public saveImage(Bitmap bmp) {
            super();
            this.bmp = bmp;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // keyboard_image.png holds the portrait background and keyboard_image_land.png the
                // landscape one, both under getFilesDir().
                File imageFile2 = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                File imageFile3 = new File(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");


                if (!ispotraitImage) {
                    try {
                        // Landscape output has its width stretched to Utils.cropHeight while its
                        // height is kept, e.g. a 1080x300 band becomes 1920x300 when cropHeight is
                        // 1920; zero skips scaling, and a scaling failure leaves bmp as cropped.
                        if (Utils.cropHeight != 0) {
                            bmp = Bitmap.createScaledBitmap(bmp, Utils.cropHeight, bmp.getHeight(), false);
                        }
                    } catch (Exception e) {
                    }


                    FileOutputStream out = new FileOutputStream(imageFile3);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();

                } else {


                    FileOutputStream out = new FileOutputStream(imageFile2);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();


                    // Once a portrait photo has been saved before, only the portrait file is
                    // written here; on the first portrait save the same unscaled band is also
                    // written as the landscape file, so both orientations get an image.
                    if (Utils.isPhotoSet) {
                        try {
                            if (Utils.cropHeight != 0) {
                                bmp = Bitmap.createScaledBitmap(bmp, Utils.cropHeight, bmp.getHeight(), false);
                            }
                        } catch (Exception e) {
                        }
                    } else {

                        FileOutputStream out2 = new FileOutputStream(imageFile3);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out2);
                        out2.close();

                    }

                }

            } catch (IOException io) {
                io.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Removes the temporary source photo now that the crop has been handled.
            if (ChooseImageActivity.mFileTemp.exists())
                ChooseImageActivity.mFileTemp.delete();

            // Only a portrait save marks isPhotoSet; the flag is stored in the default
            // SharedPreferences under "isPhotoSet", and commit() writes it synchronously before
            // the activity finishes.
            if (ispotraitImage) Utils.isPhotoSet = true;
            PreferenceManager.getDefaultSharedPreferences(CropActivity.this).edit().putBoolean("isPhotoSet", Utils.isPhotoSet).commit();
            // The dialog is dismissed before finish() so it does not outlive the activity's
            // window.
            pd.dismiss();
            setResult(RESULT_OK);

            finish();

            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CropActivity.this);
            pd.setMessage("Saving...");
            // Not cancelable, so the user cannot dismiss it and touch the screen while files are
            // being written.
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }

    class SettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openPopupMenu(getApplicationContext(), setting);
        }

    }

    class ImageTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;

            // ACTION_MASK strips the pointer-index bits, so a second or later finger going down or
            // up matches POINTER_DOWN or POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts from a snapshot of matrix; moves are applied to this
                    // snapshot instead of accumulating on matrix, so repeated MOVE events do not
                    // compound.
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The distance, midpoint and angle at this moment are the references that
                    // later MOVE events scale and rotate against.
                    oldDist = spacing(event);
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    startRotation = rotation(event);
                    break;
                case MotionEvent.ACTION_UP:

                // UP falls through, so lifting any finger ends the gesture; moving the remaining
                // finger does nothing until a fresh ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == ZOOM && event.getPointerCount() == 2) {
                        float newDist = spacing(event);
                        matrix.set(savedMatrix);
                        // When the fingers are 10 pixels apart or less, the scale step is skipped
                        // so tiny distances cannot produce extreme factors; e.g. oldDist 200 and
                        // newDist 300 give 1.5x about the starting midpoint.
                        if (newDist > 10f) {
                            float scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, mid.x, mid.y); // scale by the change in distance between fingers
                        }
                        if (lastEvent != null) {
                            newRot = rotation(event);
                            matrix.postRotate(newRot - startRotation, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2); // rotate around the view centre by the fingers' angle change
                        } else {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix of points
                        }
                    } else if (mode == DRAG) {
                        // Translation is the offset from the ACTION_DOWN point, e.g. start
                        // (100,100) and current (130,90) shift the snapshot by (30,-10).
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); // create the transformation in the matrix of points
                    }
                    break;
            }

            view.setImageMatrix(matrix); // display the transformation on screen

            return true; // consume every touch event
        }
    }

    /**
     * Draws the overlay for rlContent and sets rect. The canvas is Utils.cropWidth x
     * Utils.cropHeight when both are positive, and the screen size otherwise or when that
     * allocation throws. rect spans the full width, is keyboardHeight tall and is centred
     * vertically using integer division: height 1920 with a 600 keyboard gives top 660 and bottom
     * 1260.
     */
    private void mode(int orientation) {
        // Orientation 2 picks the portrait keyboard_height dimension; any other value picks
        // land_keyboard_height.
        int keyboardHeight = (int) (orientation == 2 ? getResources().getDimension(R.dimen.keyboard_height) : getResources().getDimension(R.dimen.land_keyboard_height));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;
        Bitmap bitmap;
        rect = null;


        if (Utils.cropWidth > 0 && Utils.cropHeight > 0) {
            try {

                bitmap = Bitmap.createBitmap(Utils.cropWidth, Utils.cropHeight, Bitmap.Config.ARGB_8888);
                rect = new RectF(0, Utils.cropHeight / 2 - keyboardHeight / 2, Utils.cropWidth, Utils.cropHeight / 2 + keyboardHeight / 2);
            } catch (Exception e) {
                bitmap = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);
                rect = new RectF(0, deviceHeight / 2 - keyboardHeight / 2, deviceWidth, deviceHeight / 2 + keyboardHeight / 2);

            }
        } else {
            bitmap = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);
            rect = new RectF(0, deviceHeight / 2 - keyboardHeight / 2, deviceWidth, deviceHeight / 2 + keyboardHeight / 2);

        }

        Canvas canvas = new Canvas(bitmap);

        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_bg);
        // main_bg is scaled to the screen size whatever the canvas size is, then the band is cut
        // out of it.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bgBitmap, deviceWidth, deviceHeight, false), 0, 0, null);

        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStyle(Paint.Style.FILL);

        int roundPx = 3;
        PorterDuffXfermode xFerMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // CLEAR zeroes the band's pixels, making the overlay transparent there so the photo in
        // ivBG shows through as the crop window.
        paint1.setXfermode(xFerMode);
        canvas.drawRect(rect, paint1);

        canvas.drawRoundRect(rect, roundPx, roundPx, paint1);

        // Removing the xfermode before the stroke makes the 2-pixel white border visible around
        // the band instead of clearing it.
        paint1.setXfermode(null);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.WHITE);
        paint1.setStrokeWidth(2);
        canvas.drawRect(rect, paint1);

        rlContent = findViewById(R.id.rlHeaderForActivityCrop);
        rlContent.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * Shows a one-entry popup below the settings icon, offset by popup_x and popup_y; choosing
     * position 0 opens the keyboard settings screen and closes the popup.
     */
    public void openPopupMenu(Context context, ImageView attachImageview) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup, null);
        // create the popup window
        ListView lv = popupView.findViewById(R.id.lvPopup);

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr);
        lv.setAdapter(listAdapter);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);

        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

        popupWindow.showAsDropDown(attachImageview, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                switch (position) {

                    case 0:
                        id = 101;
                        loadKeyboardSetting();

                        popupWindow.dismiss();
                        break;


                }
            }

        });

    }

    /**
     * Opens KeypadSettingActivity with backflg false; when AppUtil.isCheckDate() is true the
     * intent goes through AdUtil.displayInterstitialThenStart, otherwise it is started directly.
     */
    private void loadKeyboardSetting() {
        final Intent intent = new Intent(getApplicationContext(), KeypadSettingActivity.class);
        intent.putExtra("backflg", false);
        if (AppUtil.isCheckDate())
            AdUtil.displayInterstitialThenStart(this, intent);
        else
            startActivity(intent);

    }
}
