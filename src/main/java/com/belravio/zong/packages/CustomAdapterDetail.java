/*
 * Renders title and value rows with alternating background colors, reusing recycled rows through a
 * holder kept in the view's tag. Each map must carry title, value and lines. The lines entry is an
 * integer string that caps how many lines the value may use.
 */
package com.belravio.zong.packages;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.grantland.widget.AutofitTextView;

public class CustomAdapterDetail extends ArrayAdapter<HashMap<String, String>> {

    Util util;
    private Context context;
    private ArrayList<HashMap<String, String>> values;

    public CustomAdapterDetail(Context context, ArrayList<HashMap<String, String>> values) {
        super(context, R.layout.custom_adapter_detail, values);
        this.context = context;
        this.values = values;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        util = new Util();
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_adapter_detail, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvValue = (AutofitTextView) convertView.findViewById(R.id.tvValue);
        } else {
            // Get viewholder we already created
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows 0, 2 and 4 get colorBGListItem, and rows 1, 3 and 5 get colorText. The color is set
        // on every bind because a recycled row keeps its old color.
        if (position % 2 == 1) {// odd
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorText));
        } else {// even
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBGListItem));
        }

        holder.tvTitle.setText(values.get(position).get("title"));
        holder.tvValue.setText(values.get(position).get("value"));
        // Integer.valueOf throws NumberFormatException if lines is absent or not an integer. A
        // value of "2" limits the text to two lines.
        holder.tvValue.setMaxLines(Integer.valueOf(values.get(position).get("lines")));

        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        AutofitTextView tvValue;
    }

}
