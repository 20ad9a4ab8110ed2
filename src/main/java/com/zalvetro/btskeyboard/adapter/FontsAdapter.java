package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalvetro.btskeyboard.Utils;

import java.util.ArrayList;

/**
 * FontActivity's rows, each name drawn in its own font, the keyboard's font checked. A tap makes
 * that font the keyboard's and saves it as "fontStyle".
 */
public class FontsAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> mNames;
    private final Typeface[] mFaces;

    public FontsAdapter(Context context, ArrayList<String> names) {
        mContext = context;
        mNames = names;
        mFaces = new Typeface[names.size()];
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        if (mFaces[position] == null) {
            mFaces[position] = position == 0 ? Typeface.DEFAULT_BOLD
                    : Typeface.createFromAsset(mContext.getAssets(), Utils.fontFromAsset[position]);
        }
        row.setTypeface(mFaces[position]);
        row.setText(mNames.get(position));
        row.setChecked(position == Utils.CurrentFontStyle);
        row.setOnClickListener(v -> {
            Utils.CurrentFontStyle = position;
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("fontStyle", position)
                    .commit();
            notifyDataSetChanged();
        });
        return row;
    }
}
