/*
 * A zero-argument callback that starts the style workshop screen from the fragment it was built
 * with. It returns Unit and keeps no other state.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Intent;

import kotlin.jvm.internal.Lambda;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenStyleAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        // The fragment must be attached here, because requireContext throws when it is not.
        Intent intent = new Intent(self.requireContext(), StyleWorkshopActivity.class);
        self.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenStyleAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
