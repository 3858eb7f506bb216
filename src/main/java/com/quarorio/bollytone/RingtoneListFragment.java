/*
 * Shows a fixed vertical list of 25 ringtones from raw resources, using ToneListAdapter in a
 * RecyclerView. It is built the same way as the notification tab, and the adapter is reset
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

public class RingtoneListFragment extends Fragment {
    RecyclerView recyclerView;
    ToneListAdapter adapter;
    View rootView;

    public RingtoneListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.tab_view, container, false);

        // The order of the adds is the display order; each title is paired with one raw resource
        // id, and a title need not match its resource name.
        List<ToneItem> tones = new ArrayList<>();

        tones.add(new ToneItem("Akh Lad Jaave", R.raw.akh_lad_jaave));
        tones.add(new ToneItem("balti ya lili", R.raw.balti_ya_lili));
        tones.add(new ToneItem("Best Flute Ringtone", R.raw.best_flute_ringtone));
        tones.add(new ToneItem("Heart Touching Flute Ringtone", R.raw.heart_touching_flute_ringtone));
        tones.add(new ToneItem("Mile Ho Tum Humko Song Flute Ringtone", R.raw.mile_ho_tum_humko_song_flute_ringtone));
        tones.add(new ToneItem("Sun Saathiya", R.raw.sun_saathiya));
        tones.add(new ToneItem("O Saathi", R.raw.o_saathi));
        tones.add(new ToneItem("I Miss You", R.raw.i_miss_you));
        tones.add(new ToneItem("KumKum", R.raw.kumkum));
        tones.add(new ToneItem("Super Khiladi 4", R.raw.super_khiladi_4));
        tones.add(new ToneItem("Tera Fitoor", R.raw.tera_fitoor_ringtone));
        tones.add(new ToneItem("Tera Ghata", R.raw.tera_ghata));
        tones.add(new ToneItem("Tera Jaisa Yaar Kahan", R.raw.tera_jaisa_yaar_kahan));
        tones.add(new ToneItem("Tumko Chahunga", R.raw.tumko_chahunga));
        tones.add(new ToneItem("Tere Liye Sirf Tere Liye", R.raw.tere_liye_sirf_tere_liye));
        tones.add(new ToneItem("Baarish Theme", R.raw.baarish_theme));
        tones.add(new ToneItem("Bom Diggy", R.raw.bom_diggy));
        tones.add(new ToneItem("Ishare Tere Guru Randhawa", R.raw.ishare_tere_guru_randhawa));
        tones.add(new ToneItem("Migente", R.raw.migente));
        tones.add(new ToneItem("Oh Humsafar", R.raw.oh_humsafar));
        tones.add(new ToneItem("Oh Oh Jane Jana Race-3", R.raw.oh_oh_jane_jana_race_3));
        tones.add(new ToneItem("Sare Jahan Se Accha", R.raw.sare_jahan_se_acha));
        tones.add(new ToneItem("Dekht Dekhte", R.raw.dekht_dekhte));
        tones.add(new ToneItem("Main Phir Bhi Tumko Chahunga Theme", R.raw.main_phir_bhi_tumko_chahunga_theme));
        tones.add(new ToneItem("Dilbar", R.raw.dilbar));




        // The adapter is created here with the hosting activity as its context; it exists only
        // once the view has been created.
        adapter = new ToneListAdapter( getActivity(), tones );

        recyclerView = rootView.findViewById(R.id.tuneList);

        // The vertical orientation with false as the last argument lists the tones top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, row updates from the adapter are drawn without the default change
        // animation.
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(adapter);


        // inflate was called with attachToRoot false because the fragment host adds this root view
        // to the container itself.
        return rootView;
    }

    /**
     * adapter is assigned only in onCreateView, so this and onStop() must not run before the view is
     * created, or adapter.reset() throws NullPointerException.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter.reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop always follows onPause, so reset() runs twice when the fragment leaves and must
        // tolerate a second call.
        adapter.reset();
    }



}
