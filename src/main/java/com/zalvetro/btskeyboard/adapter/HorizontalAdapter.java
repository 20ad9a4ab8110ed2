/*
 * Builds centred text cells in code and recolours them from the current theme on every bind, so a
 * theme change shows without a new adapter. A tap forwards the cell's position to
 * SimpleIME.ims.gridLayoutClick.
 */
package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvetro.btskeyboard.SimpleIME;
import com.zalvetro.btskeyboard.Utils;

import java.util.ArrayList;

/**
 * The layout chooser's cells "1".."n"; a tap on cell i switches the keyboard to layout i.
 */
public class HorizontalAdapter extends ArrayAdapter<String> {

    public HorizontalAdapter(Context context, ArrayList<String> layouts) {
        super(context, 0, layouts);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        // Size and padding are set only when a cell is created, and the padding is in pixels.
        if (cell == null) {
            cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            cell.setPadding(0, 20, 0, 20);
        }
        cell.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        cell.setText(getItem(position));
        // The listener is reset on each bind, so a recycled cell reports its new position.
        cell.setOnClickListener(v -> ((SimpleIME) SimpleIME.ims).gridLayoutClick(position));
        return cell;
    }
}
