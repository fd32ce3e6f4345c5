/*
 * Runs the first-launch intro, or skips straight to MainActivity once the intro flag in
 * SharedPrefs is set. Otherwise three intro fragments are shown in a ViewPager, with a tooltip
 * indicator bound to the same pager. A next button moves forward one page. A page listener hides
 * that button on the last page and shows a button on the first page that sets the admin flag read
 * by other screens.
 */
package com.dalvilio.currency.converter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.voicegps.currency.converter.R;
import com.google.android.material.navigation.NavigationView;
import com.dalvilio.currency.converter.introfragment.IntroFragmentFirst;
import com.dalvilio.currency.converter.introfragment.IntroFragmentSecond;
import com.dalvilio.currency.converter.introfragment.IntroFragmentThird;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;
import com.dalvilio.currency.converter.utility.Utility;
import com.dalvilio.currency.converter.view.TooltipIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the navigation listener; the handler at the end only marks the chosen item.
 */
public class IntroActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * ViewPager
     */
    private ViewPager viewPager;
    private TooltipIndicator indicator;

    SharedPrefs prefs;

    TextView btnSkip, btnUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once the intro was finished, the app starts on the converter.
        if (new SharedPrefs(this).getAppIntro()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.viewpager);
        // The adapter is installed here, before the indicator is bound to the pager at the end of
        // onCreate.
        setupViewPager(viewPager);

        prefs=new SharedPrefs(this);

        btnSkip = findViewById(R.id.btnSkip);
        btnUserType = findViewById(R.id.btnUserType);


        // Pages are indexed 0 to 2 and each tap moves one page forward. The page listener hides
        // this button on page 2.
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //now change the fragemtn slides

                if(viewPager.getCurrentItem() < 3)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
        });

        // Stores the admin flag, which makes ChartActivity toast raw server responses and errors.
        btnUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //set User type==========================
                new SharedPrefs(IntroActivity.this).setUserTypeAdmin(true);
                Utility.Toast(IntroActivity.this,"Now you are admin of this app");
            }
        });

        // Page 0 shows both buttons and page 2 hides both. Page 1 shows the next button and leaves
        // the admin button as it was.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                //Show secret key button only on slide 0

                if(i == 0)
                    btnUserType.setVisibility(View.VISIBLE);

                if(i == 2)
                {
                    //last slide
                    btnSkip.setVisibility(View.GONE);
                    btnUserType.setVisibility(View.GONE);
                }
                else
                    btnSkip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        indicator = findViewById(R.id.tooltip_indicator);
        // Bound after the adapter is set, so the indicator can see the pager's pages.
        indicator.setupViewPager(viewPager);

    }

    /**
     * The order of addFragment calls sets the page order. Titles are stored at the same indexes.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new IntroFragmentFirst(),"first");
        adapter.addFragment(new IntroFragmentSecond(),"second");
        adapter.addFragment(new IntroFragmentThird(),"third");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so one position indexes both. Fragments
     * must be added before the adapter is handed to the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Marks the tapped item as checked. Returning true tells the navigation view to show it as
        // selected.
        item.setChecked(true);
        return true;
    }
}
