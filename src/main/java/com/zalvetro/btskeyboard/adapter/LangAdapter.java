package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zalvetro.btskeyboard.Utils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * LangActivity's rows: a check box per language, ticked while "Name.index" is in
 * Utils.langueges. Ticking adds it, unticking removes it; the list is saved as
 * "SelectedLanguages" and the keyboard's language list rebuilt.
 */
public class LangAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> mNames;

    public LangAdapter(Context context, ArrayList<String> names) {
        mContext = context;
        mNames = names;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView != null ? (CheckBox) convertView : new CheckBox(mContext);
        final String entry = mNames.get(position) + "." + position;
        row.setText(mNames.get(position));
        row.setChecked(Utils.langueges.contains(entry));
        row.setOnClickListener(v -> {
            if (((CheckBox) v).isChecked()) {
                Utils.langueges.add(entry);
            } else {
                Utils.langueges.remove(entry);
            }
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString("SelectedLanguages", new JSONArray(Utils.langueges).toString()).commit();
            Utils.setLangAdapter(mContext);
        });
        return row;
    }
}
