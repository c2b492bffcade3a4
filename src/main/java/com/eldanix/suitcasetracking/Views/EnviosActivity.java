/*
 * Puts two fragments in tabs over a ViewPager, the first being FragmentPendingDeliveries and the
 * second FragmentDelivered; the up arrow closes the screen.
 */
package com.eldanix.suitcasetracking.Views;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.eldanix.suitcasetracking.Clases.ExceptionHandler;
import com.eldanix.suitcasetracking.R;

/**
 * "Mis envios": pending (status 3) and delivered (status 5) transactions in two tabs.
 */
public class EnviosActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_envios);
        // Sets the crash handler for every thread in the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        initializeComponents();
    }

    private void initializeComponents() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.text_my_deliveries));

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // Both fragments are created each time the screen is built, but getItem only hands one out
        // when the fragment manager holds no fragment for that position, such as on first display.
        final Fragment[] fragments = {new FragmentPendingDeliveries(), new FragmentDelivered()};
        // Titles are matched to fragments by index, so both arrays must keep the same order and
        // length.
        final String[] titles = {getString(R.string.text_pending_deliveries), getString(R.string.text_delivered_tab)};

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The tabs take their labels from getPageTitle and stay in step with page swipes in both
        // directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // super still runs for every item, so items other than home keep their default
            // handling.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
