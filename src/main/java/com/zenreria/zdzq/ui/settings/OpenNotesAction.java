/*
 * Gives the settings fragment a zero-argument Kotlin function that hands notes-opening work to a
 * coroutine tied to the fragment's lifecycle.
 */
package com.zenreria.zdzq.ui.settings;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.settings.OpenNotesCoroutineKt;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches OpenNotesCoroutine for this fragment, passing false as its first argument, and returns
 * the unit value.
 */
public final class OpenNotesAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        // The coroutine is tied to the fragment's lifecycleScope. The scope parameter is unused,
        // and the continuation is passed straight through to openNotesCoroutine.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(self),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> OpenNotesCoroutineKt.openNotesCoroutine(self, false, cont));
        return Unit.INSTANCE;
    }

    public OpenNotesAction(SettingsFragment fragment) {
        // Arity 0 matches Function0.
        super(0);
        this.fragment = fragment;
    }
}
