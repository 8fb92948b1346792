package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import app.encode.EncodeHubFragment;

import lambdas.Lambda;

/**
 * Builds a new EncodeHubFragment on each invoke, for the single-pane encode page.
 */
public final class EncodeFragmentFactory extends Lambda implements ProviderFunction {
    public static final EncodeFragmentFactory INSTANCE = new EncodeFragmentFactory();

    public EncodeFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new EncodeHubFragment();
    }
}
