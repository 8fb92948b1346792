package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.o_2;

import app.chat.ActionListener;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.NoteEntity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.Iterator;

import toast.ToastUtil;

/**
 * Searches notes for query. An empty result shows a toast; otherwise it shows a dialog listing the
 * matches.
 */
@u6.e_2(c = "com.zenreria.zdzq.ui.settings.MineFragment$searchNotes$3$1", f = "MineFragment.kt", l = {}, m = "invokeSuspend")
public final class SearchNotesCoroutine extends u6.i_2 implements a7.p_2 {


    public final String query;

    public final SettingsFragment settings;

    public SearchNotesCoroutine(String str, SettingsFragment settingsFragment, s6.d_2<? super SearchNotesCoroutine> continuation) {
        super(2, (s6.d_2) continuation);
        this.query = str;
        this.settings = settingsFragment;
    }


    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SearchNotesCoroutine) (Object) c((i7.y) coroutineScope, (s6.d_2) continuation)).k(o6.g_2.a);
    }


    @Override
    public final s6.d_2<o6.g_2> c(Object obj, s6.d_2<?> continuation) {
        return (s6.d_2<o6.g_2>) (s6.d_2) new SearchNotesCoroutine(this.query, this.settings, (s6.d_2) continuation);
    }


    @Override
    public final Object k(Object obj) {
        t6.a_2 coroutineSingletons = t6.a_2.COROUTINE_SUSPENDED;
        o_2.i0(obj);
        App appInstance = App.instance;
        ArrayList<NoteEntity> notes = App.AppComponent.get().db().noteDao().search(this.query);
        // An empty result only shows a toast and no dialog. The "zh_hant" flag in "hhxs_prefs"
        // picks traditional or simplified text, defaulting to simplified.
        if (notes.isEmpty()) {
            Context contextRequireContext = this.settings.requireContext();
            b7.i_2.d(contextRequireContext, "requireContext(...)");
            SharedPreferences sharedPreferences = contextRequireContext.getSharedPreferences("hhxs_prefs", 0);
            b7.i_2.d(sharedPreferences, "getSharedPreferences(...)");
            ToastUtil.show(sharedPreferences.getBoolean("zh_hant", false) ? "無結果" : "无结果");
        } else {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(this.settings.requireContext());
            Context contextRequireContext2 = this.settings.requireContext();
            b7.i_2.d(contextRequireContext2, "requireContext(...)");
            SharedPreferences sharedPreferences2 = contextRequireContext2.getSharedPreferences("hhxs_prefs", 0);
            b7.i_2.d(sharedPreferences2, "getSharedPreferences(...)");
            String str = sharedPreferences2.getBoolean("zh_hant", false) ? "搜尋結果" : "搜索结果";
            builder.a.d = str;
            // Rows are built in the same order as notes. ActionListener receives that same list,
            // so row i must stay note i.
            ArrayList arrayList = new ArrayList(p6.i_2.q0(notes));
            Iterator<NoteEntity> it = notes.iterator();
            while (it.hasNext()) {
                NoteEntity entity = it.next();
                StringBuilder sb = new StringBuilder();
                String title = entity.getTitle();
                // Titles for which h7.i_2.w0 holds are shown with a placeholder instead.
                if (h7.i_2.w0(title)) {
                    title = "无标题";
                }
                sb.append(title);
                sb.append(" · ");
                sb.append(h7.n_2.X0(30, entity.getContent()));
                arrayList.add(sb.toString());
            }
            builder.b((CharSequence[]) arrayList.toArray(new String[0]), new ActionListener(this.settings, 5, notes));
            builder.e();
        }
        return o6.g_2.a;
    }
}
