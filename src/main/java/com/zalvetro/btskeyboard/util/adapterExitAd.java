/*
 * Backs a list of promoted apps. Each string entry is split into an icon name, a package name and
 * a title. The icon is fetched into the row with Picasso, and tapping the row opens that package's
 * Play Store page. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.zalvetro.btskeyboard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvetro.btskeyboard.R;
import com.squareup.picasso.Picasso;

public class adapterExitAd extends BaseAdapter {
    private Context context;
    private LayoutInflater l_Inflater;
    private String[] data;

    public adapterExitAd(Context context, String[] data) {
        this.data = data;
        l_Inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per entry; a null array throws NullPointerException here.
        return data.length;
    }

    @Override
    public Object getItem(int arg0) {
        // getItem returns null and getItemId returns 0 for every position, so rows are identified
        // by position only.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView image;
        TextView text;
        RelativeLayout relClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no view to recycle; otherwise the holder is read back from
        // the tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.adapter_exit_ad, null);
            holder = new ViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.imgAdImage);
            holder.text = (TextView) convertView.findViewById(R.id.txtAdText);
            holder.relClick = (RelativeLayout) convertView.findViewById(R.id.relClickHere);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Entry format: iconName@@@packageName@@@title
        final String[] array_data = data[position].split("@@@");

        Picasso.get().load("http://appicons.example/www/voodoo/icon/" + array_data[0] + ".png").into(holder.image);
        // Each entry needs at least three parts, or this index throws
        // ArrayIndexOutOfBoundsException; for example "icon@@@pkg@@@Name" gives icon "icon",
        // package "pkg" and title "Name".
        holder.text.setText(array_data[2]);

        // A new listener is set on every bind, so a recycled row opens the package of its current
        // entry rather than its earlier one.
        holder.relClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = "https://play.google.com/store/apps/details?id=" + array_data[1];
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);

            }
        });
        return convertView;
    }

}
