/*
 * A no-argument Kotlin function whose invoke builds a new ScanHubFragment for the
 * bottom-navigation scan page, through MainActivity's lazy.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import app.scan.ScanHubFragment;

import kotlin.jvm.internal.Lambda;

public final class ScanFragmentFactory extends Lambda implements Function0 {
    public static final ScanFragmentFactory INSTANCE = new ScanFragmentFactory();

    public ScanFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ScanHubFragment();
    }
}
