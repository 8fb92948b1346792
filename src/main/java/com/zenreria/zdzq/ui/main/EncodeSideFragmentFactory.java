/*
 * Also builds an EncodeHubFragment, but MainActivity keeps it behind its own lazy, so the side
 * pane gets a separate instance.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import app.encode.EncodeHubFragment;

import kotlin.jvm.internal.Lambda;

public final class EncodeSideFragmentFactory extends Lambda implements Function0 {
    public static final EncodeSideFragmentFactory INSTANCE = new EncodeSideFragmentFactory();

    public EncodeSideFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new EncodeHubFragment();
    }
}
