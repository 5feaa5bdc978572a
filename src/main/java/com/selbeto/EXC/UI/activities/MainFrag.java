/*
 * Reads the label in the extra "t", uses it as the title and switches on it to build the screen. A
 * label mapped to one fragment replaces the container. A label mapped to tabs swaps the container
 * for a ViewPager linked to a TabLayout. An unknown label shows a not-available toast and closes
 * the activity. The BaseActivity request hooks return null or do nothing.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selbeto.EXC.UI.fragments.FragmentTabsAdapter;
import com.selbeto.EXC.UI.fragments.ReportFilterSettings;
import com.selbeto.EXC.UI.fragments.RequestTransferFragment;
import com.selbeto.EXC.UI.fragments.SendTransferFragment;
import com.selbeto.EXC.UI.fragments.SubscriberPagerAdapter;
import com.selbeto.EXC.UI.fragments.SubscriberTopupFragment;
import com.selbeto.EXC.UI.fragments.SettingsFragment;
import com.selbeto.EXC.UI.fragments.SyncFragment;
import com.selbeto.EXC.UI.fragments.TransfersListFragment;
import com.selbeto.EXC.UI.fragments.TabsAdapter;
import com.selbeto.EXC.UI.fragments.TopupTransferFragment;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

import app.ui.base.BaseActivity;
import app.ui.base.IOnBackPressed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the screen that the main menu's choice, the extra "t", names, under that title: one
 * fragment, or a pager of tabs.
 */
public class MainFrag extends BaseActivity implements IOnBackPressed {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_frag;
    }

    @Override
    protected void initViews() {
        // getStringExtra returns null when "t" is missing, and a switch on a null String throws
        // NullPointerException, so every caller must pass "t".
        String screen = getIntent().getStringExtra("t");
        setTitle(screen);
        // Cases match only on the exact string. A label that differs by a single character, such
        // as a different hamza, falls to default.
        switch (screen) {
            case "إرسال حوالة":
                showFragment(SendTransferFragment.newInstance());
                break;
            case "الرصيد والباقات":
                // Each of the three tabbed screens uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
                // only the visible tab is resumed. The adapter also gets a list of two labels.
                showPager(new SubscriberPagerAdapter(getSupportFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                        new ArrayList<>(Arrays.asList("الرصيد", "الباقات"))));
                break;
            case "السجل":
                showFragment(SubscriberTopupFragment.newInstance());
                break;
            case "مزامنة البيانات":
                showFragment(SyncFragment.newInstance());
                break;
            case "الإعدادات":
                // SettingsFragment is made with its constructor, while the other screens use
                // newInstance.
                showFragment(new SettingsFragment());
                break;
            case "صرف الحوالات":
                showPager(new FragmentTabsAdapter(getSupportFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                        new ArrayList<>(Arrays.asList("طلب حوالة", "صرف حوالة"))));
                break;
            case "طلبات استلام الحوالات":
                showFragment(RequestTransferFragment.newInstance());
                break;
            case "سجل الحوالات المصروفة":
                showFragment(TransfersListFragment.newInstance());
                break;
            case "السحب والإيداع":
                showPager(new TabsAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                        new ArrayList<>(Arrays.asList("سحب", "إيداع"))));
                break;
            case "تحويل لحساب":
                showFragment(TopupTransferFragment.newInstance());
                break;
            case "كشف الحساب":
                showFragment(ReportFilterSettings.newInstance());
                break;
            default:
                AppUtils.showToast(this, "هذه الخدمة غير متوفرة");
                // The toast stays visible after finish closes the empty host.
                finish();
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * The fragment is committed with no back-stack entry, so Back leaves the activity itself.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The adapter is set before setupWithViewPager, which builds the tabs from the adapter's
     * pages. Hiding the container keeps the pager as the only content.
     */
    private void showPager(PagerAdapter adapter) {
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
        findViewById(R.id.container).setVisibility(View.GONE);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.setVisibility(View.VISIBLE);
    }

    /** The host sends no request of its own: its screens do. */
    @Override
    protected String getRequestBody() {
        return null;
    }

    @Override
    protected void onSuccess(String response) {
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected String getTag() {
        return "MainFrag";
    }
}
