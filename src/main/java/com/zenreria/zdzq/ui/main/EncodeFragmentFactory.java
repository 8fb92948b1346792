/*
 * A no-argument Kotlin function whose invoke builds a new EncodeHubFragment for the
 * bottom-navigation encode page, through MainActivity's lazy.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import app.encode.EncodeHubFragment;

import kotlin.jvm.internal.Lambda;

public final class EncodeFragmentFactory extends Lambda implements Function0 {
    public static final EncodeFragmentFactory INSTANCE = new EncodeFragmentFactory();

    public EncodeFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new EncodeHubFragment();
    }
}
