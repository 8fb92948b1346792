package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import lambdas.Lambda;

import com.zenreria.zdzq.ui.settings.SettingsFragment;

/**
 * The "mine" page is a SettingsFragment, and each invoke builds a new one.
 */
public final class MineFragmentFactory extends Lambda implements ProviderFunction {
    public static final MineFragmentFactory INSTANCE = new MineFragmentFactory();

    public MineFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new SettingsFragment();
    }
}
