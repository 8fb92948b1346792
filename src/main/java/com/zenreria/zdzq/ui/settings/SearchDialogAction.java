/*
 * Builds and shows the note search dialog. It has one text field, a title and a search button in
 * simplified or traditional script, and a cancel button. The positive button hands the field and
 * the fragment to DialogChoiceListener.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.backup.AppPrefs;
import app.backup.ChineseConverter;

import app.chat.DialogChoiceListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchDialogAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;
        EditText input = new EditText(self.requireContext());
        Context hintContext = self.requireContext();
        Intrinsics.checkNotNullExpressionValue(hintContext, "requireContext(...)");
        String searchLabel = "搜索";
        // The hint goes through ChineseConverter. The title and the button instead pick between
        // two fixed spellings via AppPrefs.isZhHant.
        input.setHint(ChineseConverter.translate(hintContext, "搜索"));
        // These padding values are pixels, not dp.
        input.setPadding(40, 30, 40, 30);

        AlertDialog.Builder builder = new AlertDialog.Builder(self.requireContext());
        Context titleContext = self.requireContext();
        Intrinsics.checkNotNullExpressionValue(titleContext, "requireContext(...)");
        builder.setTitle(AppPrefs.isZhHant(titleContext) ? "筆記全文檢索" : "笔记全文检索");
        builder.setView(input);

        Context buttonContext = self.requireContext();
        Intrinsics.checkNotNullExpressionValue(buttonContext, "requireContext(...)");
        // searchLabel is the simplified label, used when traditional mode is off.
        builder.setPositiveButton(AppPrefs.isZhHant(buttonContext) ? "搜尋" : searchLabel, new DialogChoiceListener(input, 2, self));

        // A null listener just closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
        return Unit.INSTANCE;
    }

    public SearchDialogAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
