package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import b7.j_2;

import com.zenreria.zdzq.ui.tools.ToolsActivity;

import o6.g_2;

/**
 * Opens ToolsActivity. requireContext throws if the fragment is detached when the action is
 * invoked.
 */
public final class OpenToolsAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        Intent intent = new Intent(self.requireContext(), ToolsActivity.class);
        self.startActivity(intent);
        return g_2.a;
    }

    public OpenToolsAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
