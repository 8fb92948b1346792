package com.zenreria.zdzq.ui.settings;

import a7.p_2;

import androidx.activity.o_2;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.db.AppDatabase;

import i7.y;

import o6.g_2;

import u6.e_2;
import u6.i_2;

import util.ToastUtil;

/**
 * 后台任务：清空数据库全部数据并提示。
 */
@e_2(c = "com.zenreria.zdzq.ui.settings.SettingsActivity$onCreate$10$1$1", f = "SettingsActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearAllDataJob extends i_2 implements p_2 {

    public ClearAllDataJob(s6.d_2<? super ClearAllDataJob> continuation) {
        super(2, (s6.d_2) continuation);
    }

    @Override
    public final s6.d_2<g_2> c(Object obj, s6.d_2<?> continuation) {
        return (s6.d_2<g_2>) (s6.d_2) new ClearAllDataJob((s6.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        y coroutineScope = (y) scope;
        s6.d_2 cont = (s6.d_2) continuation;
        return new ClearAllDataJob(cont).k(g_2.a);
    }

    // Has no suspension points, so it finishes in a single call and never returns the suspended
    // marker.
    @Override
    public final Object k(Object obj) {
        t6.a_2 coroutineSingletons = t6.a_2.COROUTINE_SUSPENDED;
        o_2.i0(obj);

        final App app = App.instance;
        final AppDatabase db = App.AppComponent.getInstance().getDatabase();

        // 清空全部表
        db.d();

        // Reseeding must follow the wipe. Run first, the templates would be deleted along with
        // everything else.
        db.seedStyleTemplates();

        // 提示
        ToastUtil.show("已清空全部数据");
        return g_2.a;
    }
}
