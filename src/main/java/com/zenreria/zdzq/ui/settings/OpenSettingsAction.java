package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import b7.j_2;

import o6.g_2;

/**
 * Opens SettingsActivity. requireContext throws if the fragment has been detached before
 * invocation.
 */
public final class OpenSettingsAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        Intent intent = new Intent(self.requireContext(), SettingsActivity.class);
        self.startActivity(intent);
        return g_2.a;
    }

    public OpenSettingsAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
