/*
 * Three-argument Runnable that defers one of several calls. Kind 0 forwards a capture callback and
 * its executor to ImageCapture.e, kind 1 hands a shader provider and a completer to
 * DefaultSurfaceProcessor.g, and other kinds unpack a Room query interceptor's database, query and
 * program.
 */
package app.accessibility;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.ShaderProvider;
import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

import p.b_2;

public final class v_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object second;
    public final Object third;

    public v_2(Object target, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            // Casts happen only at run time, so a target of the wrong type for its kind throws
            // ClassCastException on the thread that runs the task.
            case 0:
                ImageCapture.e((ImageCapture) target, (Executor) second, (ImageCapture.OnImageCapturedCallback) third);
                return;
            case 1:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) target, (ShaderProvider) second, (b_2.a_2) third);
                return;
            // Kinds 2 and above expect a QueryInterceptorDatabase target, a query and a QueryInterceptorProgram argument.
            default:
                QueryInterceptorDatabase database = (QueryInterceptorDatabase) target;
                SupportSQLiteQuery query = (SupportSQLiteQuery) second;
                QueryInterceptorProgram queryInterceptorProgram = (QueryInterceptorProgram) third;
                // Each of the three values must be non-null. The Kotlin Intrinsics check throws,
                // naming the quoted parameter, before the query is read, so a null query fails
                // here and not inside getSql.
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(queryInterceptorProgram, "$queryInterceptorProgram");
                query.getSql();
                throw null;
        }
    }
}
