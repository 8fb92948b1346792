package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import app.encode.EncodeHubFragment;

import lambdas.Lambda;

/**
 * A separate factory so the side pane gets its own EncodeHubFragment instance.
 */
public final class EncodeSideFragmentFactory extends Lambda implements ProviderFunction {
    public static final EncodeSideFragmentFactory INSTANCE = new EncodeSideFragmentFactory();

    public EncodeSideFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new EncodeHubFragment();
    }
}
