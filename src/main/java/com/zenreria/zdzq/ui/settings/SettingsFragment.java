package com.zenreria.zdzq.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b7.i_2;

import app.backup.ChineseConverter;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ad.AdFragment;

import o6.g_2;

import app.settings.PrivacyClickListener;
import app.settings.PrivacyOptionClickListener;
import app.settings.SettingsClickListener;

/**
 * Menu fragment with ten entries. Three listener classes are reused, and each class and index pair
 * tells the entries apart.
 */
public final class SettingsFragment extends AdFragment {
    public static final int REQUEST_CODE = 0;
    public a7.a_2<g_2> pendingAdAction;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        i_2.e(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        i_2.d(view, "inflate(...)");
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        i_2.e(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The feed ad goes into the fl container before the menu is wired.
        showFeedAd((ViewGroup) view.findViewById(R.id.fl));

        // ── 繁体模式 ──
        Context ctx = requireContext();
        i_2.d(ctx, "requireContext(...)");
        SharedPreferences prefs = ctx.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
        i_2.d(prefs, "getSharedPreferences(...)");
        // If the key is absent the labels keep their simplified text.
        boolean isZhHant = prefs.getBoolean("zh_hant", false);

        if (isZhHant) {
            // Each id must be a ViewGroup, or the cast throws. Only a TextView first child is
            // converted; any other child is left as is.
            int[] ids = new int[]{
                    R.id.menuNotes, R.id.menuNoteSearch, R.id.menuVault,
                    R.id.menuHistory, R.id.menuStyle, R.id.menuTools,
                    R.id.menuSettings, R.id.menuPrivacy, R.id.menuAgreement, R.id.menuAbout
            };
            for (int id : ids) {
                View arrow = ((ViewGroup) view.findViewById(id)).getChildAt(0);
                if (arrow instanceof TextView) {
                    TextView tv = (TextView) arrow;
                    Context c = requireContext();
                    i_2.d(c, "requireContext(...)");
                    tv.setText(ChineseConverter.translate(c, tv.getText().toString()));
                }
            }
        }

        // ① 我的笔记
        View btnNotes = view.findViewById(R.id.menuNotes);
        // Indices run 0–3 per listener class. Changing one here changes which screen this entry
        // opens.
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
        // The action is cleared before it runs, so it fires at most once per ad close, even if it
        // starts another ad.
        a7.a_2<g_2> act = pendingAdAction;
        pendingAdAction = null;
        if (act != null) act.invoke();
    }

    /**
     * Only one action is held. A second call before the ad closes replaces the first.
     */
    public final void runAfterVideoAd(a7.a_2<g_2> action) {
        pendingAdAction = action;
        showVideoAd();
    }

}
