/*
 * Shows a fixed vertical list of 24 notification tones from raw resources, using ToneListAdapter
 * in a RecyclerView. The list is rebuilt each time the view is created, and the adapter is reset
 * whenever the fragment pauses or stops.
 */
package com.quarorio.bollytone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorio.bollytone.adapter.ToneListAdapter;
import com.quarorio.bollytone.model.ToneItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment {
    RecyclerView recyclerView;
    ToneListAdapter adapter;
    View rootView;

    public NotificationListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.tab_view, container, false);
        // The order of the adds is the display order; each item pairs a shown title with a raw
        // resource id.
        List<ToneItem> tones = new ArrayList<>();

        tones.add(new ToneItem("Notification 1", R.raw.notification_1));
        tones.add(new ToneItem("Notification 2", R.raw.notification_2));
        tones.add(new ToneItem("Notification 3", R.raw.notification_3));
        tones.add(new ToneItem("Notification 4", R.raw.notification_4));
        tones.add(new ToneItem("Notification 5", R.raw.notification_5));
        tones.add(new ToneItem("Notification 6", R.raw.notification_6));
        tones.add(new ToneItem("Notification 7", R.raw.notification_7));
        tones.add(new ToneItem("Notification 8", R.raw.notification_8));
        tones.add(new ToneItem("Notification 9", R.raw.notification_9));
        tones.add(new ToneItem("Notification 10", R.raw.notification_10));
        tones.add(new ToneItem("Notification 11", R.raw.notification_11));
        tones.add(new ToneItem("Notification 12", R.raw.notification_12));
        tones.add(new ToneItem("Notification 13", R.raw.notification_13));
        tones.add(new ToneItem("Notification 14", R.raw.notification_14));
        tones.add(new ToneItem("Notification 15", R.raw.notification_15));
        tones.add(new ToneItem("Notification 16", R.raw.notification_16));
        tones.add(new ToneItem("Notification 17", R.raw.notification_17));
        tones.add(new ToneItem("Notification 18", R.raw.notification_18));
        tones.add(new ToneItem("Notification 19", R.raw.notification_19));
        tones.add(new ToneItem("Notification 20", R.raw.notification_20));
        tones.add(new ToneItem("Notification 21", R.raw.notification_21));
        tones.add(new ToneItem("Notification 22", R.raw.notification_22));
        tones.add(new ToneItem("Notification 23", R.raw.notification_23));
        tones.add(new ToneItem("Notification 24", R.raw.notification));


        // The adapter gets the hosting activity as its context.
        adapter = new ToneListAdapter( getActivity(), tones );

        recyclerView = rootView.findViewById(R.id.tuneList);

        // The last argument, false, keeps the normal top-to-bottom order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, row updates from the adapter are drawn without the default change
        // animation.
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(adapter);



        // The inflate call above passed attachToRoot as false because the fragment host adds this
        // root view itself.
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter is set only in onCreateView, so this call depends on the view having been
        // created first.
        adapter.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop always follows onPause, so reset() runs twice when the fragment leaves the screen
        // and must tolerate being called again.
        adapter.reset();
    }


}
