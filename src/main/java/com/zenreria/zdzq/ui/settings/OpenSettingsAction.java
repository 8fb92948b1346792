/*
 * This has the same shape as the other open actions: invoking this zero-arity callback starts
 * SettingsActivity from the held fragment and returns Unit.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenSettingsAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        Intent intent = new Intent(self.requireContext(), SettingsActivity.class);
        self.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenSettingsAction(SettingsFragment fragment) {
        // Arity 0 tells the Kotlin Lambda base that this callback takes no arguments.
        super(0);
        this.fragment = fragment;
    }
}
