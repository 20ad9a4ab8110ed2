/*
 * Shows a list of keyboard font names through FontsAdapter, with an optional adaptive banner ad at
 * the bottom and a settings popup on the header. onCreate sets up the ad when the isAdVisible
 * resource is true and reads the fontflg extra. It then builds the name list and attaches the
 * listeners and the adapter. The back icon and the popup's single entry behave as they do on the
 * crop screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalvetro.btskeyboard.adapter.FontsAdapter;
import com.zalvetro.btskeyboard.util.AdUtil;

import java.util.ArrayList;

public class FontActivity extends Activity {
    ListView fontlist;
    ImageView back, setting;
    protected int id;
    String[] arr = new String[]{"Setting"};
    boolean flg = false;
    ArrayList<String> fontitems = null;
    private AdView adView;

    LinearLayout rl_bottom;

    /**
     * Requests a banner sized to the current screen width; adView must already exist and carry its
     * unit id, which onCreate arranges.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, truncating, e.g. 1080 px
     * at density 2.625 gives 411 dp, and asks for an anchored adaptive size at that width for the
     * current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Builds the names shown in the list; their order sets each row's position, with Default at
     * position 0.
     */
    private void addFontItems() {

        fontitems = new ArrayList<>();
        fontitems.add("Default");
        fontitems.add("Serif-Regular");
        fontitems.add("Serif-Bold");
        fontitems.add("Serif-Italic");
        fontitems.add("Serif-Bolditalic");
        fontitems.add("Pinyon Font");
        fontitems.add("Riesling Font");
        fontitems.add("Charming Font");
        fontitems.add("Gentle Touch Font");
        fontitems.add("Typewritter Font");
        fontitems.add("AYearWithoutRain Font");
        fontitems.add("AA TypeWritter Font");
        fontitems.add("Abricos Font");
        fontitems.add("Caesar Font");
        fontitems.add("King Richard Font");
        fontitems.add("Alienoid Flux Font");
        fontitems.add("Concrete Shoes Font");
        fontitems.add("Maiden Orange Font");
        fontitems.add("Marketing Script Font");
        fontitems.add("Rechtman Script Font");
        fontitems.add("Podkova Font");
        fontitems.add("Play Font");
        fontitems.add("KG Only Font");
        fontitems.add("Monitorica-Rg Font");
        fontitems.add("Johanna Italic Font");
        fontitems.add("London Font");
        fontitems.add("Calligraphia Font");
        fontitems.add("SloppyJoes Font");
        fontitems.add("MyHandwriting Font");
        fontitems.add("rousseau Font");
        fontitems.add("Twilight Font");
        fontitems.add("Kenny Font");
        fontitems.add("Redressed Font");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font);


        // The ad view is created and added whenever the resource flag is set, but an ad is
        // requested only when AppUtil.isCheckDate() is true; any setup exception is printed and
        // the screen still loads.
        if(getResources().getBoolean(R.bool.isAdVisible)){
            try {
                rl_bottom = findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                rl_bottom.addView(adView);
                if (AppUtil.isCheckDate())
                    loadBanner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        bindView();

        // addFontItems must run before addListner, because the adapter is given fontitems and
        // would otherwise receive null.
        addFontItems();
        addListner();
    }

    private void bindView() {

        Bundle bundle = getIntent().getExtras();
        // Reads the fontflg extra into flg; the starting intent must carry extras, since
        // getBoolean is called on them directly.
        flg = bundle.getBoolean("fontflg");

        fontlist = (ListView) findViewById(R.id.lvFontForActivityFont);
        back = (ImageView) findViewById(R.id.ivBackForActivityFont);
        setting = (ImageView) findViewById(R.id.ivKeyboardSettingForActivityFont);


    }

    private void addListner() {
        back.setOnClickListener(new FontBackClickListener());
        setting.setOnClickListener(new FontSettingClickListener());

        fontlist.setAdapter(new FontsAdapter(FontActivity.this, fontitems));
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }

    class FontSettingClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            openPopupMenu(getApplicationContext(), setting);
        }

    }

    class FontBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    }

    /**
     * Shows a popup with one Setting entry below the settings icon, offset by popup_x and popup_y;
     * tapping it opens the keyboard settings screen and dismisses the popup.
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

        // The empty background drawable lets the popup react to outside touches and the back key
        // on older platform versions.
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
     * Starts KeypadSettingActivity with backflg false, routed through
     * AdUtil.displayInterstitialThenStart when AppUtil.isCheckDate() is true and started directly
     * otherwise.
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
