/*
 * Builds the encode hub screen: it inflates a layout of entry cards, shows a feed ad, localizes
 * layout text and binds each card to an action. Every card click goes through ClickDispatcher
 * action 0, which stores the card's action in pendingAd and shows a video ad. fragmentAdClose then
 * takes that action and runs it. Most cards start EncodeWorkbenchActivity with a "mode" extra. The
 * style card instead queues a second ad before StyleWorkshopOpener runs. pendingAd is the only
 * state shared across these calls, and it holds one action or null.
 */
package app.encode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.backup.ChineseConverter;

import com.zenreria.zdzq.ad.AdFragment;
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;
import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EncodeHubFragment extends AdFragment {
    /**
     * Action to run after the next video ad closes, or null when nothing is queued.
     * ClickDispatcher and the style card set it, and fragmentAdClose clears it.
     */
    public Function0<Unit> pendingAd;

    // Recursively replaces the hub title text with its localized form
    public static final void localizeViews(EncodeHubFragment fragment, View view) {
        // Depth-first walk: a TextView whose text exactly equals the fixed literal gets the
        // translated text. Then the children of any ViewGroup are visited in index order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();

            String current;
            if (text != null) {
                current = text.toString();
            } else {
                // A TextView with null text yields null, which never equals the literal, so that
                // view is left alone.
                current = null;
            }

            if (Intrinsics.areEqual(current, "\u6d88\u606f\u7f16\u7801\u5de5\u4f5c\u53f0")) {
                Context context = fragment.requireContext();
                String translated = ChineseConverter.translate(context, "\u6d88\u606f\u7f16\u7801\u5de5\u4f5c\u53f0");
                ((TextView) view).setText(translated);
            }
        }

        // This test is separate from the TextView branch, so containers still recurse.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = group.getChildAt(i);
                localizeViews(fragment, child);
            }
        }

    }

    /**
     * Puts the mode string in the "mode" extra for the workbench. requireContext throws if the
     * fragment is not attached.
     */
    public static final void openWorkbench(EncodeHubFragment fragment, String mode) {
        fragment.startActivity((new Intent(fragment.requireContext(), EncodeWorkbenchActivity.class)).putExtra("mode", mode));
    }

    @Override
    public final void fragmentAdClose() {
        // The field is cleared before the call so each queued action runs once per ad close. This
        // order also matters when the action itself queues a new pendingAd, as the style card
        // does: the new value is not wiped afterwards. A close with nothing queued does nothing.
        Function0<Unit> click = this.pendingAd;
        this.pendingAd = null;
        if (click != null) {
            click.invoke();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_encode_hub, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view with id fl is the container that holds the feed ad.
        this.showFeedAd((ViewGroup) view.findViewById(R.id.fl));
        // Runs before the cards are bound, so it only sees texts that come from the layout.
        localizeViews(this, view);

        // 绑定文本消息编码
        View entry = view.findViewById(R.id.entryText);
        Context context = this.requireContext();
        // Every card title is passed through ChineseConverter.translate with the fragment's
        // context. So is every description except the two fixed Latin-text ones.
        String title = ChineseConverter.translate(context, "\u6587\u672c\u6d88\u606f\u7f16\u7801");
        context = this.requireContext();
        String desc = ChineseConverter.translate(context, "长文本 / 表情 / 实时预览");
        // The lambda does not run on click: bindEntry wraps it so it runs only after the video ad
        // closes.
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EncodeHubFragment.openWorkbench(EncodeHubFragment.this, "text");
                return Unit.INSTANCE;
            }
        });

        // 绑定加密消息模式
        entry = view.findViewById(R.id.entryEncrypt);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u52a0\u5bc6\u6d88\u606f\u6a21\u5f0f");
        // This description is set without translation.
        bindEntry(entry, title, "AES-256", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openWorkbench(EncodeHubFragment.this, "encrypt");
                return Unit.INSTANCE;
            }
        });

        // 绑定富文本笔记编码
        entry = view.findViewById(R.id.entryNote);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u5bcc\u6587\u672c\u7b14\u8bb0\u7f16\u7801");
        context = this.requireContext();
        desc = ChineseConverter.translate(context, "\u6807\u9898 / \u5206\u6bb5 / \u6253\u5305\u8fdb\u4e8c\u7ef4\u7801");
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openWorkbench(EncodeHubFragment.this, "note");
                return Unit.INSTANCE;
            }
        });

        // 绑定电子名片编码
        entry = view.findViewById(R.id.entryContact);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u7535\u5b50\u540d\u7247\u751f\u6210\u5668");
        context = this.requireContext();
        desc = ChineseConverter.translate(context, "\u626b\u7801\u8fd8\u539f\u5e76\u4fdd\u5b58\u597d\u53cb");
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EncodeHubFragment.openWorkbench(EncodeHubFragment.this, "contact");
                return Unit.INSTANCE;
            }
        });

        // 绑定剪切板编码
        entry = view.findViewById(R.id.entryClipboard);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u526a\u8d34\u677f\u5feb\u901f\u7f16\u7801");
        context = this.requireContext();
        desc = ChineseConverter.translate(context, "\u4e00\u952e\u8bfb\u53d6\u526a\u8d34\u677f");
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openWorkbench(EncodeHubFragment.this, "clipboard");
                return Unit.INSTANCE;
            }
        });

        // 绑定批量/分片编码
        entry = view.findViewById(R.id.entryBatch);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u6279\u91cf / \u5206\u7247\u7f16\u7801");
        context = this.requireContext();
        desc = ChineseConverter.translate(context, "多条批量或自动分片");
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EncodeHubFragment.openWorkbench(EncodeHubFragment.this, "batch");
                return Unit.INSTANCE;
            }
        });

        // 绑定图片编码
        entry = view.findViewById(R.id.entryImage);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u56fe\u7247\u6d88\u606f\u7f16\u7801");
        context = this.requireContext();
        desc = ChineseConverter.translate(context, "\u538b\u7f29\u540e\u5206\u7247\u4e8c\u7ef4\u7801\u4f20\u9012");
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EncodeHubFragment.openWorkbench(EncodeHubFragment.this, "image");
                return Unit.INSTANCE;
            }
        });

        // 绑定公共编码
        entry = view.findViewById(R.id.entryPublic);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u666e\u901a\u516c\u5f00\u4e8c\u7ef4\u7801");
        // This description is also set without translation.
        bindEntry(entry, title, "URL / Tel / Email / WiFi", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EncodeHubFragment.openWorkbench(EncodeHubFragment.this, "public");
                return Unit.INSTANCE;
            }
        });

        // 绑定样式工坊
        entry = view.findViewById(R.id.entryStyle);
        context = this.requireContext();
        title = ChineseConverter.translate(context, "\u6837\u5f0f\u5b9a\u5236\u5de5\u574a");
        context = this.requireContext();
        desc = ChineseConverter.translate(context, "\u914d\u8272 / \u5bb9\u9519 / \u4e2d\u5fc3\u8d34\u7eb8");
        bindEntry(entry, title, desc, new Function0<Unit>() {
            @Override
            @SuppressWarnings("unchecked")
            public Unit invoke() {
                // bindEntry already makes this action wait for one ad. When it runs, it queues the
                // workshop opener and shows another video ad, so the workshop opens only after
                // that second ad closes.
                EncodeHubFragment.this.pendingAd = new StyleWorkshopOpener(EncodeHubFragment.this);
                EncodeHubFragment.this.showVideoAd();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * entry must contain TextViews with ids tvEntryTitle and tvEntryDesc. Otherwise findViewById
     * returns null and the setText call throws.
     */
    public final void bindEntry(View entry, String title, String desc, Function0<Unit> click) {
        ((TextView) entry.findViewById(R.id.tvEntryTitle)).setText(title);
        ((TextView) entry.findViewById(R.id.tvEntryDesc)).setText(desc);
        // With action code 0, ClickDispatcher treats this fragment as owner and click as the
        // action to run after the ad.
        entry.setOnClickListener(new ClickDispatcher(this, 0, click));
    }
}
