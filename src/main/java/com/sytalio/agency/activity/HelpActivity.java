package com.sytalio.agency.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.sytalio.agency.R;
import com.sytalio.agency.util.CommonUtil;

/**
 * Help: the technical-support contacts on one tab and the support guidelines on the other. The int
 * extra "index" picks the tab it opens on: 1 help, 2 support guidelines.
 */
public class HelpActivity extends AppCompatActivity {

    private CommonUtil commonUtil;
    private ActionBar actionBar;
    private TabLayout Tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Tab = findViewById(R.id.Tab);
        Tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        int index = getIntent().getIntExtra("index", 1);
        Tab.getTabAt(index == 2 ? 1 : 0).select();
        showPage(Tab.getSelectedTabPosition());
    }

    /**
     * Shows the page of the tab at this position and hides the other. The pages follow the tabs in
     * the layout, one a tab, in the same order.
     */
    private void showPage(int position) {
        actionBar.setTitle(getString(position == 1 ? R.string.SupportGuidelines : R.string.help));
        ViewGroup layout = (ViewGroup) Tab.getParent();
        for (int i = 1; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(i - 1 == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
