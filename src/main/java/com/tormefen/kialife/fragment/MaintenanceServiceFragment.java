/*
 * Adds only a factory to ScheduledPageFragment: withArguments stores both parameters and sets the
 * subtitle at once.
 */
package com.tormefen.kialife.fragment;

/**
 * The maintenance service page of ScheduledMaintenanceActivity.
 */
public class MaintenanceServiceFragment extends ScheduledPageFragment {

    public static MaintenanceServiceFragment newInstance(String param1, String param2) {
        return withArguments(new MaintenanceServiceFragment(), param1, param2);
    }
}
