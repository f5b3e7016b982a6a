/*
 * Binds one station per grid cell: the name as text, and a light drawable that CUtil picks from
 * the stored light string. A null or unknown light shows the black drawable.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import models.STA;
import syrora.center16.CUtil;
import syrora.center16.R;

/**
 * One grid cell a station: its light and its name.
 */
public class StationAdapter extends ArrayAdapter<STA> {
    public StationAdapter(Context context, ArrayList<STA> list) {
        super(context, R.layout.station_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only a new one is inflated, unattached, because the grid adds
        // it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.station_item, parent, false);
        STA sta = getItem(position);
        ((TextView) view.findViewById(R.id.station_name)).setText(sta.name);
        ((ImageView) view.findViewById(R.id.station_light)).setImageResource(CUtil.getColorIdFromStringForChat(sta.light));
        return view;
    }
}
