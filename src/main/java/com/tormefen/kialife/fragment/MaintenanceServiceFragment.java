package com.tormefen.kialife.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simedarby.kialife.R;

/**
 * The maintenance service page of ScheduledMaintenanceActivity. Parameter 1 is the page's subtitle (its tab
 * title); parameter 2 is unused.
 */
public class MaintenanceServiceFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public MaintenanceServiceFragment() {
        // Required empty public constructor
    }

    public static MaintenanceServiceFragment newInstance(String param1, String param2) {
        MaintenanceServiceFragment fragment = new MaintenanceServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        fragment.setSubtitle(param1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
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
