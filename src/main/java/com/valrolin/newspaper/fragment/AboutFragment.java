/*
 * Shows the static About screen by inflating its layout.
 */
package com.valrolin.newspaper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrolin.newspaper.R;

public class AboutFragment extends Fragment {
    /**
     * Passes false for attachToRoot because the fragment machinery adds the returned view to
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
