/*
 * Binds one stored report per list row. The stored time goes through CUtil's date formatting, so
 * it follows the Persian calendar setting. The value and power strings are shown unchanged.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import models.RSMS;
import syrora.center16.CUtil;
import syrora.center16.R;

/**
 * One row a report: its time, value and power.
 */
public class SMSAdapter extends ArrayAdapter<RSMS> {
    public SMSAdapter(Context context, List<RSMS> list) {
        super(context, R.layout.sms_item, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one. Otherwise sms_item is inflated
        // without attaching it, because the list attaches the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.sms_item, parent, false);
        RSMS rsms = getItem(position);
        ((TextView) view.findViewById(R.id.sms_time)).setText(CUtil.getCorrecttimeStr(getContext(), rsms.time));
        ((TextView) view.findViewById(R.id.sms_value)).setText(rsms.value);
        ((TextView) view.findViewById(R.id.sms_power)).setText(rsms.power);
        return view;
    }
}
