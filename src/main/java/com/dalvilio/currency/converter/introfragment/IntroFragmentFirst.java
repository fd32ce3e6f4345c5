/*
 * Fragment that inflates fragment_intro_first without attaching it to the container, leaving
 * attachment to the hosting pager; it holds no state and sets no listeners.
 */
package com.dalvilio.currency.converter.introfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.voicegps.currency.converter.R;

/**
 * Intro slide one.
 */
public class IntroFragmentFirst extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_first, container, false);
    }
}
