/*
 * Builds each emoji cell in code rather than from a layout. A tap goes to one of SimpleIME.ims's
 * commit methods, chosen by the type fixed at construction, and passes the cell's position within
 * this adapter's list. EmojiHeartAdapter reuses the class with type HEART.
 */
package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvetro.btskeyboard.SimpleIME;

import java.util.ArrayList;

/**
 * Emoji grid cells. A tap commits the emoji through the SimpleIME handler of the adapter's type:
 * 0 people, 1 flowers, 2 bell, 3 car, 4 symbols, HEART hearts.
 */
public class EmojiAdapter extends ArrayAdapter<String> {
    static final int HEART = 5;
    private final int mType;

    public EmojiAdapter(Context context, ArrayList<String> emojis, int type) {
        // Resource 0 is fine because getView never calls the superclass's inflation.
        super(context, 0, emojis);
        mType = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // Style is set only on new cells; recycled cells keep theirs and just get new text.
        if (cell == null) {
            cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            cell.setPadding(0, 12, 0, 12);
        }
        cell.setText(getItem(position));
        // The listener is set on every bind so it captures the current position, not the one a
        // recycled cell first showed.
        cell.setOnClickListener(v -> {
            SimpleIME ime = (SimpleIME) SimpleIME.ims;
            // A type outside 0 to 5 matches no case, so the tap does nothing.
            switch (mType) {
                case 0:
                    ime.clickevent(position);
                    break;
                case 1:
                    ime.clickeventfl(position);
                    break;
                case 2:
                    ime.clickeventfg(position);
                    break;
                case 3:
                    ime.clickeventcar(position);
                    break;
                case 4:
                    ime.clickeventsymbol(position);
                    break;
                case HEART:
                    ime.clickeventHeartEmoji(position);
                    break;
            }
        });
        return cell;
    }
}
