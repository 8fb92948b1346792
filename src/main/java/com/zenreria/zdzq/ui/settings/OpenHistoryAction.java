package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import b7.j_2;

import com.zenreria.zdzq.ui.tools.HistoryActivity;

import o6.g_2;

/**
 * Opens HistoryActivity. requireContext throws if the fragment is detached when this runs.
 */
public final class OpenHistoryAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        Intent intent = new Intent(self.requireContext(), HistoryActivity.class);
        self.startActivity(intent);
        return g_2.a;
    }

    public OpenHistoryAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
