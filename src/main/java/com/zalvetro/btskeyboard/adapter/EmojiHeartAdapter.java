/*
 * Only fixes the type to HEART, so the shared EmojiAdapter cells send taps to the heart commit
 * method.
 */
package com.zalvetro.btskeyboard.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Heart emoji grid over EmojiUtils.heart_unicode; a tap commits through clickeventHeartEmoji.
 */
public class EmojiHeartAdapter extends EmojiAdapter {

    public EmojiHeartAdapter(Context context, ArrayList<String> hearts) {
        super(context, hearts, HEART);
    }
}
