/*
 * Gives every page the same creation path and view. withArguments stores the parameters as
 * fragment arguments, onCreate restores the subtitle from them, and onCreateView shows it in a
 * title text.
 */
package com.tormefen.kialife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simedarby.kialife.R;

/**
 * A page of ScheduledMaintenanceActivity, headed by its subtitle. Parameter 1 is the subtitle (the
 * tab title); parameter 2 is unused.
 */
abstract class ScheduledPageFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    static <T extends ScheduledPageFragment> T withArguments(T fragment, String param1, String param2) {
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        // Set right away as well, so getSubtitle already answers before onCreate runs.
        fragment.setSubtitle(param1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the system recreates the fragment, the field set by withArguments is gone but
            // the arguments survive, so the subtitle is read back from them here.
            this.subtitle = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scheduled_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTxt)).setText(subtitle);
        return rootView;
    }
}
