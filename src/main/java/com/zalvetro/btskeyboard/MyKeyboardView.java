/*
 * Draws key text on top of the stock keyboard rendering, shows a one-character preview popup when
 * a key is pressed or long-pressed, and turns some long presses into their first popup character.
 * init sets up two paints from the font and theme globals in Utils. onDraw then caches the
 * keyboard's key list in keys and totalkey, and onLongPress and pressEvent read that cache, so
 * neither finds keys until a first draw has happened. One PopupWindow field is shared by both
 * preview methods: each closes the current window before building a new one. Most choices are
 * keyed on the index in Utils.CurrentLang.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class MyKeyboardView extends KeyboardView {

	/**
	 * Only doneKeyY is written, in onDraw: it gets the y of the key whose first code is -4.
	 */
	int doneKeyX, doneKeyY;
	Context context;

	/**
	 * Corner symbols for 43-key layouts, used in the order onDraw meets the keys. The first ten
	 * entries are spaces, so the first ten qualifying keys get blank corners and the eleventh gets
	 * "×".
	 */
	String[] numbers = { " ", " ", " ", " ", " ", " ", " ", " ", " ", " ",
			"×", "÷", "=", "%", "_", "\\", "~", "^", "[", "]", "@", "#", "$",
			"&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?" };

	String[] colorData = { "#FCFCFC", "#FFFFFFFF", "#FFFFFFFF", "#3F51B5",
			"#FFFFFFFF", "#FFFFFFFF", "#FFFFFF", "#FFFFFF", "#FCFCFC" };

	/**
	 * One preview layout per theme, indexed by Utils.selectedThemeNo. That index must stay in 0..8
	 * or inflating a preview throws.
	 */
	int[] previewRes = { R.layout.preview, R.layout.preview1, R.layout.preview2,
			R.layout.preview3, R.layout.preview4, R.layout.preview5,
			R.layout.preview6, R.layout.preview7, R.layout.preview8 };
	/**
	 * Both lists are null until the first onDraw, which refills them from getKeyboard() on every
	 * draw.
	 */
	List<Keyboard.Key> totalkey = null;
	List<Key> keys = null;
	/**
	 * onDraw sets keywidth to a fixed 50 and KeyHeight to the height of the last drawn key;
	 * onTouchEvent uses both as drag thresholds.
	 */
	int keywidth = 0, KeyHeight = 0;
	/**
	 * paint draws the small corner symbols; newpaint draws the main labels and gets its text size
	 * per key in onDraw.
	 */
	Paint paint = new Paint();
	Typeface fontstyle = null;
	Paint newpaint = new Paint();

	/**
	 * The preview window currently shown, or null when none is.
	 */
	PopupWindow popup = null;
	/**
	 * Touch position of the last ACTION_DOWN, the origin for the drag check in onTouchEvent.
	 */
	int downPointX = 0, downPointY = 0;

	/**
	 * Both constructors store the context and call init, so the Utils font and theme fields must
	 * hold valid indexes before the view is built.
	 */
	public MyKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public MyKeyboardView(Context context) {
		super(context, null);
		this.context = context;
		init();
	}

    /**
     * True for 24 fixed language indexes. For those languages onDraw adds corner symbols and
     * onLongPress types the popup character instead of the key code.
     */
    private boolean hasSmallChar() {

        if (Utils.CurrentLang == 0 || Utils.CurrentLang == 1
                || Utils.CurrentLang == 2 || Utils.CurrentLang == 5
                || Utils.CurrentLang == 6 || Utils.CurrentLang == 7
                || Utils.CurrentLang == 9 || Utils.CurrentLang == 13
                || Utils.CurrentLang == 15 || Utils.CurrentLang == 18
                || Utils.CurrentLang == 19 || Utils.CurrentLang == 20
                || Utils.CurrentLang == 22 || Utils.CurrentLang == 24
                || Utils.CurrentLang == 25 || Utils.CurrentLang == 28
                || Utils.CurrentLang == 29 || Utils.CurrentLang == 30
                || Utils.CurrentLang == 34 || Utils.CurrentLang == 36
                || Utils.CurrentLang == 41 || Utils.CurrentLang == 42
                || Utils.CurrentLang == 43 || Utils.CurrentLang == 45) {

            return true;
        }

        return false;
    }

    /**
     * True for 25 fixed language indexes. For these, onDraw keeps newpaint's init typeface; for
     * all other languages it forces bold. The popup methods repeat the same list inline to choose
     * fontstyle or bold.
     */
    private boolean isdrawText() {

        if (Utils.CurrentLang == 0 || Utils.CurrentLang == 1
                || Utils.CurrentLang == 2 || Utils.CurrentLang == 5
                || Utils.CurrentLang == 6 || Utils.CurrentLang == 7
                || Utils.CurrentLang == 8 || Utils.CurrentLang == 9
                || Utils.CurrentLang == 10 || Utils.CurrentLang == 11
                || Utils.CurrentLang == 12 || Utils.CurrentLang == 18
                || Utils.CurrentLang == 19 || Utils.CurrentLang == 20
                || Utils.CurrentLang == 24 || Utils.CurrentLang == 25
                || Utils.CurrentLang == 26 || Utils.CurrentLang == 28
                || Utils.CurrentLang == 29 || Utils.CurrentLang == 30
                || Utils.CurrentLang == 33 || Utils.CurrentLang == 34
                || Utils.CurrentLang == 35 || Utils.CurrentLang == 36
                || Utils.CurrentLang == 42) {
            return true;
        }
        return false;
    }

    /**
     * When the two theme strings match ignoring case they name the same colour, so either way the
     * paint ends up with the colour from tmpthemeTextColor. Color.parseColor throws on a string it
     * cannot parse.
     */
    private void setKeyboardTextColor(Paint paint) {
        if(Utils.themeTextColor[Utils.selectedThemeNo].equalsIgnoreCase(
                Utils.tmpthemeTextColor[Utils.selectedThemeNo])){
                    paint.setColor(Color.parseColor(Utils.themeTextColor[Utils.selectedThemeNo]));
        }else{
                    paint.setColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        }

    }

    /**
     * Same selection as setKeyboardTextColor, applied to the preview TextView from the preview
     * colour arrays.
     */
    private void setPreviewTextColor(TextView previewText) {
        if(Utils.previewTextColor[Utils.selectedThemeNo].equalsIgnoreCase(
                Utils.tmppreviewTextColor[Utils.selectedThemeNo])){
                previewText.setTextColor(Color.parseColor(Utils.previewTextColor[Utils.selectedThemeNo]));
        }else{
                previewText.setTextColor(Color.parseColor(Utils.tmppreviewTextColor[Utils.selectedThemeNo]));
        }

    }

    //shows the preview popup over the long presses characters
    private void showLongPressPreviewPopup(Key key, char longPressCharacter){
        Log.d("tag", "showLongPressPreviewPopup");

        int keyHeight = 0;
        // Closes any open preview so only one popup exists, and leaves popup null for the check
        // below.
        dismissPreviewPopUp();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the TextView becomes the popup's content view directly.
        TextView previewText = (TextView) inflater.inflate(previewRes[Utils.selectedThemeNo],null, false);

        setPreviewTextColor(previewText);
        previewText.setText(longPressCharacter + "");
        if (Utils.CurrentLang == 0 || Utils.CurrentLang == 1
                || Utils.CurrentLang == 2 || Utils.CurrentLang == 5
                || Utils.CurrentLang == 6 || Utils.CurrentLang == 7
                || Utils.CurrentLang == 8 || Utils.CurrentLang == 9
                || Utils.CurrentLang == 10 || Utils.CurrentLang == 11
                || Utils.CurrentLang == 12 || Utils.CurrentLang == 18
                || Utils.CurrentLang == 19 || Utils.CurrentLang == 20
                || Utils.CurrentLang == 24 || Utils.CurrentLang == 25
                || Utils.CurrentLang == 26 || Utils.CurrentLang == 28
                || Utils.CurrentLang == 29 || Utils.CurrentLang == 30
                || Utils.CurrentLang == 33 || Utils.CurrentLang == 34
                || Utils.CurrentLang == 35 || Utils.CurrentLang == 36
                || Utils.CurrentLang == 42) {
            previewText.setTypeface(fontstyle);
        } else {
            previewText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // popup was just set to null, so every call builds a new window 40 px wider and 30 px
        // taller than the key. It is not touchable, so touches pass through it.
        if(popup == null){

            popup = new PopupWindow(previewText, key.width + 40,
                    key.height + 30);

            popup.setTouchable(false);
        }

        int popupX = 0, popupY = 0;
        Configuration curretConfig = getResources().getConfiguration();
        // Portrait puts the popup one key height above the key's top edge. For example, key.y 200
        // and height 60 give popupY 140, with x shifted 10 px left.
        if (curretConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupX = key.x - 10;
            popupY = key.y;
            keyHeight = key.height;
            popupY = popupY - keyHeight;
        } else {
            popupX = key.x - 10;
            // In landscape, on releases not starting with "4.4" and with Utils.screenWidth at
            // least 480, the popup goes below or inside the key. Otherwise all four height cases
            // give key.y - key.height.
            if (!Build.VERSION.RELEASE.startsWith("4.4")
                    && Utils.screenWidth >= 480) {

                // A value of -1 adds 20 dp below the key, a height under Utils.checkheight adds 28
                // dp, and a height exactly equal to it falls through to the last branch, also 20
                // dp.
                if (Utils.DynamicKeyboardHeightLandScape == -1) {
                    popupY = key.y + key.height + Utils.DpToPx(context,20);
                } else if (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight) {
                    popupY = key.y + key.height + Utils.DpToPx(context,28);
                } else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight) {

                    // Larger landscape heights put the popup inside the key. For example, y 100
                    // and height 50 give 100 + 20 = 120.
                    double keyY = key.y;
                    double keyHeight1 = key.height / 2.5;
                    popupY = (int) (keyY + keyHeight1);
                } else {
                    popupY = key.y + key.height +Utils.DpToPx(context,20);
                }

            } else {
                if (Utils.DynamicKeyboardHeightLandScape == -1) {
                    popupY = key.y - key.height;
                } else if (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight) {
                    popupY = key.y - key.height;
                } else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight) {
                    popupY = key.y - key.height;
                } else {
                    popupY = key.y - key.height;
                }
            }

        }

        // While the template strip is visible, the popup moves down by a further 100 dp.
        if (SimpleIME.isTempleteVisible) {
            int t = Utils.DpToPx(context,100);
            popupY = popupY + t;
                    }

        // With NO_GRAVITY, popupX and popupY are offsets from the top-left of the window that
        // holds Utils.commonView.
        popup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, popupX, popupY);

    }

    /**
     * Works like showLongPressPreviewPopup, but shows the key's own label in a window 10 px wider
     * than the key. Position is worked out inside the null check, by the same portrait and
     * landscape rules.
     */
    private void showPreviewPopup(Key key, int primaryCode) {
        Log.d("tag", "showPreviewPopup");

        int keyHeight = 0;
        // This sets popup to null, so the creation branch below is the one that runs.
        dismissPreviewPopUp();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView previewText = (TextView) inflater.inflate(previewRes[Utils.selectedThemeNo],null, false);

        setPreviewTextColor(previewText);



        // Requires a non-null label; pressEvent only passes keys whose first code matches the
        // pressed code.
        previewText.setText(key.label.toString());

        if (Utils.CurrentLang == 0 || Utils.CurrentLang == 1
                || Utils.CurrentLang == 2 || Utils.CurrentLang == 5
                || Utils.CurrentLang == 6 || Utils.CurrentLang == 7
                || Utils.CurrentLang == 8 || Utils.CurrentLang == 9
                || Utils.CurrentLang == 10 || Utils.CurrentLang == 11
                || Utils.CurrentLang == 12 || Utils.CurrentLang == 18
                || Utils.CurrentLang == 19 || Utils.CurrentLang == 20
                || Utils.CurrentLang == 24 || Utils.CurrentLang == 25
                || Utils.CurrentLang == 26 || Utils.CurrentLang == 28
                || Utils.CurrentLang == 29 || Utils.CurrentLang == 30
                || Utils.CurrentLang == 33 || Utils.CurrentLang == 34
                || Utils.CurrentLang == 35 || Utils.CurrentLang == 36
                || Utils.CurrentLang == 42) {
            previewText.setTypeface(fontstyle);
        } else {
            previewText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if(popup == null){

            // Width is key.width + 10 here, against + 40 for the long-press preview.
            popup = new PopupWindow(previewText, key.width + 10,
                    key.height + 30);

            popup.setTouchable(false);




            int popupX = 0, popupY = 0;
            Configuration curretConfig = getResources().getConfiguration();
            if (curretConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                popupX = key.x - 10;
                popupY = key.y;
                keyHeight = key.height;
                popupY = popupY - keyHeight;
            } else {
                popupX = key.x - 10;
                if (!Build.VERSION.RELEASE.startsWith("4.4")
                        && Utils.screenWidth >= 480) {

                    if (Utils.DynamicKeyboardHeightLandScape == -1) {
                        popupY = key.y + key.height + Utils.DpToPx(context,20);
                    } else if (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight) {
                        popupY = key.y + key.height + Utils.DpToPx(context,28);
                    } else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight) {

                        double keyY = key.y;
                        double keyHeight1 = key.height / 2.5;
                        popupY = (int) (keyY + keyHeight1);
                    } else {
                        popupY = key.y + key.height +Utils.DpToPx(context,20);
                    }

                } else {
                    if (Utils.DynamicKeyboardHeightLandScape == -1) {
                        popupY = key.y - key.height;
                    } else if (Utils.DynamicKeyboardHeightLandScape < Utils.checkheight) {
                        popupY = key.y - key.height;
                    } else if (Utils.DynamicKeyboardHeightLandScape > Utils.checkheight) {
                        popupY = key.y - key.height;
                    } else {
                        popupY = key.y - key.height;
                    }
                }

            }

            if (SimpleIME.isTempleteVisible) {
                int t = Utils.DpToPx(context,100);
                popupY = popupY + t;
            }




            popup.showAtLocation(Utils.commonView, Gravity.NO_GRAVITY, popupX, popupY);




        } else {
            dismissPreviewPopUp();
        }

    }

    /**
     * Safe to call repeatedly; afterwards popup is always null.
     */
    public void dismissPreviewPopUp()	{
        if(popup != null) {
            popup.dismiss();
            popup=null;
        } else {
            popup = null;
        }
    }

	/**
	 * Scales by densityDpi / 160 (DENSITY_DEFAULT). For example, at 480 dpi a dp of 10 gives 30
	 * px.
	 */
	public int dpToPx(final int dp) {
		return Math.round(dp
				* (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
	}
	
	/**
	 * Font style 0 uses bold and leaves fontstyle null; any other value loads the asset font at
	 * that index in Utils.fontFromAsset into both paints. Only paint gets a fixed size here.
	 */
	public void init() {

        if (Utils.CurrentFontStyle == 0) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            newpaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            fontstyle = Typeface.createFromAsset(getContext().getAssets(),
                    Utils.fontFromAsset[Utils.CurrentFontStyle]);
            newpaint.setTypeface(fontstyle);
            paint.setTypeface(fontstyle);
        }

        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));
        setKeyboardTextColor(paint);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);

        newpaint.setTextAlign(Align.CENTER);
		setKeyboardTextColor(newpaint);
		newpaint.setStrokeWidth(1);
		newpaint.setStyle(Paint.Style.FILL);
		
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The parent draws the keys first; everything below is painted over them.
		super.onDraw(canvas);

		keys = getKeyboard().getKeys();
		totalkey = getKeyboard().getKeys();
		// Index into numbers. It advances once per key that gets a corner symbol, so symbols
		// follow the order of getKeys().
		int int_key=-1;
		for (Key key : keys) {

			// Keys without a label are left entirely to the parent's drawing.
			if(key.label != null){

				// Shift (-1), space (32), -5 (Keyboard.KEYCODE_DELETE) and -978903 get no custom
				// text, and they do not use up a corner symbol.
				if (key.codes[0] == -978903 || key.codes[0] == -1
						|| key.codes[0] == 32 || key.codes[0] == -5)
					continue;
				else {


					// The done key (-4) only records its y; no text is drawn over it.
					if (key.codes[0] == -4) {
						doneKeyY = key.y;
					} else {
						keywidth = 50;
						KeyHeight = key.height;

						// Corner symbols appear only on layouts with exactly 43 keys and only for
						// hasSmallChar languages.
						if(keys.size() == 43){
							if(hasSmallChar()){
								// Stops at the last entry, so at most 36 keys get a symbol.
								if(int_key < numbers.length - 1){
									int_key++;
                                    // paint is center-aligned, so the symbol is centered
                                    // key_small_text_x in from the key's right edge, with its
                                    // baseline key_small_text_y below the key's top.
                                    canvas.drawText(numbers[int_key], key.x
                                                    + key.width
                                                - (int) getResources().getDimension(R.dimen.key_small_text_x),
                                            key.y
                                                    + (int) getResources().getDimension(R.dimen.key_small_text_y),
                                            paint);
								}
							}
						}



						// Both branches pick the same sizes: "?123" and "sym" get their own
						// dimensions and every other label gets key_text_size. The only difference
						// is that non-listed languages set bold on newpaint, and that setting
						// stays for later draws until init runs again.
						if (!isdrawText()) {

                            if (key.label.toString().equals("?123")) {
                                newpaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                            } else  if (key.label.toString().equals("sym")) {
                                newpaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                            }else{
                                newpaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                            }
                            newpaint.setTypeface( Typeface.DEFAULT_BOLD);

                            // The label is centered horizontally, with its baseline at the key's
                            // vertical middle plus text_top_margin.
                            canvas.drawText(key.label.toString(), key.x + ( key.width / 2), key.y + ( key.height / 2) + (int) getResources().getDimension(R.dimen.text_top_margin), newpaint);
						} else {
                            if (key.label.toString().equals("?123")) {
                                newpaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                            } else  if (key.label.toString().equals("sym")) {
                                newpaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                            }else{
                                newpaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                            }
							canvas.drawText(key.label.toString(), key.x
									+ (key.width / 2),
									key.y + (key.height / 2)
											+ (int) getResources().getDimension(R.dimen.text_top_margin),
									newpaint);
						}

					}

				}

			}
		}

	}

	@Override
	protected boolean onLongPress(Key popupKey) {

		// Any press preview is closed as soon as a long press is detected.
		dismissPreviewPopUp();

		int primaryCode = popupKey.codes[0];
		// The listed codes, including shift, space, -5 and done, do nothing on long press. Only
		// the other keys enter a character.
		if (primaryCode == -978903) {

		} else if (primaryCode == -2264) {

		} else if (primaryCode == -1) {// shift

		} else if (primaryCode == 32) {// space

		} else if (primaryCode == -6003) {

		} else if (primaryCode == -6002) {

		} else if (primaryCode == -2831) {

		} else if (primaryCode == -2830) {

		} else if (primaryCode == -5) {

		} else if (primaryCode == -4) {// done

		} else {

			// totalkey comes from the last onDraw, so a long press before any draw reaches this
			// line with a null list.
			if(totalkey.size() == 43){

                if(hasSmallChar()){

                    // If popupCharacters is null or empty, charAt throws and the catch drops the
                    // long press silently, with no character entered.
                    try{

                        //catch character of long press from button pressed
                        char longPressCharacter = popupKey.popupCharacters.charAt(0);

                        //dismiss if there is already a popup
                        dismissPreviewPopUp();

                        //shows a preview popup if the preview is enabled
                        if (Utils.isPreviewEnabled) {
                            showLongPressPreviewPopup(popupKey, longPressCharacter);
                        }

                        //input the longpressed character
                        getOnKeyboardActionListener().onKey(longPressCharacter, null);
                    }
                    catch(Exception e)
                    {
                    }
				}else {
					// In languages without corner symbols, a long press sends the key's own
					// primary code, the same as a tap.
					getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
				}

			} else {
				getOnKeyboardActionListener().onKey(popupKey.codes[0], null);
			}
					}

		// The return value flips on every call: while Utils.deleteFlg is false this returns false
		// and sets the flag, and the next call returns true and clears it.
		if (Utils.deleteFlg) {
            Utils.deleteFlg = false;
			return true;
		} else {
            Utils.deleteFlg = true;
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		// getAction is compared as a whole, so only plain down and move events are handled here;
		// everything goes on to the parent afterwards.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downPointX = (int) event.getX();
			downPointY = (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getX();
			int moveY = (int) event.getY();

			// Closes the preview only when the pointer has moved more than keywidth right and more
			// than KeyHeight down from the down point. For example, down at (100, 100), a last key
			// height of 80, and a move to (151, 181) closes it.
			if (moveX > downPointX + keywidth && moveX > downPointX
					+ keywidth && moveY > downPointY + KeyHeight
					&& moveY > downPointY + KeyHeight) {

				dismissPreviewPopUp();
			}

			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows a press preview for any code outside the listed set, which covers the control and
	 * special keys. It uses keys from the last onDraw, so nothing shows before the first draw.
	 */
	public void pressEvent(int primaryCode) {

	if (primaryCode == -1 || primaryCode == -5
            || primaryCode == -978903
            || primaryCode == -4
            || primaryCode == 32
            || primaryCode == -2830
            || primaryCode == -2831
            || primaryCode == -6002
            || primaryCode == -6003
            || primaryCode == -1762
            || primaryCode == -1763
            || primaryCode == -1764
            || primaryCode == -1765
            || primaryCode == -97890
            || primaryCode == -9789001
            || primaryCode == -972550
            || primaryCode == -978901 || primaryCode == -978902
            || primaryCode == -9789020 || primaryCode == -99255
            || primaryCode == -97255 || primaryCode == -2250
            || primaryCode == -2251 || primaryCode == -2252
            || primaryCode == -2264 || primaryCode == -2253
            || primaryCode == -2254 || primaryCode == -2255
            || primaryCode == -2256 || primaryCode == -2257
            || primaryCode == -2258 || primaryCode == -2259
            || primaryCode == -2260 || primaryCode == -2261
            || primaryCode == -2262 || primaryCode == -2263) {

    } else {
        if (keys != null) {
            try {
                Log.d("key", "pressEvent IF");
                // Every key with a matching first code is shown in turn; each call closes the
                // previous popup, so the last match stays visible.
                for (Key key : keys) {
                    if (key.codes[0] == primaryCode) {
                        showPreviewPopup(key, primaryCode);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

    }

	}

}
