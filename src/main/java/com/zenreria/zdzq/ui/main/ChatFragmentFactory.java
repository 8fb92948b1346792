package com.zenreria.zdzq.ui.main;

import functions.ProviderFunction;

import app.chat.ChatListFragment;

import lambdas.Lambda;

/**
 * Builds a new ChatListFragment on each invoke, for MainActivity's lazy holder.
 */
public final class ChatFragmentFactory extends Lambda implements ProviderFunction {
    public static final ChatFragmentFactory INSTANCE = new ChatFragmentFactory();

    public ChatFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ChatListFragment();
    }
}
