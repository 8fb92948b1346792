/*
 * Opens ScanActivity from the hub fragment with the boolean extra "album_batch" set, as a Kotlin
 * no-argument function returning Unit.
 */
package app.scan;

import android.content.Intent;

import com.zenreria.zdzq.ui.scan.ScanActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenBatchAlbumAction extends Lambda implements Function0 {
    public final ScanHubFragment fragment;

    public OpenBatchAlbumAction(ScanHubFragment scanHubFragment) {
        super(0);
        this.fragment = scanHubFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only the extra key differs from the single-album action, and requireContext throws if
        // the fragment is detached.
        Intent intent = new Intent(this.fragment.requireContext(), ScanActivity.class).putExtra("album_batch", true);
        this.fragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
