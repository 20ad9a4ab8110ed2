/*
 * Recomputes key height and row positions for a keyboard layout from a given total height. The
 * four-argument constructor and setkeyBoardHeight divide that height by 4, 5 or 6, depending on
 * set, Utils.CurrentLang and Utils.CurrentLayout, take one eleventh as the vertical gap, and
 * shrink keys by gap / 1.3; setKeyHeight then restacks the rows. For example, 600 divided by 5
 * gives 120, the gap is 10, keys become 113 high, and rows step by 123. getHeight reports the
 * stored target height instead of the parent's computed one.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

public class MyKeyBoard extends Keyboard {


    int lastHeight;

    int keyboardHeight;
    /**
     * 0 selects the language-dependent divisor; any other value always uses a quarter of the
     * height.
     */
    int set = 0;

    int mKeyHeight;
    int mVerticleGap;
    int margin;

    public MyKeyBoard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        // Keeps the parent's own height, key height and gap, and restacks rows with them.
        keyboardHeight = super.getHeight();
        mKeyHeight = getKeyHeight();
        mVerticleGap = getVerticalGap();
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
    }

    /**
     * Any set other than 0 gives each row a quarter of the height. For set 0, the divisor depends
     * on Utils.CurrentLang, and Utils.CurrentLayout == 1 overrides it to a quarter.
     */
    public MyKeyBoard(Context context, int xmlLayoutResId, int keyboardHeight, int set) {
        super(context, xmlLayoutResId);
        this.set = set;

        this.keyboardHeight = keyboardHeight;
        int lang = 0;
        if (set == 0) {
            if (Utils.CurrentLang == 21)
                lang = 1;

            // Because xmlLayoutResId is part of this test, any nonzero resource id enters this
            // branch; inside it, languages 21, 37 and 44 get one sixth and all others one fifth.
            if ((lang | xmlLayoutResId) != 0 || Utils.CurrentLang == 44) {
                Log.d("height", "if keyboardHeight :::" + keyboardHeight);
                if (Utils.CurrentLang == 21 || Utils.CurrentLang == 37 || Utils.CurrentLang == 44) {
                    mKeyHeight = keyboardHeight / 6;
                } else {
                    this.mKeyHeight = (this.keyboardHeight / 5);
                }

            } else {

                mKeyHeight = (this.keyboardHeight / 5);

            }
            if (Utils.CurrentLayout == 1) {
                mKeyHeight = (this.keyboardHeight / 4);
            }

        } else {
            mKeyHeight = (keyboardHeight / 4);
            Log.d("height", "else keyboardHeight :::" + keyboardHeight);
        }
        mVerticleGap = mKeyHeight / 11;

        mKeyHeight = mKeyHeight - (int) (mVerticleGap / 1.3);
        // Reads the parent's key height and gap, which still hold their values from before
        // setKeyHeight runs on the next line.
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    /**
     * Keys in the first row (y == 0) stay in place. Every other key moves to a running offset that
     * grows by mKeyHeight + mVerticleGap each time a larger y is met, starting again from 0 on each
     * call.
     */
    @Override
    protected void setKeyHeight(int height) {
        // Relies on getKeys listing rows in ascending y; keys of one row share their original y,
        // so only the first key of a new row advances margin. Rows at 0, 130 and 260 with
        // mKeyHeight 113 and gap 10 move to 0, 123 and 246.
        margin = 0;

        int yPos = 0;
        for (Key k : getKeys()) {

            k.height = height;
            if (k.y != 0) {
                if (k.y - yPos > 0) {
                    Log.d("main", "k.y: " + k.y);
                    margin += mKeyHeight + mVerticleGap;
                    yPos = k.y;
                }
                k.y = margin;
            }

        }

        super.setKeyHeight(height);
    }

    /**
     * Recomputes sizes for a new total height; for set 0, languages 21, 37 and 44 get one sixth,
     * others one fifth, and CurrentLayout 1 overrides to a quarter, before restacking the rows.
     */
    void setkeyBoardHeight(int height) {
        this.keyboardHeight = height;

        if (set == 0) {
            boolean lang = false;
            boolean lang1 = false;
            if (Utils.CurrentLang == 21)
                lang = true;
            if (Utils.CurrentLang == 37)
                lang1 = true;

            if (Utils.CurrentLang != 44)
                mKeyHeight = height / 6;

            if ((lang | lang1) || Utils.CurrentLang == 44) {
                Log.d("height", "if keyboardHeight :::" + keyboardHeight);
                if (Utils.CurrentLang == 21 || Utils.CurrentLang == 37 || Utils.CurrentLang == 44) {
                    mKeyHeight = keyboardHeight / 6;
                } else {
                    this.mKeyHeight = (this.keyboardHeight / 5);
                }

            } else {
                this.mKeyHeight = (this.keyboardHeight / 5);

            }
            if (Utils.CurrentLayout == 1) {
                mKeyHeight = (this.keyboardHeight / 4);
            }

        } else {
            mKeyHeight = (keyboardHeight / 4);
            Log.d("height", "else keyboardHeight :::" + keyboardHeight);
        }
        mVerticleGap = mKeyHeight / 11;

        mKeyHeight = mKeyHeight - (int) (mVerticleGap / 1.3);
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);

        getNearestKeys(0, 0);

    }

}
