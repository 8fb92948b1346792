/*
 * A no-argument Kotlin function whose invoke builds a new ChatListFragment; MainActivity hands
 * INSTANCE to lazy, so it runs once.
 */
package com.zenreria.zdzq.ui.main;

import kotlin.jvm.functions.Function0;

import app.chat.ChatListFragment;

import kotlin.jvm.internal.Lambda;

public final class ChatFragmentFactory extends Lambda implements Function0 {
    public static final ChatFragmentFactory INSTANCE = new ChatFragmentFactory();

    public ChatFragmentFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new ChatListFragment();
    }
}
