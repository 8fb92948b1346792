package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import app.scan.ScanHubFragment;

import lambdas.Lambda;

/**
 * A separate factory so the side pane gets its own ScanHubFragment instance.
 */
public final class ScanSideFragmentFactory extends Lambda implements ProviderFunction {
    public static final ScanSideFragmentFactory INSTANCE = new ScanSideFragmentFactory();

    public ScanSideFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ScanHubFragment();
    }
}
