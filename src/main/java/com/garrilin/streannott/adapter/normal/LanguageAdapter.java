/*
 * Fills the languages list, one striped row per LanguageDTO showing its name, or its language code
 * when it has no name. Rows are recycled through the ViewHolder in each view's tag. The stripe
 * colour is worked out from the row position on every call.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.domain.reseller.LanguageDTO;

/**
 * Adapter that implements the languages list.
 */
public class LanguageAdapter extends ArrayAdapter<LanguageDTO> {

    private final Context context;

    public LanguageAdapter(Context context) {
        // The layout id 0 is never used, because getView inflates item_language itself.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LanguageDTO language = getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Colors order depending on the position
        if (position % 2 == 0) {
            // Both branches set a colour because a recycled row keeps the stripe of the position
            // it last showed. For example, rows 0 and 2 are light and row 1 is dark, whatever
            // order they are drawn in.
            holder.item_language_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.item_language_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }

        if (language != null) {
            // A language without a name shows its code.
            if (language.getName() != null) {
                holder.item_language_name.setText(language.getName());
            } else {
                holder.item_language_name.setText(language.getLanguageCode());
            }
        }

        return convertView;
    }

    public static class ViewHolder {

        /**
         * Wrapper whose background carries the stripe.
         */
        private final LinearLayout item_language_wrapper;
        private final TextView item_language_name;

        public ViewHolder(View convertView) {
            item_language_wrapper = (LinearLayout) convertView.findViewById(R.id.item_language_wrapper);
            item_language_name = (TextView) convertView.findViewById(R.id.item_language_name);
        }
    }

}
