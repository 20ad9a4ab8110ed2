/*
 * Inflates the platform single-choice row and sets its typeface, text and check mark on every
 * bind. Typefaces are loaded lazily and cached per row. A tap updates Utils, saves the choice and
 * refreshes the list so the check mark moves.
 */
package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zalvetro.btskeyboard.Utils;

import java.util.ArrayList;

/**
 * FontActivity's rows, each name drawn in its own font, the keyboard's font checked. A tap makes
 * that font the keyboard's and saves it as "fontStyle".
 */
public class FontsAdapter extends ArrayAdapter<String> {
    private final Typeface[] mFaces;

    public FontsAdapter(Context context, ArrayList<String> names) {
        super(context, 0, names);
        // One cache slot per name, sized to the list given at construction.
        mFaces = new Typeface[names.size()];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        // Loading a font from assets is costly, so each row's face is created once, on first
        // display. Row 0 uses the built-in bold face and the other rows use Utils.fontFromAsset at
        // their position.
        if (mFaces[position] == null) {
            mFaces[position] = position == 0 ? Typeface.DEFAULT_BOLD
                    : Typeface.createFromAsset(getContext().getAssets(), Utils.fontFromAsset[position]);
        }
        row.setTypeface(mFaces[position]);
        row.setText(getItem(position));
        row.setChecked(position == Utils.CurrentFontStyle);
        row.setOnClickListener(v -> {
            Utils.CurrentFontStyle = position;
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("fontStyle", position)
                    .commit();
            // Rebinding every row moves the check mark to the tapped row and clears the old one.
            notifyDataSetChanged();
        });
        return row;
    }
}
