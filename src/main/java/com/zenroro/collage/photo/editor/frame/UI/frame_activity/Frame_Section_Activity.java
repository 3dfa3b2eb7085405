/*
 * Hosts the frame chooser: a toolbar, a two-tab strip and a pager whose pages come from
 * FramePagerAdapter, plus an optional banner ad. Tab selection drives the pager through
 * onTabSelected, and results returned to this activity are passed on to every attached fragment.
 * The banner is built only when ConsentManager allows ad requests; it is loaded after the
 * container has been laid out and is sized to the container's width. Its AdView is paused, resumed
 * and destroyed with the activity, and the placeholder is hidden when ads can't be requested or
 * fail to load.
 */
package com.zenroro.collage.photo.editor.frame.UI.frame_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.zenroro.collage.photo.editor.frame.CustomClasses.CustomViewPager1;
import com.zenroro.collage.photo.editor.frame.R;

import app.collage.data.ConsentManager;
import data.FramePagerAdapter;

public class Frame_Section_Activity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private CustomViewPager1 viewPager;
    /**
     * Stays null when consent blocks ads, which is why the lifecycle methods check it before use.
     */
    private AdView adView;
    private FrameLayout adContainer;
    private LinearLayout adPlaceholder;


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Frame Selection");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to all fragments of the support manager, so each fragment must
        // ignore request codes it did not start.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_frame_section);

        setupToolbar();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);

        tabLayout.addTab(tabLayout.newTab().setText("Single Frame"));
        tabLayout.addTab(tabLayout.newTab().setText("Double Frame"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The TabLayout's first child is the strip that holds the tab views; showing middle
        // dividers on it draws the white line only between the two tabs, inset 10 px at each end.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The divider is opaque white and 4 px wide.
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setSize(4, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(gradientDrawable);
        // The adapter is given the tab count, 2 here, so it must be created after both tabs are
        // added.
        FramePagerAdapter pagerAdapter = new FramePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(this);

        // Banner Ad - Frame Selection Screen
        adContainer = findViewById(R.id.ad_view_container);
        adPlaceholder = findViewById(R.id.ad_view_placeholder);
        if (ConsentManager.getInstance(this).canRequestAds()) {
            // Posting defers loading until after layout, so createAdSize can read a real container
            // width instead of 0.
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        } else {
            adPlaceholder.setVisibility(View.GONE);
        }
    }



    /**
     * Converts the container width from pixels to dp for the anchored adaptive banner; e.g. 1080
     * px at density 2.75 gives 392 dp after truncation. If the container still has width 0, the
     * full screen width is used instead.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float width = adContainer.getWidth();
        if (width == 0) {
            width = metrics.widthPixels;
        }
        int widthDp = (int) (width / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }

    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.frame_selection_banner_placement));
        // Clears any earlier view so the container holds only this AdView; the size is set before
        // loadAd is called.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Either callback hides the placeholder; only onAdLoaded() also makes the container visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                adPlaceholder.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
            }
        });
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home arrow is handled here; it goes back through onBackPressed, and
        // any other item returns false.
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * The ad is paused before super and resumed after it, so it stops before the activity pauses
     * and starts again only once the activity has resumed.
     */
    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases the AdView before the activity is torn down; nothing is done when consent kept the
     * banner from being created.
     */
    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
