/*
 * A no-argument Kotlin function whose invoke builds a new SettingsFragment for the "mine" page;
 * MainActivity's lazy calls it once.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.zenreria.zdzq.ui.settings.SettingsFragment;

public final class MineFragmentFactory extends Lambda implements Function0 {
    public static final MineFragmentFactory INSTANCE = new MineFragmentFactory();

    public MineFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new SettingsFragment();
    }
}
