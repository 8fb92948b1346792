package app.scan;

import android.content.Intent;

import com.zenreria.zdzq.ui.scan.ScanActivity;

import app.functions.Action;
import app.lang.Unit;
import app.runtime.Lambda;

public final class OpenScannerAction extends Lambda implements Action {
    public final ScanHubFragment fragment;

    public OpenScannerAction(ScanHubFragment scanHubFragment) {
        super(0);
        this.fragment = scanHubFragment;
    }

    @Override // app.functions.Action
    public final Object invoke() {
        Intent intent = new Intent(this.fragment.requireContext(), ScanActivity.class);
        this.fragment.startActivity(intent);
        return Unit.INSTANCE;
    }
}
