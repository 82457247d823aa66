/*
 * Builds each row of the country list from its Country: the flag from CountryFlags, the name, and
 * a selected or unselected icon by whether the name equals selected.
 */
package org.soldemex.quickconnect.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldemex.quickconnect.R;

import java.util.List;

/**
 * The country list's rows: flag, name, and whether it is the current choice.
 */
public class CountryAdapter extends ArrayAdapter<ServerConfig.Country> {

    public final int layout;
    /**
     * Compared to each row's name with equals; a name that is not in the list marks no row.
     */
    public final String selected;

    public CountryAdapter(Context context, int layout, List<ServerConfig.Country> countries, String selected) {
        super(context, layout, countries);
        this.layout = layout;
        this.selected = selected;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, so every view is set on each call and no row keeps the icon of the
        // country it showed before.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        String name = getItem(position).countryName;
        ((ImageView) view.findViewById(R.id.country_flag)).setImageResource(CountryFlags.getFlagResource(name));
        ((TextView) view.findViewById(R.id.country_name)).setText(name);
        ((ImageView) view.findViewById(R.id.country_status)).setImageResource(
                name.equals(selected) ? R.drawable.server_selected_icon : R.drawable.server_unselected_icon);
        return view;
    }
}
