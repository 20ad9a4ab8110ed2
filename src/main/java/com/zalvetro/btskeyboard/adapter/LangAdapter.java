/*
 * Each tap edits the shared list in place, writes the whole list as JSON, and then rebuilds
 * Utils.mainAdapter. This keeps the keyboard's list equal to what setStaticVariables will reload
 * on the next start.
 */
package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.zalvetro.btskeyboard.Utils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * LangActivity's rows: a check box per language, ticked while "Name.index" is in
 * Utils.langueges. Ticking adds it, unticking removes it; the list is saved as
 * "SelectedLanguages" and the keyboard's language list rebuilt.
 */
public class LangAdapter extends ArrayAdapter<String> {

    public LangAdapter(Context context, ArrayList<String> names) {
        super(context, 0, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView != null ? (CheckBox) convertView : new CheckBox(getContext());
        // The key joins name and row, so "Hindi" in row 4 gives "Hindi.4", and setLangAdapter
        // later splits at the last dot to recover 4.
        final String entry = getItem(position) + "." + position;
        row.setText(getItem(position));
        row.setChecked(Utils.langueges.contains(entry));
        row.setOnClickListener(v -> {
            // The box has already toggled when the click listener runs, so isChecked is the new
            // state.
            if (((CheckBox) v).isChecked()) {
                Utils.langueges.add(entry);
            } else {
                // remove drops only the first equal entry.
                Utils.langueges.remove(entry);
            }
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putString("SelectedLanguages", new JSONArray(Utils.langueges).toString()).commit();
            Utils.setLangAdapter(getContext());
        });
        return row;
    }
}
