/*
 * A no-argument callback that holds a SettingsFragment. Invoking it opens the history screen with
 * an explicit Intent built from the fragment's context.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import kotlin.jvm.internal.Lambda;

import com.zenreria.zdzq.ui.tools.HistoryActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenHistoryAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        // requireContext throws IllegalStateException when the fragment is not attached, so invoke
        // this only while it is.
        Intent intent = new Intent(self.requireContext(), HistoryActivity.class);
        self.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenHistoryAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
