package com.zenreria.zdzq.ui.settings;

import b7.j_2;

import o6.g_2;

import app.settings.OpenNotesCoroutine;

/**
 * Launches OpenNotesCoroutine for this fragment, passing false as its first argument, and returns
 * the unit value.
 */
public final class SyncAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        int requestCode = SettingsFragment.REQUEST_CODE;
        SettingsFragment self = fragment;
        a6.a_2.D(a6.a_2.y(self),
                null, 0,
                new OpenNotesCoroutine(false, self, null),
                3);
        return g_2.a;
    }

    public SyncAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
