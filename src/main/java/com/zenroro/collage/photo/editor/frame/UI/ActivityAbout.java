/*
 * Shows the About layout and fills its version line with "Version " plus the versionName that the
 * package manager reports for this app's own package.
 */
package com.zenroro.collage.photo.editor.frame.UI;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenroro.collage.photo.editor.frame.R;

/** The About screen: the app's name, version and what it does. */
public class ActivityAbout extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Flag 0 asks for no extra package details. If the lookup throws, the stack trace is
            // printed and the version text keeps its layout value.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.txtAboutVersion)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
