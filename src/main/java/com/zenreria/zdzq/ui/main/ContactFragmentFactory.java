package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import app.contact.ui.ContactFragment;

import lambdas.Lambda;

/**
 * Builds a new ContactFragment on each invoke, for the contact page's lazy holder.
 */
public final class ContactFragmentFactory extends Lambda implements ProviderFunction {
    public static final ContactFragmentFactory INSTANCE = new ContactFragmentFactory();

    public ContactFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ContactFragment();
    }
}
