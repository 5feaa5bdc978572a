/*
 * Builds the main screen in initViews: a banner over two drawables and a three-column grid of nine
 * menu cards, handed to MainMenuAdapter with this activity. The BaseActivity request hooks return
 * null or do nothing. The options menu is the route to SettingsActivity.
 */
package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.akwa.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.adapters.ImageBannerAdapter;
import app.ui.adapters.MainMenuAdapter;
import app.ui.base.BaseActivity;
import app.ui.base.IOnBackPressed;

/**
 * The main screen, opened after log-in: an image banner above the menu grid. MainMenuAdapter
 * routes each card by its label, so the labels are the ones it compares with.
 */
public class MainActivity extends BaseActivity implements IOnBackPressed {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        Banner<Integer, ImageBannerAdapter> banner = findViewById(R.id.banner);
        banner.setAdapter(new ImageBannerAdapter(Arrays.asList(R.drawable.banner_1, R.drawable.banner_2)));
        // Ties the banner to this activity's lifecycle, so it follows the activity's start and
        // stop.
        banner.addBannerLifecycleObserver(this);

        ArrayList<Main_Items> items = new ArrayList<>();
        // Some labels are literal Arabic and others come from string resources. The literal "إرسال
        // حوالة", "كشف الحساب" and "مزامنة البيانات" match case labels in MainFrag exactly, so
        // editing one means editing the other.
        items.add(new Main_Items("إرسال حوالة", R.drawable.ic_menu_send));
        items.add(new Main_Items(getString(R.string.recieve_transfer), R.drawable.ic_menu_receive));
        items.add(new Main_Items(getString(R.string.list_transfer), R.drawable.ic_menu_transfers));
        items.add(new Main_Items(getString(R.string.mobile_service), R.drawable.ic_menu_mobile));
        items.add(new Main_Items(getString(R.string.transfer_account), R.drawable.ic_menu_account_transfer));
        items.add(new Main_Items("فلوسك", R.drawable.ic_menu_money));
        items.add(new Main_Items("كشف الحساب", R.drawable.ic_menu_statement));
        items.add(new Main_Items("مزامنة البيانات", R.drawable.ic_menu_sync));
        items.add(new Main_Items(getString(R.string.settings), R.drawable.ic_menu_settings));
        RecyclerView menu = findViewById(R.id.rvMenu);
        // Three columns, so the nine cards fill three rows.
        menu.setLayoutManager(new GridLayoutManager(this, 3));
        menu.setAdapter(new MainMenuAdapter(this, items));
    }

    /**
     * Nothing is wired here; the grid's clicks are left to the adapter built above.
     */
    @Override
    protected void initListeners() {
    }

    /** The menu sends no request of its own: its screens do. */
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

    /**
     * The tag is the class name as a fixed string.
     */
    @Override
    protected String getTag() {
        return "MainActivity";
    }

    /** The options menu opens the settings (default currency and fingerprint). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only nav_settings is handled here; any other item goes to the superclass.
        if (item.getItemId() == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
