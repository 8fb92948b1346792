/*
 * Session error listener that captures a use case, a name, a config and a size at creation. It
 * passes them, with the failing session config and error, to a static handler: kind 0 goes to
 * ImageAnalysis.b with an ImageAnalysisConfig, and other kinds go to Preview.a with a
 * PreviewConfig.
 */
package app.accessibility;

import android.util.Size;

import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.SessionConfig;

public final class l_2 implements SessionConfig.ErrorListener {
    public final int kind;
    public final UseCase ownerUseCase;
    public final String name;
    public final Object config;
    public final Size size;

    public l_2(UseCase ownerUseCase, String name, Object config, Size size, int kind) {
        this.kind = kind;
        this.ownerUseCase = ownerUseCase;
        this.name = name;
        this.config = config;
        this.size = size;
    }

    @Override // androidx.camera.core.impl.SessionConfig.ErrorListener
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        // The owner is cast to the use case type of the chosen branch, so kind, owner and config
        // must agree, or onError throws ClassCastException.
        UseCase owner = this.ownerUseCase;
        switch (kind) {
            case 0:
                ImageAnalysis.b((ImageAnalysis) owner, this.name, (ImageAnalysisConfig) config, this.size, sessionConfig, sessionError);
                return;
            default:
                Preview.a((Preview) owner, this.name, (PreviewConfig) config, this.size, sessionConfig, sessionError);
                return;
        }
    }
}
