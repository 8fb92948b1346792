/*
 * A no-argument function that opens the style workshop screen from the encode hub. The hub stores
 * it in pendingAd and runs it after a video ad closes.
 */
package app.encode;

import android.content.Context;
import android.content.Intent;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StyleWorkshopOpener extends Lambda implements Function0 {
    public final EncodeHubFragment hub;

    public StyleWorkshopOpener(final EncodeHubFragment hub) {
        // Arity 0 matches Function0.
        super(0);
        this.hub = hub;
    }

    @Override
    public final Object invoke() {
        final Context context = this.hub.requireContext();
        this.hub.startActivity(new Intent(context, StyleWorkshopActivity.class));
        return Unit.INSTANCE;
    }
}
