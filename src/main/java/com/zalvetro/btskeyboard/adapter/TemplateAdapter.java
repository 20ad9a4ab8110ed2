/*
 * Works on its own copy of the templates, made at construction, so later edits to the source list
 * are not seen until a new adapter is built. mShown is what the list displays; it starts as the
 * full copy and is swapped for each filter result. The Filter matches off the main thread and
 * publishes on it. Publishing updates the shown rows, records the typed text and, when nothing
 * matches, calls SimpleIME.ims to open the add panel.
 */
package com.zalvetro.btskeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalvetro.btskeyboard.SimpleIME;
import com.zalvetro.btskeyboard.Utils;

import java.util.ArrayList;

/**
 * The saved templates, filtered by the typed prefix; a tap on a row commits that template.
 */
public class TemplateAdapter extends BaseAdapter implements Filterable {
    private final Context mContext;
    private final ArrayList<String> mAll;
    private ArrayList<String> mShown;
    private Filter mFilter;

    public TemplateAdapter(Context context, ArrayList<String> templates) {
        mContext = context;
        mAll = new ArrayList<>(templates);
        mShown = mAll;
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public Object getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so an id changes when the filter does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(mContext)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        // value is captured on each bind, so a recycled row commits the text it shows now.
        final String value = mShown.get(position);
        row.setText(value);
        row.setTextColor(Color.parseColor(Utils.tmpthemeTextColor[Utils.selectedThemeNo]));
        row.setOnClickListener(v -> ((SimpleIME) SimpleIME.ims).onTemplateItemClick(value));
        return row;
    }

    /**
     * Keeps the templates that start with the typed text (trimmed, any case). The typed text, as
     * typed, becomes Utils.tempTemplateItem, the prefix a chosen template replaces. No match opens
     * the add-template panel.
     */
    @Override
    public Filter getFilter() {
        // Created on first use and reused for every later call.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Null is treated as empty, and trim drops spaces at both ends, so "  hOw"
                    // becomes "hOw".
                    String typed = constraint == null ? "" : constraint.toString().trim();
                    ArrayList<String> found = new ArrayList<>();
                    for (String template : mAll) {
                        // A case-insensitive prefix test: "hOw" matches "How are you?". Typed text
                        // longer than a template never matches, and empty text matches every
                        // template.
                        if (template.regionMatches(true, 0, typed, 0, typed.length())) {
                            found.add(template);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // This runs on the main thread, so replacing the list and notifying here is
                    // what the views see.
                    mShown = (ArrayList<String>) results.values;
                    Utils.tempTemplateItem = constraint == null ? "" : constraint.toString();
                    notifyDataSetChanged();
                    // An empty result, including one from an empty template list, opens the
                    // add-template panel.
                    if (results.count == 0) {
                        ((SimpleIME) SimpleIME.ims).templateAddFunction();
                    }
                }
            };
        }
        return mFilter;
    }
}
