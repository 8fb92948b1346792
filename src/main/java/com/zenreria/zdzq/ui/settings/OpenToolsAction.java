/*
 * Invoking this callback opens the tools screen from the held SettingsFragment. The Intent carries
 * no extras, so the tools screen starts with none.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import kotlin.jvm.internal.Lambda;

import com.zenreria.zdzq.ui.tools.ToolsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenToolsAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        Intent intent = new Intent(self.requireContext(), ToolsActivity.class);
        self.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenToolsAction(SettingsFragment fragment) {
        super(0);
        // The fragment reference is kept for the callback's whole lifetime and read on each
        // invoke.
        this.fragment = fragment;
    }
}
