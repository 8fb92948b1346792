/*
 * Hub screen offering three ways into ScanActivity: the camera, a single album pick and a batch
 * album pick. On view creation it shows a feed ad in the layout's container and converts the view
 * tree's text with ChineseConverter. It then attaches a click listener to each of the three
 * buttons. An action can be parked in onAdClosed, and the ad-close hook runs it once and discards
 * it.
 */
package app.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ad.AdFragment;

import app.backup.ChineseConverter;
import app.chat.ToolClickDispatcher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import share.ShareClickListener;
import ui.clicks.MultiActionClickListener;

public final class ScanHubFragment extends AdFragment {
    public static final int STABLE = 0;
    /**
     * Pending action to run when the ad closes; it is null when nothing is waiting.
     */
    public Function0<Unit> onAdClosed;

    @Override // com.zenreria.zdzq.ad.AdFragment
    public void fragmentAdClose() {
        Function0<Unit> action = this.onAdClosed;
        // The field is cleared before invoking, so the action runs at most once, and an action
        // that parks a new one is not wiped afterwards.
        this.onAdClosed = null;
        if (action != null) {
            action.invoke();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_scan_hub, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        showFeedAd((ViewGroup) view.findViewById(R.id.fl));
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ChineseConverter.applyTraditionalChinese(context, view);
        view.findViewById(R.id.btnOpenCamera).setOnClickListener(new ShareClickListener(7, this));
        view.findViewById(R.id.btnOpenAlbum).setOnClickListener(new MultiActionClickListener(8, this));
        view.findViewById(R.id.btnOpenAlbumBatch).setOnClickListener(new ToolClickDispatcher(this, 4));
    }
}
