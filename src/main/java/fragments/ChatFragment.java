/*
 * Shows the message history and status header for one station, whose index comes from the fragment
 * arguments set by newInstance. onCreateView looks up the station and its message list through
 * CUtil, fills the list and header, and scrolls to the newest entry. While the fragment is
 * resumed, two broadcast receivers refresh the view: one rebuilds only the name and time line, the
 * other reloads the whole list and status for a matching station. Both receivers and onCreateView
 * share the cached station, list, adapter and header strings held in the fields.
 */
package fragments;

import adapters.SMSAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import syrora.center16.CConst;
import syrora.center16.CUtil;
import syrora.center16.R;

import java.util.List;

import models.RSMS;
import models.STA;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChatFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChatFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the station index and onCreateView reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Station index; it stays 0 when the fragment has no arguments.
     */
    private int stationId = 0;
    private ListView listview;
    private List<RSMS> data;
    private SMSAdapter adapter;
    private STA sta;
    private TextView tv_name_time;
    private TextView tv_status_power;
    private ImageView chat_light;

    /**
     * Cached header texts, each two lines joined by the line separator; status_power keeps its
     * last value when a reload finds an empty list.
     */
    private String name_time = "";
    private String status_power = "";

    /**
     * Posting defers the jump until the list has laid out the new adapter, so getCount reflects
     * the rows just set; with 5 rows it selects index 4.
     */
    private void toBottom() {
        listview.post(new Runnable() {
            @Override
            public void run() {
                listview.setSelection(listview.getCount() - 1);
            }
        });

    }

    //----------------------------------------------------------------------------------------------
    // Fragment必须要有一个无参数的构造方法，这样在它重新被创建的时候才能够找到以前的状态
    //----------------------------------------------------------------------------------------------
    public ChatFragment() {

    }

    //----------------------------------------------------------------------------------------------
    // 使用Factory Method来创建Fragment的实例
    //----------------------------------------------------------------------------------------------
    public static ChatFragment newInstance(int param1) {
        // Passing the index through arguments rather than a constructor lets the system recreate
        // the fragment with the same station.
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Receivers are live only between onResume and onPause; each register here is matched by
        // an unregister in onPause, and Android throws if a receiver is unregistered without being
        // registered.
        getActivity().registerReceiver(headerReceiver, new IntentFilter(CConst.action_header));
        getActivity().registerReceiver(lvReceiver, new IntentFilter(CConst.action_rsms));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(headerReceiver);
        getActivity().unregisterReceiver(lvReceiver);
    }

    /**
     * Refreshes only the name and time line, from a fresh station lookup, and skips the update
     * until the views exist.
     */
    private BroadcastReceiver headerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tv_name_time != null) {
                sta = CUtil.getSTAFromIndex(stationId);
                if (sta != null) {
                    name_time = sta.name;
                    String enter = System.getProperty("line.separator");
                    // A single space stands in for a missing name or time, so the header still has
                    // two lines.
                    String name = " ";
                    String time = " ";
                    if (sta.name != null) {
                        name = sta.name;
                    }
                    if (sta.time != null)
                        time = CUtil.getCorrecttimeStr(getActivity().getApplicationContext(), sta.time);
                    name_time = name + enter + time;
                    tv_name_time.setText(name_time);
                }
            }
        }
    };
    /**
     * Reloads the list, header and light for this fragment's station when a broadcast carries its
     * index in "staId".
     */
    private BroadcastReceiver lvReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("got sth", "abc");
            if (tv_name_time != null)
            {
                Log.e("got sth", stationId + "");
                Log.e("got sth", intent.getIntExtra("staId", -1)+"");
                // A missing extra reads as -1, which never matches a station index set by
                // newInstance, so such broadcasts change nothing here.
                if(intent.getIntExtra("staId", -1) == stationId) {
                     sta = CUtil.getSTAFromIndex(stationId);
                    if (sta != null) {
                        data = CUtil.getRSMSFromStationId(stationId);
                        Log.e("got sth",  String.valueOf(data));
                        if (data != null) {
                            Log.e("got sth", "adapter == null");
                            // A new adapter is built on every matching broadcast, so the list
                            // always shows the freshly fetched data.
                            adapter = new SMSAdapter(getActivity(), data);
                            listview.setAdapter(adapter);
                            toBottom();
                        }

                        // If the list is null or empty, the header falls back to the bare station
                        // name and the status line keeps its previous text.
                        name_time = sta.name;
                        if (data != null && data.size() > 0) {
                            String enter = System.getProperty("line.separator");
                            RSMS temp;
                            String name = "";
                            String time = "";
                            String value = "";
                            String power = "";
                            if (sta.name != null) {
                                name = sta.name;
                            }
                            if (sta.time != null)
                                time = CUtil.getCorrecttimeStr(getActivity().getApplicationContext(), sta.time);
                            name_time = name + enter + time;
                            // Scans from the newest entry backwards for the first non-empty value;
                            // for values "12", "", null at indexes 0 to 2 it checks index 2, then
                            // 1, then takes "12" at index 0.
                            for (int i = data.size(); i > 0; i--) {
                                temp = data.get(i - 1);
                                if (temp.value != null && !temp.value.equals("")) {
                                    value = temp.value;
                                    break;
                                }
                            }

                            // Power is searched on its own, so it may come from a different entry
                            // than value.
                            for (int i = data.size(); i > 0; i--) {
                                temp = data.get(i - 1);
                                if (temp.power != null && !temp.power.equals("")) {
                                    power = temp.power;
                                    break;
                                }
                            }
                            // Status shows the latest value above the latest power; either line is
                            // empty if no entry has one.
                            status_power = value + enter + power;
                        }
                        tv_name_time.setText(name_time);
                        tv_status_power.setText(status_power);
                        // The station's light string is mapped to an image resource, which Glide
                        // loads into the indicator.
                        Glide.with(getActivity().getApplicationContext()).load(CUtil.getColorIdFromStringForChat(sta.light)).into(chat_light);
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view fields must be bound before the receivers can use them; they test tv_name_time
        // to know whether this has happened.
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        listview = view.findViewById(R.id.listview);
        chat_light = view.findViewById(R.id.chat_light);
        tv_status_power = view.findViewById(R.id.chat_sys_status);
        tv_name_time = view.findViewById(R.id.chat_name_time);
        if (getArguments() != null) {
            stationId = getArguments().getInt(ARG_PARAM1);
        }

        // Same steps as the list receiver, except that here nothing is shown unless both the
        // station and its list are found.
        sta = CUtil.getSTAFromIndex(stationId);
        if (sta != null) {
            data = CUtil.getRSMSFromStationId(stationId);
            if (data != null) {
                adapter = new SMSAdapter(getActivity(), data);
                listview.setAdapter(adapter);
                toBottom();
                // With an empty list only the bare name is shown and the status keeps its initial
                // empty text.
                name_time = sta.name;
                if (data.size() > 0) {
                   String enter = System.getProperty("line.separator");
                    RSMS temp;
                    String name = "";
                    String time = "";
                    String value = "";
                    String power = "";
                    if (sta.name != null) {
                        name = sta.name;
                    }
                    if (sta.time != null)
                        time = CUtil.getCorrecttimeStr(getActivity().getApplicationContext(), sta.time);
                    name_time = name + enter + time;
                    for (int i = data.size(); i > 0; i--) {
                        temp = data.get(i - 1);
                        if (temp.value != null && !temp.value.equals("")) {
                            value = temp.value;
                            break;
                        }
                    }

                    for (int i = data.size(); i > 0; i--) {
                        temp = data.get(i - 1);
                        if (temp.power != null && !temp.power.equals("")) {
                            power = temp.power;
                            break;
                        }
                    }
                    status_power = value + enter + power;
                }
                tv_name_time.setText(name_time);
                tv_status_power.setText(status_power);
                Glide.with(getActivity().getApplicationContext()).load(CUtil.getColorIdFromStringForChat(sta.light)).into(chat_light);

            }
        }

        return view;
    }


}
