/*
 * Also builds a ScanHubFragment, but MainActivity keeps it behind its own lazy, so the side pane
 * gets a separate instance.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import app.scan.ScanHubFragment;

import kotlin.jvm.internal.Lambda;

public final class ScanSideFragmentFactory extends Lambda implements Function0 {
    public static final ScanSideFragmentFactory INSTANCE = new ScanSideFragmentFactory();

    public ScanSideFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ScanHubFragment();
    }
}
