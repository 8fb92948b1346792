/*
 * A no-argument Kotlin function whose invoke builds a new ContactFragment; MainActivity's lazy
 * calls it once, on first access.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import app.contact.ui.ContactFragment;

import kotlin.jvm.internal.Lambda;

public final class ContactFragmentFactory extends Lambda implements Function0 {
    public static final ContactFragmentFactory INSTANCE = new ContactFragmentFactory();

    public ContactFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ContactFragment();
    }
}
