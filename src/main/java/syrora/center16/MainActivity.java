/*
 * Home screen that shows every station from CUtil.getAllSTA() in a grid and opens StationActivity
 * with the tapped station's staId. Two broadcast receivers keep it current. The one on
 * CConst.action_rsms reloads the station list when the broadcast carries a non-negative staId, and
 * the one on CConst.lang_change reloads the home and map button icons. Both are registered in
 * onCreate and again in onResume; onPause drops the station receiver and onDestroy drops the
 * language one. The list field is the list handed to the grid's adapter, so refreshes clear and
 * refill it in place and then notify the adapter.
 */
package syrora.center16;

import adapters.StationAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import models.STA;

public class MainActivity extends AppCompatActivity {
    private TextView tv_date_header, tv_panel_header;


    public static int FILE_CODE = 10;
    public static int DIR_CODE = 11;
    private String[] colors = {"black", "white", "green", "red", "yellow", "blue"};
    private GridView gridview;
    private StationAdapter adapter;
    /**
     * After onCreate this field is never reassigned; refreshes clear and refill it so the adapter
     * given it at creation sees the new rows.
     */
    private ArrayList<STA> list;

    @Override
    protected void onResume() {
        super.onResume();
        CUtil.toggleFullscreen(getWindow());
        LanguageHelper.updateLocaleForContext(getApplicationContext());
        setupLangForBar();
        tv_panel_header.setText(CUtil.getPrefStr(getApplicationContext(), CConst.panel_name));
        tv_date_header.setText(CUtil.getCorrectDateStr(getApplicationContext()));
        // Registered on every resume because onPause unregisters the station receiver. Updates
        // sent while paused are not received, so the list is reloaded just below.
        registerReceiver(receiver, new IntentFilter(CConst.action_rsms));
        registerReceiver(receiverSetting, new IntentFilter(CConst.lang_change));

        list.clear();
        list.addAll(CUtil.getAllSTA());
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (gridview != null) {
                // A missing staId extra reads as -1 and skips the reload; the light extra is only
                // logged.
                int staId = intent.getIntExtra("staId", -1);
                String light = intent.getStringExtra("light");
                if (staId >= 0) {
                    list.clear();
                    list.addAll(CUtil.getAllSTA());
                    adapter.notifyDataSetChanged();
                }

                Log.e("received action ", "id" + staId + " light" + light);
            }
        }
    };

    boolean lang_changed = false;
    private BroadcastReceiver receiverSetting = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("lang", "changed");
            lang_changed = true;
            setupLangForBar();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the language receiver is unregistered here; the station receiver was already
        // removed in onPause.
        unregisterReceiver(receiverSetting);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("lang", "oncreate");
        LanguageHelper.updateLocaleForContext(getApplicationContext());
        CUtil.toggleFullscreen(getWindow());

        //refresh screen after reciving rsm
        registerReceiver(receiver, new IntentFilter(CConst.action_rsms));
        registerReceiver(receiverSetting, new IntentFilter(CConst.lang_change));

        // The cast needs getAllSTA to return an ArrayList at runtime, otherwise it throws
        // ClassCastException. A null result leaves the grid, the click listener and the headers
        // unset.
        list = (ArrayList<STA>) CUtil.getAllSTA();
        if (list != null) {
            Log.e("list", list.toString());
            gridview = findViewById(R.id.grid);
            adapter = new StationAdapter(getApplicationContext(), list);
            gridview.setAdapter(adapter);

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the same list the adapter shows, so
                    // list.get(position) is the tapped station.
                    if (list.size() != 0) {
                        Intent intent = new Intent(getApplicationContext(), StationActivity.class);
                        intent.putExtra("staId", list.get(position).staId);
                        startActivity(intent);
                    }
                }
            });

            tv_panel_header = findViewById(R.id.tv_panel_header);
            tv_date_header = findViewById(R.id.digitalDate);
            tv_panel_header.setText(CUtil.getPrefStr(getApplicationContext(), CConst.panel_name));
            // The first date header is built from the stored update_time preference; onResume
            // overwrites it with CUtil.getCorrectDateStr.
            tv_date_header.setText(CUtil.getCorrecttimeStr(getApplicationContext(), CUtil.getPrefStr(getApplicationContext(), CConst.update_time)));
            setupLangForBar();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(receiver);
        } catch (Exception ex) {
        }
    }


    public void homeClick(View view) {
        switch (view.getId()) {
            case R.id.home:

                break;
        }

    }

    public void mapClick(View view) {
        switch (view.getId()) {
            case R.id.maps:
                Intent intent = new Intent(this, MapsActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void settingClick(View view) {
        switch (view.getId()) {
            case R.id.setting:
                Intent intent = new Intent(this, SettingActivity.class);
                // Request code 15 lets onActivityResult recognise the return from the settings
                // screen.
                startActivityForResult(intent, RESULT_SETTING);
                break;
        }
    }

    private static final int RESULT_SETTING = 15;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, including a cancel, refreshes the panel name from preferences.
        if (requestCode == RESULT_SETTING) {
            tv_panel_header.setText(CUtil.getPrefStr(getApplicationContext(), CConst.panel_name));
        }
    }


    /**
     * Picks the icon set from the toggle_lang preference, which defaults to false. True loads
     * fhome and fmap into the home and map buttons through Glide; false loads e_home and e_map.
     */
    private void setupLangForBar() {
        ImageButton btn_home = findViewById(R.id.home);
        ImageButton btn_maps = findViewById(R.id.maps);
        if (CUtil.getPrefBool(getApplicationContext(), CConst.toggle_lang, false)) {
            Glide.with(getApplicationContext()).load(R.drawable.fhome).into(btn_home);
            Glide.with(getApplicationContext()).load(R.drawable.fmap).into(btn_maps);
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.e_home).into(btn_home);
            Glide.with(getApplicationContext()).load(R.drawable.e_map).into(btn_maps);

        }
    }


}
