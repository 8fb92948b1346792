package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import app.scan.ScanHubFragment;

import lambdas.Lambda;

/**
 * Builds a new ScanHubFragment on each invoke, for the single-pane scan page.
 */
public final class ScanFragmentFactory extends Lambda implements ProviderFunction {
    public static final ScanFragmentFactory INSTANCE = new ScanFragmentFactory();

    public ScanFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ScanHubFragment();
    }
}
