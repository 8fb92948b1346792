package com.zenreria.zdzq.ui.settings;

import a7.p_2;

import androidx.activity.o_2;

import com.zenreria.zdzq.App;

import i7.y;

import o6.g_2;

import u6.e_2;
import u6.i_2;

import util.ToastUtil;

/**
 * 后台任务：清空一张数据表并提示。
 */
@e_2(c = "com.zenreria.zdzq.ui.settings.SettingsActivity$onCreate$8$1$1", f = "SettingsActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearCacheJob extends i_2 implements p_2 {

    public ClearCacheJob(s6.d_2<? super ClearCacheJob> continuation) {
        super(2, (s6.d_2) continuation);
    }

    @Override
    public final s6.d_2<g_2> c(Object obj, s6.d_2<?> continuation) {
        return (s6.d_2<g_2>) (s6.d_2) new ClearCacheJob((s6.d_2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        y coroutineScope = (y) scope;
        s6.d_2 cont = (s6.d_2) continuation;
        return new ClearCacheJob(cont).k(g_2.a);
    }

    // Clears only the profileDao table and reseeds nothing. There are no suspension points, so it
    // completes in one call.
    @Override
    public final Object k(Object obj) {
        t6.a_2 coroutineSingletons = t6.a_2.COROUTINE_SUSPENDED;
        o_2.i0(obj);

        final App app = App.instance;
        App.AppComponent.getInstance().getDatabase().profileDao().clear();

        // 提示
        ToastUtil.show("已清空");
        return g_2.a;
    }
}
