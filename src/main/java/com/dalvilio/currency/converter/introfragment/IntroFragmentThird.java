/*
 * Last intro slide. Its btnGetStarted button records that the intro is done, opens MainActivity,
 * and finishes the hosting activity so that Back does not return to the intro.
 */
package com.dalvilio.currency.converter.introfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.activities.MainActivity;
import com.dalvilio.currency.converter.sharedPrefs.SharedPrefs;

/**
 * The last intro slide. Its button ends the intro for good and opens the converter.
 */
public class IntroFragmentThird extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_third, container, false);
        view.findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The flag is saved before leaving so the next launch skips the intro;
                // IntroActivityTest expects a second launch to finish at once and start
                // MainActivity.
                new SharedPrefs(getActivity()).setIntroFlag(true);
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
        return view;
    }
}
