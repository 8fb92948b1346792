package com.zenreria.zdzq.ui.settings;

import android.content.Context;
import android.widget.EditText;

import b7.i_2;
import b7.j_2;

import app.backup.AppPrefs;
import app.backup.ChineseConverter;

import app.chat.DialogChoiceListener;

import java.util.LinkedHashMap;

import o6.g_2;

/**
 * Builds the note search dialog: an EditText input, a search button handled by
 * DialogChoiceListener with choice 2, and a cancel button.
 */
public final class SearchDialogAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        int requestCode = SettingsFragment.REQUEST_CODE;
        SettingsFragment self = fragment;
        EditText input = new EditText(self.requireContext());
        LinkedHashMap<String, String> translations = ChineseConverter.translations;
        Context hintContext = self.requireContext();
        i_2.d(hintContext, "requireContext(...)");
        String searchLabel = "搜索";
        // The hint goes through the converter, so it follows the traditional-mode setting.
        input.setHint(ChineseConverter.translate(hintContext, "搜索"));
        input.setPadding(40, 30, 40, 30);

        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(self.requireContext());
        Context translateContext = self.requireContext();
        i_2.d(translateContext, "requireContext(...)");
        h7.i_2.w0(ChineseConverter.translate(translateContext, "笔记全文检索"));
        Context titleContext = self.requireContext();
        i_2.d(titleContext, "requireContext(...)");
        // These labels take fixed traditional strings from the preference instead of the
        // converter, so both spellings must be edited together.
        builder.a.d = AppPrefs.isZhHant(titleContext) ? "筆記全文檢索" : "笔记全文检索";
        builder.a.s = input;

        Context buttonContext = self.requireContext();
        i_2.d(buttonContext, "requireContext(...)");
        builder.d(AppPrefs.isZhHant(buttonContext) ? "搜尋" : searchLabel, new DialogChoiceListener(input, 2, self));

        Context cancelContext = self.requireContext();
        i_2.d(cancelContext, "requireContext(...)");
        AppPrefs.isZhHant(cancelContext);
        // The cancel label is the same simplified text in both modes.
        builder.c("取消", null);
        builder.e();
        return g_2.a;
    }

    public SearchDialogAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
