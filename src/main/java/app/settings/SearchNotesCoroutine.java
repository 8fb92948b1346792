/*
 * Searches notes for a query and shows the matches from a settings fragment. invoke builds a fresh
 * instance through create and runs invokeSuspend. That method queries the note DAO and shows
 * either a no-results toast or a dialog listing each match, and a chosen row is handled by an
 * ActionListener given code 5 and the result list. The zh_hant flag in hhxs_prefs picks
 * traditional or simplified script for the toast and the title.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.chat.ActionListener;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.NoteEntity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import app.util.ToastUtil;

/**
 * Coroutine body taking a scope and a continuation. It has no suspension points, so each run
 * completes within one invokeSuspend call.
 */
@DebugMetadata(c = "com.zenreria.zdzq.ui.settings.MineFragment$searchNotes$3$1", f = "MineFragment.kt", l = {}, m = "invokeSuspend")
public final class SearchNotesCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {


    // Passed unchanged to searchNotes.
    public final String query;

    public final SettingsFragment settings;

    // Arity 2 matches the Function2 interface implemented here.
    public SearchNotesCoroutine(String query, SettingsFragment settingsFragment, Continuation<? super SearchNotesCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.query = query;
        this.settings = settingsFragment;
    }


    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Every invocation runs on a new instance that copies the captured query and fragment, so
        // no state is shared between runs.
        return ((SearchNotesCoroutine) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SearchNotesCoroutine(this.query, this.settings, (Continuation) continuation);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the coroutine was resumed with one. Otherwise result is not
        // used.
        ResultKt.throwOnFailure(result);
        App appInstance = App.instance;
        // The query runs synchronously inside this body, and an empty list selects the toast
        // branch.
        List<NoteEntity> notes = App.AppComponent.get().db().noteDao().searchNotes(this.query);
        if (notes.isEmpty()) {
            // requireContext throws IllegalStateException if the fragment was detached before the
            // search finished.
            Context contextRequireContext = this.settings.requireContext();
            Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
            SharedPreferences sharedPreferences = contextRequireContext.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
            ToastUtil.show(sharedPreferences.getBoolean("zh_hant", false) ? "無結果" : "无结果");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.settings.requireContext());
            Context contextRequireContext2 = this.settings.requireContext();
            Intrinsics.checkNotNullExpressionValue(contextRequireContext2, "requireContext(...)");
            SharedPreferences sharedPreferences2 = contextRequireContext2.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
            String dialogTitle = sharedPreferences2.getBoolean("zh_hant", false) ? "搜尋結果" : "搜索结果";
            builder.setTitle(dialogTitle);
            // Rows are built in the same order as notes, so a row's position equals the note's
            // index in the list given to ActionListener.
            ArrayList rows = new ArrayList(notes.size());
            Iterator<NoteEntity> it = notes.iterator();
            while (it.hasNext()) {
                NoteEntity entity = it.next();
                StringBuilder sb = new StringBuilder();
                String title = entity.getTitle();
                // Blank titles are shown with a placeholder instead.
                if (StringsKt.isBlank(title)) {
                    title = "无标题";
                }
                sb.append(title);
                sb.append(" · ");
                // For example, title "Trip" with 50 characters of content gives "Trip · " plus the
                // first 30 characters. Content shorter than 30 characters is kept whole.
                sb.append(StringsKt.take(entity.getContent(), 30));
                rows.add(sb.toString());
            }
            builder.setItems((CharSequence[]) rows.toArray(new String[0]), new ActionListener(this.settings, 5, notes));
            builder.show();
        }
        return Unit.INSTANCE;
    }
}
