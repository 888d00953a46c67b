/*
 * Fills grid cells from CallFragment's package maps with title, charges and volume. getView
 * inflates a cell only when no recycled view is offered. It stores a holder with the three
 * TextViews in the view's tag, so recycled cells skip findViewById.
 */
package com.belravio.zong.packages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapter extends ArrayAdapter<HashMap<String, String>> {

    Util util;
    private Context context;
    /**
     * getView reads this by position. Each map needs title, charges and volume keys, where volume
     * is the shortened grid text.
     */
    private ArrayList<HashMap<String, String>> values;

    public CustomAdapter(Context context, ArrayList<HashMap<String, String>> values) {
        super(context, R.layout.custom_adapter, values);
        this.context = context;
        this.values = values;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        util = new Util();
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_adapter, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvCharges = (TextView) convertView.findViewById(R.id.tvCharges);
            holder.tvVolume = (TextView) convertView.findViewById(R.id.tvVolume);
        } else {
            // Get viewholder we already created
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every bind because a recycled cell still shows the previous item's
        // values.
        holder.tvTitle.setText(values.get(position).get("title"));
        holder.tvCharges.setText(values.get(position).get("charges"));
        holder.tvVolume.setText(values.get(position).get("volume"));

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle, tvCharges, tvVolume;
    }

}
