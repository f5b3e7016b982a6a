/*
 * Hosts a ChatFragment for the staId extra.
 */
package syrora.center16;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fragments.ChatFragment;

/**
 * Shows the reports of the station whose staId it was started with.
 */
public class StationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CUtil.toggleFullscreen(getWindow());
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding it again would stack two. A missing extra gives staId 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ChatFragment.newInstance(getIntent().getIntExtra("staId", 0)))
                    .commit();
        }
    }
}
