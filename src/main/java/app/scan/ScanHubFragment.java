package app.scan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scanner.app.main.R;
import com.zenreria.zdzq.ad.AdFragment;

import java.util.LinkedHashMap;

import app.backup.ChineseConverter;
import app.chat.ToolClickDispatcher;
import app.functions.Action;
import app.lang.Unit;
import app.runtime.Intrinsics;
import app.share.ShareClickListener;
import ui.clicks.MultiActionClickListener;

public final class ScanHubFragment extends AdFragment {
    public static final int STABLE = 0;
    public Action<Unit> onAdClosed;

    @Override // com.zenreria.zdzq.ad.AdFragment
    public void fragmentAdClose() {
        Action<Unit> action = this.onAdClosed;
        this.onAdClosed = null;
        if (action != null) {
            action.invoke();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_scan_hub, container, false);
        Intrinsics.checkExpression(inflate, "inflate(...)");
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The feed ad is placed in the R.id.fl container of this layout.
        showFeedAd((ViewGroup) view.findViewById(R.id.fl));
        LinkedHashMap<String, String> characterMap = ChineseConverter.characterMap;
        Context context = requireContext();
        Intrinsics.checkExpression(context, "requireContext(...)");
        ChineseConverter.apply(context, view);
        // Each button gets its own listener class. The number passed selects that listener's
        // behaviour.
        view.findViewById(R.id.btnOpenCamera).setOnClickListener(new ShareClickListener(7, this));
        view.findViewById(R.id.btnOpenAlbum).setOnClickListener(new MultiActionClickListener(8, this));
        view.findViewById(R.id.btnOpenAlbumBatch).setOnClickListener(new ToolClickDispatcher(this, 4));
    }
}
