package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import b7.j_2;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import o6.g_2;

/**
 * Opens StyleWorkshopActivity. requireContext throws if the fragment is no longer attached at
 * invoke time.
 */
public final class OpenStyleAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        Intent intent = new Intent(self.requireContext(), StyleWorkshopActivity.class);
        self.startActivity(intent);
        return g_2.a;
    }

    public OpenStyleAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
