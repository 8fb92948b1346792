/*
 * The "mine" tab inflates the menu layout, shows a feed ad and, in traditional mode, converts the
 * menu labels. It also attaches a click listener to each of ten menu rows. runAfterVideoAd stores
 * an action and shows a video ad, and fragmentAdClose takes that action and runs it.
 * showSearchNotes renders the list of note search results.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import app.backup.ChineseConverter;
import app.chat.ActionListener;
import app.util.ToastUtil;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ad.AdFragment;
import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import app.settings.PrivacyClickListener;
import app.settings.PrivacyOptionClickListener;
import app.settings.SettingsClickListener;

public final class SettingsFragment extends AdFragment {
    /**
     * This is set only by runAfterVideoAd and cleared by fragmentAdClose; null means nothing is
     * waiting on the ad.
     */
    public Function0<Unit> pendingAdAction;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        showFeedAd(view.findViewById(R.id.fl));

        // ── 繁体模式 ──
        Context ctx = requireContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "requireContext(...)");
        SharedPreferences prefs = ctx.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        // Traditional mode is off unless "zh_hant" was stored as true in "hhxs_prefs";
        // showSearchNotes reads the same key again.
        boolean isZhHant = prefs.getBoolean("zh_hant", false);

        if (isZhHant) {
            int[] ids = new int[]{
                    R.id.menuNotes, R.id.menuNoteSearch, R.id.menuVault,
                    R.id.menuHistory, R.id.menuStyle, R.id.menuTools,
                    R.id.menuSettings, R.id.menuPrivacy, R.id.menuAgreement, R.id.menuAbout
            };
            for (int id : ids) {
                // Each menu id must be a ViewGroup whose first child is the label. A non-ViewGroup
                // throws ClassCastException, and a first child that is not a TextView is skipped.
                View label = ((ViewGroup) view.findViewById(id)).getChildAt(0);
                if (label instanceof TextView) {
                    TextView tv = (TextView) label;
                    Context c = requireContext();
                    Intrinsics.checkNotNullExpressionValue(c, "requireContext(...)");
                    // The text already in the layout is the text that gets converted in place.
                    tv.setText(ChineseConverter.translate(c, tv.getText().toString()));
                }
            }
        }

        // ① 我的笔记
        View btnNotes = view.findViewById(R.id.menuNotes);
        // Each row's behaviour comes from its listener class together with its index, not from the
        // view id. SettingsClickListener takes indices 0 to 3, and the other two classes take 0 to
        // 2, so moving a row means moving its pair unchanged.
        btnNotes.setOnClickListener(new SettingsClickListener(this, 0));

        // ② 笔记全文检索
        View btnSearch = view.findViewById(R.id.menuNoteSearch);
        btnSearch.setOnClickListener(new PrivacyClickListener(this, 0));

        // ③ 私密保险箱
        View btnVault = view.findViewById(R.id.menuVault);
        btnVault.setOnClickListener(new PrivacyOptionClickListener(this, 0));

        // ④ 历史记录
        View btnHistory = view.findViewById(R.id.menuHistory);
        btnHistory.setOnClickListener(new SettingsClickListener(this, 1));

        // ⑤ 风格工坊
        View btnStyle = view.findViewById(R.id.menuStyle);
        btnStyle.setOnClickListener(new PrivacyClickListener(this, 1));

        // ⑥ 工具箱
        View btnTools = view.findViewById(R.id.menuTools);
        btnTools.setOnClickListener(new PrivacyOptionClickListener(this, 1));

        // ⑦ 应用设置
        View btnSettings = view.findViewById(R.id.menuSettings);
        btnSettings.setOnClickListener(new SettingsClickListener(this, 2));

        // ⑧ 隐私政策
        View btnPrivacy = view.findViewById(R.id.menuPrivacy);
        btnPrivacy.setOnClickListener(new PrivacyClickListener(this, 2));

        // ⑨ 用户协议
        View btnAgreement = view.findViewById(R.id.menuAgreement);
        btnAgreement.setOnClickListener(new PrivacyOptionClickListener(this, 2));

        // ⑩ 关于应用
        View btnAbout = view.findViewById(R.id.menuAbout);
        btnAbout.setOnClickListener(new SettingsClickListener(this, 3));
    }

    @Override
    public final void fragmentAdClose() {
        // The action is cleared before it runs. So each stored action runs once, and an action
        // that calls runAfterVideoAd again keeps its new action.
        Function0<Unit> act = pendingAdAction;
        pendingAdAction = null;
        if (act != null) act.invoke();
    }

    public final void runAfterVideoAd(Function0<Unit> action) {
        // A second call before the ad closes replaces the first, so only the latest action runs.
        pendingAdAction = action;
        showVideoAd();
    }

    /**
     * Note search results (笔记全文检索): a toast when nothing matched, else one row per note, "title · first 30
     * characters"; tapping a row opens that note.
     */
    public final void showSearchNotes(List<NoteEntity> notes) {
        // The preference is read fresh on each call, so a change shows up on the next search.
        boolean zhHant = requireContext().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE).getBoolean("zh_hant", false);
        if (notes.isEmpty()) {
            ToastUtil.show(zhHant ? "無結果" : "无结果");
            return;
        }
        String[] rows = new String[notes.size()];
        for (int i = 0; i < rows.length; i++) {
            NoteEntity note = notes.get(i);
            // rows[i] matches notes.get(i), which lets ActionListener map a tapped index back to
            // its note. A blank title such as "  " shows 无标题. Content of 50 characters is cut to
            // its first 30, while shorter content stays whole.
            rows[i] = (StringsKt.isBlank(note.getTitle()) ? "无标题" : note.getTitle()) + " · " + StringsKt.take(note.getContent(), 30);
        }
        new AlertDialog.Builder(requireContext()).setTitle(zhHant ? "搜尋結果" : "搜索结果")
                .setItems(rows, new ActionListener(this, 5, notes)).show();
    }
}
