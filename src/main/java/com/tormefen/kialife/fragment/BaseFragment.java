/*
 * Base fragment with a public subtitle; the parts and coupon fragments set it from their second
 * factory argument, and getSubtitle returns it.
 */
package com.tormefen.kialife.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment  extends Fragment{
    public String subtitle;
    public BaseFragment() {
        // Required empty public constructor
    }
    public void setSubtitle(String subtitle){this.subtitle = subtitle;};
    public String getSubtitle(){
        return this.subtitle;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
