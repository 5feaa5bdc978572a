/*
 * Shows a fixed list of ten labelled SyncData rows through SyncItemAdapter, in a ListView where
 * several rows can be checked at once. Each row gets a label from string resources or a literal,
 * an empty second value and an integer code. Nothing is fetched here, so the list is the same
 * every time the view is created.
 */
package com.selbeto.EXC.UI.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.adapters.SyncItemAdapter;

import com.selbeto.EXC.Entities.SyncData;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;

public class SyncFragment extends Fragment {

    /**
     * Takes no arguments and sets no Bundle; the fragment needs no input.
     */
    public static SyncFragment newInstance() {
        SyncFragment fragment = new SyncFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync, container, false);
        ListView syncList = (ListView) view.findViewById(R.id.syncListView);

        // The codes do not follow row order: they run 0, 2, 1, 5, 7 and then 8 to 12, and 3, 4 and
        // 6 are not used.
        ArrayList<SyncData> itemsData = new ArrayList<>();
        itemsData.add(new SyncData(getResources().getString(R.string.riegonlbl), "", 0));
        itemsData.add(new SyncData(getResources().getString(R.string.targetlbl), "", 2));
        itemsData.add(new SyncData(getResources().getString(R.string.currency), "", 1));
        itemsData.add(new SyncData(getResources().getString(R.string.Purpose), "", 5));
        itemsData.add(new SyncData(getResources().getString(R.string.topup_class), "", 7));
        // Four rows share the topup_offers label, told apart by the suffixes " 1" to " 4" and the
        // codes 8 to 11.
        itemsData.add(new SyncData(getResources().getString(R.string.topup_offers) + " 1", "", 8));
        itemsData.add(new SyncData(getResources().getString(R.string.topup_offers) + " 2", "", 9));
        itemsData.add(new SyncData(getResources().getString(R.string.topup_offers) + " 3", "", 10));
        itemsData.add(new SyncData(getResources().getString(R.string.topup_offers) + " 4", "", 11));
        itemsData.add(new SyncData("دليل تصنيف المناطق", "", 12));
        syncList.setAdapter(new SyncItemAdapter(itemsData, getActivity()));
        // With multiple choice mode, the ListView keeps track of which rows are checked.
        syncList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        return view;
    }


}
