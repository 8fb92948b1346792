/*
 * Translates UI labels from simplified to traditional Chinese when the boolean "zh_hant" in the
 * private "hhxs_prefs" preferences is true, and leaves everything unchanged otherwise. A static
 * initializer fills the lookup table once, before either method can run. applyTraditionalChinese
 * walks a view tree depth first and passes each text view's hint or text through translate.
 * translate does an exact whole-string lookup in that table and falls back to its input. Both
 * methods reread the flag on every call, so toggling it takes effect on the next pass without
 * rebuilding anything.
 */
package app.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only static members; its only state is the translations table built in the static block
 * below.
 */
public final class ChineseConverter {
    /**
     * Keyed by the complete simplified label, with its traditional form as the value; iteration
     * follows the order of the pair array. Several pairs have identical key and value, so
     * translating them yields an equal string and, for a plain TextView, no setText call.
     */
    public static final LinkedHashMap<String, String> translations;

    /**
     * Changes views in place, so it must run on the thread that owns the views, as Android
     * requires. Recursion depth equals the depth of the view tree. The Intrinsics checks throw
     * when ctx or root is null.
     */
    public static void applyTraditionalChinese(Context ctx, View root) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(root, "root");
        // The flag is read again at every level of the recursion.
        SharedPreferences prefs = ctx.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
        // With the flag off the method returns before touching root, so neither root nor any
        // descendant is visited; the default false means a missing key counts as off.
        if (!prefs.getBoolean("zh_hant", false)) {
            return;
        }
        // EditText extends TextView, so this test must come first; with the tests swapped, an
        // EditText would fall into the TextView branch and have the user's typed text replaced
        // instead of its hint.
        if (root instanceof EditText) {
            EditText et = (EditText) root;
            CharSequence hint = et.getHint();
            String hintText = "";
            // A null hint becomes the empty string, and the empty string is skipped below, so
            // views without a hint are left alone.
            String hintStr = hint != null ? hint.toString() : hintText;
            if (hintStr != null) {
                hintText = hintStr;
            }
            String hintStr2 = hintText;
            if (hintStr2.length() > 0) {
                // Unlike the TextView branch, the hint is reset even when translate returns an
                // equal string, which also replaces a styled hint with a plain String.
                et.setHint(translate(ctx, hintStr2));
            }
        } else if (root instanceof TextView) {
            CharSequence text = ((TextView) root).getText();
            String plainText = "";
            // toString drops any spans on styled text, which is why the result is written back
            // only when it differs.
            String txtStr = text != null ? text.toString() : plainText;
            if (txtStr != null) {
                plainText = txtStr;
            }
            String txt = plainText;
            if (txt.length() > 0) {
                String tr = translate(ctx, txt);
                // Skipping equal results keeps the original CharSequence, styling included, on
                // every label that has no entry or maps to itself; text absent from the table
                // leaves the view untouched.
                if (!Intrinsics.areEqual(tr, txt)) {
                    ((TextView) root).setText(tr);
                }
            }
        }
        // This test is independent of the branches above, so a view that is both a TextView and a
        // ViewGroup gets its own text translated and then has its children visited.
        if (root instanceof ViewGroup) {
            // The count is read once, so children added during the walk are not visited.
            int n = ((ViewGroup) root).getChildCount();
            for (int i = 0; i < n; i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                // getChildAt returns null for an index past the end, and this check then throws
                // rather than passing null down the recursion.
                Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
                // Each child call rereads the preference through getSharedPreferences, so that
                // lookup is repeated once per view in the tree.
                applyTraditionalChinese(ctx, child);
            }
        }
    }

    /**
     * Returns s itself when the flag is off or the table has no entry for it; the empty string
     * comes back unchanged.
     */
    public static String translate(Context ctx, String s) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(s, "s");
        SharedPreferences prefs = ctx.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("zh_hant", false)) {
            return s;
        }
        // Matching is on the whole string, not on substrings: a label with extra whitespace,
        // different punctuation or a different line break finds nothing and is returned untouched.
        // A key containing a line break matches only text with that same break, as in the entry
        // that spans two lines.
        String translated = translations.get(s);
        return translated != null ? translated : s;
    }

    static {
        // simplified -> traditional UI labels
        Pair[] pairArr = {
                new Pair<>("\u4f1a\u8bdd", "\u6703\u8a71"),
                new Pair<>("\u7f16\u7801", "\u7de8\u78bc"),
                new Pair<>("\u626b\u7801", "\u6383\u78bc"),
                new Pair<>("\u597d\u53cb", "\u597d\u53cb"),
                new Pair<>("\u6211\u7684", "\u6211\u7684"),
                new Pair<>("\u865a\u62df\u4f1a\u8bdd", "\u865b\u64ec\u6703\u8a71"),
                new Pair<>("\u6d88\u606f\u7f16\u7801\u5de5\u4f5c\u53f0", "\u8a0a\u606f\u7de8\u78bc\u5de5\u4f5c\u81fa"),
                new Pair<>("\u89e3\u7801\u63a5\u6536", "\u89e3\u78bc\u63a5\u6536"),
                new Pair<>("\u865a\u62df\u597d\u53cb", "\u865b\u64ec\u597d\u53cb"),
                new Pair<>("\u672c\u5730\u7b14\u8bb0\u5e93", "\u672c\u5730\u7b46\u8a18\u5eab"),
                new Pair<>("\u79c1\u5bc6\u4fdd\u9669\u7bb1", "\u79c1\u5bc6\u4fdd\u96aa\u7bb1"),
                new Pair<>("\u7f16\u89e3\u7801\u5386\u53f2", "\u7de8\u89e3\u78bc\u6b77\u53f2"),
                new Pair<>("\u4e8c\u7ef4\u7801\u6837\u5f0f\u5de5\u574a", "\u4e8c\u7dad\u78bc\u6a23\u5f0f\u5de5\u574a"),
                new Pair<>("\u914d\u5957\u5c0f\u5de5\u5177", "\u914d\u5957\u5c0f\u5de5\u5177"),
                new Pair<>("\u8bbe\u7f6e", "\u8a2d\u5b9a"),
                new Pair<>("\u9690\u79c1\u58f0\u660e", "\u96b1\u79c1\u8072\u660e"),
                new Pair<>("\u9690\u79c1\u653f\u7b56", "\u96b1\u79c1\u653f\u7b56"),
                new Pair<>("\u7528\u6237\u534f\u8bae", "\u7528\u6236\u5354\u8b70"),
                new Pair<>("\u5173\u4e8e\u706b\u7ea2\u4fe1\u4f7f", "\u95dc\u65bc\u706b\u7d05\u4fe1\u4f7f"),
                new Pair<>("\u65b0\u5efa", "\u65b0\u5efa"),
                new Pair<>("\u641c\u7d22", "\u641c\u5c0b"),
                new Pair<>("\u6279\u91cf", "\u6279\u91cf"),
                new Pair<>("\u8fd4\u56de", "\u8fd4\u56de"),
                new Pair<>("\u7b5b\u9009", "\u7be9\u9078"),
                new Pair<>("\u5bfc\u51fa", "\u532f\u51fa"),
                new Pair<>("\u751f\u6210", "\u751f\u6210"),
                new Pair<>("\u5b58\u76f8\u518c", "\u5b58\u76f8\u7c3f"),
                new Pair<>("\u5206\u4eab", "\u5206\u4eab"),
                new Pair<>("\u6253\u5f00\u76f8\u673a\u626b\u7801", "\u6253\u958b\u76f8\u6a5f\u6383\u78bc"),
                new Pair<>("\u4ece\u76f8\u518c\u9009\u62e9\u4e8c\u7ef4\u7801", "\u5f9e\u76f8\u7c3f\u9078\u64c7\u4e8c\u7dad\u78bc"),
                new Pair<>("\u76f8\u673a\u5b9e\u65f6\u626b\u7801 / \u76f8\u518c\u8bc6\u522b\n\u652f\u6301\u5206\u7247\u62fc\u63a5\u4e0e\u5bc6\u7801\u89e3\u5bc6", "\u76f8\u6a5f\u5373\u6642\u6383\u78bc / \u76f8\u7c3f\u8b58\u5225\n\u652f\u63f4\u5206\u7247\u62fc\u63a5\u8207\u5bc6\u78bc\u89e3\u5bc6"),
                new Pair<>("\u5b8c\u5168\u79bb\u7ebf \u00b7 \u672c\u5730\u52a0\u5bc6 \u00b7 \u4e8c\u7ef4\u7801\u4ecb\u8d28", "\u5b8c\u5168\u96e2\u7dda \u00b7 \u672c\u5730\u52a0\u5bc6 \u00b7 \u4e8c\u7dad\u78bc\u4ecb\u8cea"),
                new Pair<>("\u706b\u7ea2\u4fe1\u4f7f", "\u706b\u7d05\u4fe1\u4f7f"),
                new Pair<>("\u666e\u901a", "\u666e\u901a"),
                new Pair<>("\u6536\u85cf", "\u6536\u85cf"),
                new Pair<>("\u5f52\u6863", "\u6b78\u6a94"),
                new Pair<>("\u66f4\u591a", "\u66f4\u591a"),
                new Pair<>("\u5bfc\u5165", "\u532f\u5165"),
                new Pair<>("\u5bc6\u7801\u4fdd\u62a4\uff08AES-256\uff09", "\u5bc6\u78bc\u4fdd\u8b77\uff08AES-256\uff09"),
                new Pair<>("\u52a0\u5bc6\u53d1\u51fa\uff08AES-256\uff09", "\u52a0\u5bc6\u767c\u51fa\uff08AES-256\uff09"),
                new Pair<>("\u6587\u672c\u6d88\u606f\u7f16\u7801", "\u6587\u5b57\u8a0a\u606f\u7de8\u78bc"),
                new Pair<>("\u52a0\u5bc6\u6d88\u606f\u6a21\u5f0f", "\u52a0\u5bc6\u8a0a\u606f\u6a21\u5f0f"),
                new Pair<>("\u5bcc\u6587\u672c\u7b14\u8bb0\u7f16\u7801", "\u5bcc\u6587\u672c\u7b46\u8a18\u7de8\u78bc"),
                new Pair<>("\u7535\u5b50\u540d\u7247\u751f\u6210\u5668", "\u96fb\u5b50\u540d\u7247\u7522\u751f\u5668"),
                new Pair<>("\u526a\u8d34\u677f\u5feb\u901f\u7f16\u7801", "\u526a\u8cbc\u7c3f\u5feb\u901f\u7de8\u78bc"),
                new Pair<>("\u6279\u91cf / \u5206\u7247\u7f16\u7801", "\u6279\u91cf / \u5206\u7247\u7de8\u78bc"),
                new Pair<>("\u666e\u901a\u516c\u5f00\u4e8c\u7ef4\u7801", "\u666e\u901a\u516c\u958b\u4e8c\u7dad\u78bc"),
                new Pair<>("\u6837\u5f0f\u5b9a\u5236\u5de5\u574a", "\u6a23\u5f0f\u5b9a\u5236\u5de5\u574a"),
                new Pair<>("\u957f\u6587\u672c / \u8868\u60c5 / \u5b9e\u65f6\u9884\u89c8", "\u9577\u6587\u5b57 / \u8868\u60c5 / \u5373\u6642\u9810\u89bd"),
                new Pair<>("\u6807\u9898 / \u5206\u6bb5 / \u6253\u5305\u8fdb\u4e8c\u7ef4\u7801", "\u6a19\u984c / \u5206\u6bb5 / \u6253\u5305\u9032\u4e8c\u7dad\u78bc"),
                new Pair<>("\u626b\u7801\u8fd8\u539f\u5e76\u4fdd\u5b58\u597d\u53cb", "\u6383\u78bc\u9084\u539f\u4e26\u5132\u5b58\u597d\u53cb"),
                new Pair<>("\u4e00\u952e\u8bfb\u53d6\u526a\u8d34\u677f", "\u4e00\u9375\u8b80\u53d6\u526a\u8cbc\u7c3f"),
                new Pair<>("\u591a\u6761\u6279\u91cf\u6216\u81ea\u52a8\u5206\u7247", "\u591a\u689d\u6279\u91cf\u6216\u81ea\u52d5\u5206\u7247"),
                new Pair<>("\u914d\u8272 / \u5bb9\u9519 / \u4e2d\u5fc3\u8d34\u7eb8", "\u914d\u8272 / \u5bb9\u932f / \u4e2d\u5fc3\u8cbc\u7d19"),
                new Pair<>("\u7b14\u8bb0\u5168\u6587\u68c0\u7d22", "\u7b46\u8a18\u5168\u6587\u6aa2\u7d22"),
                new Pair<>("\u4fee\u6539\u4fdd\u9669\u7bb1\u5bc6\u7801", "\u4fee\u6539\u4fdd\u96aa\u7bb1\u5bc6\u78bc"),
                new Pair<>("\u754c\u9762\u4e3b\u9898", "\u4ecb\u9762\u4e3b\u984c"),
                new Pair<>("\u5b57\u4f53\u5927\u5c0f", "\u5b57\u9ad4\u5927\u5c0f"),
                new Pair<>("\u6c14\u6ce1\u6837\u5f0f", "\u6c23\u6ce1\u6a23\u5f0f"),
                new Pair<>("\u9ed8\u8ba4\u5bb9\u9519\u7b49\u7ea7", "\u9810\u8a2d\u5bb9\u932f\u7b49\u7d1a"),
                new Pair<>("\u5206\u7247\u9ed8\u8ba4\u5927\u5c0f", "\u5206\u7247\u9810\u8a2d\u5927\u5c0f"),
                new Pair<>("\u89e3\u7801\u540e\u81ea\u52a8\u63d0\u793a\u5b58\u5165\u4f1a\u8bdd", "\u89e3\u78bc\u5f8c\u81ea\u52d5\u63d0\u793a\u5b58\u5165\u6703\u8a71"),
                new Pair<>("\u8bc6\u522b\u666e\u901a\u516c\u5f00\u4e8c\u7ef4\u7801", "\u8b58\u5225\u666e\u901a\u516c\u958b\u4e8c\u7dad\u78bc"),
                new Pair<>("\u7e41\u4f53\u504f\u597d\u6807\u8bb0\uff08\u672c\u5730\uff09", "\u7e41\u9ad4\u504f\u597d\u6a19\u8a18\uff08\u672c\u5730\uff09"),
                new Pair<>("\u4fdd\u5b58\u8bbe\u7f6e", "\u5132\u5b58\u8a2d\u5b9a"),
                new Pair<>("\u5bfc\u51fa\u672c\u5730\u5907\u4efd JSON", "\u532f\u51fa\u672c\u5730\u5099\u4efd JSON"),
                new Pair<>("\u5bfc\u5165\u672c\u5730\u5907\u4efd", "\u532f\u5165\u672c\u5730\u5099\u4efd"),
                new Pair<>("\u6e05\u7a7a\u7f16\u7801\u5386\u53f2", "\u6e05\u7a7a\u7de8\u78bc\u6b77\u53f2"),
                new Pair<>("\u6e05\u7a7a\u89e3\u7801\u5386\u53f2", "\u6e05\u7a7a\u89e3\u78bc\u6b77\u53f2"),
                new Pair<>("\u6e05\u7a7a\u5168\u90e8\u6570\u636e", "\u6e05\u7a7a\u5168\u90e8\u8cc7\u6599"),
                new Pair<>("\u5bc6\u7801\u751f\u6210\u5668", "\u5bc6\u78bc\u7522\u751f\u5668"),
                new Pair<>("\u6587\u672c\u5de5\u5177\uff08\u7edf\u8ba1 / \u5927\u5c0f\u5199 / \u538b\u7f29\uff09", "\u6587\u5b57\u5de5\u5177\uff08\u7d71\u8a08 / \u5927\u5c0f\u5beb / \u58d3\u7e2e\uff09"),
                new Pair<>("\u6587\u672c\u5bf9\u6bd4", "\u6587\u5b57\u5c0d\u6bd4"),
                new Pair<>("\u751f\u6210\u666e\u901a\u516c\u5f00\u4e8c\u7ef4\u7801", "\u751f\u6210\u666e\u901a\u516c\u958b\u4e8c\u7dad\u78bc"),
                new Pair<>("\u672c\u5730\u6587\u4ef6\u7247\u6bb5\u7f16\u7801", "\u672c\u5730\u6a94\u6848\u7247\u6bb5\u7de8\u78bc"),
                new Pair<>("WiFi \u914d\u7f6e\u516c\u5f00\u4e8c\u7ef4\u7801", "WiFi \u914d\u7f6e\u516c\u958b\u4e8c\u7dad\u78bc"),
                new Pair<>("\u6279\u91cf\u56fe\u7247\u4e8c\u7ef4\u7801\u6c34\u5370", "\u6279\u91cf\u5716\u7247\u4e8c\u7dad\u78bc\u6d6e\u6c34\u5370"),
                new Pair<>("\u7b14\u8bb0\u7f16\u8f91", "\u7b46\u8a18\u7de8\u8f2f"),
                new Pair<>("\u6807\u9898", "\u6a19\u984c"),
                new Pair<>("\u6807\u7b7e", "\u6a19\u7c64"),
                new Pair<>("\u6b63\u6587", "\u6b63\u6587"),
                new Pair<>("\u4fdd\u5b58", "\u5132\u5b58"),
                new Pair<>("\u4fdd\u9669\u7bb1", "\u4fdd\u96aa\u7bb1"),
                new Pair<>("\u7f16\u7801\u5386\u53f2", "\u7de8\u78bc\u6b77\u53f2"),
                new Pair<>("\u89e3\u7801\u5386\u53f2", "\u89e3\u78bc\u6b77\u53f2"),
                new Pair<>("\u95ea\u5149\u706f", "\u9583\u5149\u71c8"),
                new Pair<>("\u5173\u706f", "\u95dc\u71c8"),
                new Pair<>("\u63d2\u5165\u6807\u9898", "\u63d2\u5165\u6a19\u984c"),
                new Pair<>("\u52a0\u7c97", "\u52a0\u7c97"),
                new Pair<>("\u5217\u8868", "\u5217\u8868"),
                new Pair<>("\u5206\u5272\u7ebf", "\u5206\u5272\u7dda"),
                new Pair<>("\u56fe\u7247\u6d88\u606f\u7f16\u7801", "\u5716\u7247\u8a0a\u606f\u7de8\u78bc"),
                new Pair<>("\u538b\u7f29\u540e\u5206\u7247\u4e8c\u7ef4\u7801\u4f20\u9012", "\u58d3\u7e2e\u5f8c\u5206\u7247\u4e8c\u7dad\u78bc\u50b3\u905e"),
                new Pair<>("\u7ba1\u7406\u5206\u7ec4\u987a\u5e8f", "\u7ba1\u7406\u5206\u7d44\u9806\u5e8f"),
                new Pair<>("\u9ed8\u8ba4\u52a0\u5bc6\u7b97\u6cd5", "\u9810\u8a2d\u52a0\u5bc6\u6f14\u7b97\u6cd5"),
                new Pair<>("\u8f7d\u8377\u5e8f\u5217\u5316", "\u8f09\u8377\u5e8f\u5217\u5316"),
                new Pair<>("AES-256-GCM\uff08\u63a8\u8350\uff09", "AES-256-GCM\uff08\u63a8\u85a6\uff09"),
                new Pair<>("Protobuf \u4e8c\u8fdb\u5236", "Protobuf \u4e8c\u9032\u4f4d"),
                new Pair<>("\u6279\u91cf\u8fde\u7eed\u8bc6\u522b\u76f8\u518c\u4e8c\u7ef4\u7801", "\u6279\u91cf\u9023\u7e8c\u8b58\u5225\u76f8\u7c3f\u4e8c\u7dad\u78bc"),
                new Pair<>("\u5e94\u7528\u9ed8\u8ba4\u4e8c\u7ef4\u7801\u6837\u5f0f\u6a21\u677f", "\u5957\u7528\u9810\u8a2d\u4e8c\u7dad\u78bc\u6a23\u5f0f\u6a21\u677f"),
                new Pair<>("\u63d2\u56fe", "\u63d2\u5716")
        };
        // mapCapacity from the Kotlin standard library turns the expected entry count into an
        // initial capacity large enough for all pairs under the default 0.75 load factor, so
        // filling the map never triggers a resize.
        int capacity = MapsKt.mapCapacity(pairArr.length);
        LinkedHashMap map = new LinkedHashMap<>(capacity);
        int i = 0;
        // Pairs are inserted in array order; if a key appeared twice, the later value would
        // overwrite the earlier one while the entry kept its first position.
        while (i < pairArr.length) {
            Pair it = pairArr[i];
            map.put(it.getFirst(), it.getSecond());
            i++;
        }
        // Assigned once during class initialization, which the JVM completes before any static
        // method here runs, so translate always sees a filled table.
        translations = map;
    }
}
