/*
 * Builds the page by passing a new instance and both parameters to withArguments, returning its
 * result.
 */
package com.tormefen.kialife.fragment;

/**
 * The warranty progress page of ScheduledMaintenanceActivity.
 */
public class WarrantyProgressFragment extends ScheduledPageFragment {

    public static WarrantyProgressFragment newInstance(String param1, String param2) {
        return withArguments(new WarrantyProgressFragment(), param1, param2);
    }
}
