package com.velveno.base.navigation;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

/**
 * The app's navigation host (the fragment named in the layouts that hold a nav graph).
 */
public class NavHostFragment extends androidx.navigation.fragment.NavHostFragment {

    public static NavController findNavController(Fragment fragment) {
        return androidx.navigation.fragment.NavHostFragment.findNavController(fragment);
    }
}
