package com.evocative.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's cross-promotion library's more-apps screen (not served): a plain
 * screen with its title.
 */
public class AppAdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("More Apps");
        setContentView(title);
    }
}
