package app.accessibility;

import android.util.Size;

import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.SessionConfig;

/**
 * Session error listener that keeps the use case, name, config and size from creation and passes
 * them along with the error. Kind 0 routes to ImageAnalysis, any other kind to Preview.
 */
public final class l_2 implements SessionConfig.ErrorListener {
    public final int a;
    public final UseCase d;
    public final String b;
    public final Object e;
    public final Size c;

    /**
     * config must be an ImageAnalysisConfig for kind 0 and a PreviewConfig otherwise, or onError
     * fails on the cast.
     */
    public l_2(UseCase ownerUseCase, String name, Object config, Size size, int kind) {
        this.a = kind;
        this.d = ownerUseCase;
        this.b = name;
        this.e = config;
        this.c = size;
    }

    @Override // androidx.camera.core.impl.SessionConfig.ErrorListener
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        int kind = this.a;
        Object config = this.e;
        UseCase owner = this.d;
        switch (kind) {
            case 0:
                ImageAnalysis.b((ImageAnalysis) owner, this.b, (ImageAnalysisConfig) config, this.c, sessionConfig, sessionError);
                return;
            default:
                Preview.a((Preview) owner, this.b, (PreviewConfig) config, this.c, sessionConfig, sessionError);
                return;
        }
    }
}
