/*
 * Finds the view that acts as a screen's top bar and pads it for the status bar. findTopBar
 * prefers a view with id hhxsTopBar, then looks inside scroll containers, top-aligned FrameLayout
 * children and the first child or grandchild. It relies on isHeaderLike to judge candidates by
 * height and background. applyStatusInset records the amount it applied in a tag so that a later
 * call can swap it out.
 */
package app.backup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

public final class ViewInsets {
    /**
     * A match_parent height rules a view out, and a fixed height must lie between 44 and 160 dp;
     * for example, 168 px at density 3.0 is 56 dp and passes. The background then decides. One of
     * the four theme reds counts whatever its alpha, and so does any partly transparent solid
     * color. A background that is not a solid color counts only when the height is fixed and the
     * background is non-null.
     */
    public static boolean isHeaderLike(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return false;
        }
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return false;
        }
        float density = view.getResources().getDisplayMetrics().density;
        if (lp.height > 0) {
            float dp = lp.height / density;
            if (dp < 44.0f || dp > 160.0f) {
                return false;
            }
        }
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            // Colors are compared without their alpha channel.
            int colorNoAlpha = 16777215 & color;
            int redNoAlpha = 16777215 & ContextCompat.getColor(view.getContext(), R.color.hhxs_red);
            int redDarkNoAlpha = 16777215 & ContextCompat.getColor(view.getContext(), R.color.hhxs_red_dark);
            int crimsonNoAlpha = 16777215 & ContextCompat.getColor(view.getContext(), R.color.hhxs_crimson);
            int crimsonDarkNoAlpha = 16777215 & ContextCompat.getColor(view.getContext(), R.color.hhxs_crimson_dark);
            // For example, 0x80FF0000 and 0xFFFF0000 both mask to 0xFF0000, so a translucent
            // variant of a theme red still matches.
            if (colorNoAlpha == redNoAlpha || colorNoAlpha == redDarkNoAlpha || colorNoAlpha == crimsonNoAlpha || colorNoAlpha == crimsonDarkNoAlpha) {
                return true;
            }
            // A solid color that matched no theme red counts only when partly transparent; fully
            // opaque and fully transparent colors are rejected.
            int alpha = Color.alpha(color);
            return alpha > 0 && alpha < 255;
        } else if (lp.height <= 0 || background == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Subtracts the previously applied inset and adds the new one. For example, top padding 40
     * with a tag of 24 and a new top of 32 becomes 48. When top equals the tagged value the call
     * does nothing, so repeated calls do not stack.
     */
    public static void applyStatusInset(int top, View bar) {
        int old;
        Integer prev = (Integer) bar.getTag(R.id.tag_status_inset);
        if (prev == null || prev.intValue() != top) {
            if (prev == null) {
                old = 0;
            } else {
                old = prev.intValue();
            }
            bar.setPadding(bar.getPaddingLeft(), (bar.getPaddingTop() - old) + top, bar.getPaddingRight(), bar.getPaddingBottom());
            ViewGroup.LayoutParams lp = bar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height = (lp.height - old) + top;
                bar.setLayoutParams(lp);
            }
            bar.setTag(R.id.tag_status_inset, Integer.valueOf(top));
        }
    }

    public static View findTopBar(View host) {
        if (host == null) {
            return null;
        }
        View dedicated = host.findViewById(R.id.hhxsTopBar);
        if (dedicated != null) {
            return dedicated;
        }
        if (!(host instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) host;
        // Scroll containers hold a single child, so the search continues inside that child.
        if (host instanceof NestedScrollView) {
            if (group.getChildCount() > 0) {
                return findTopBar(group.getChildAt(0));
            }
            return null;
        } else if (host instanceof ScrollView) {
            if (group.getChildCount() > 0) {
                return findTopBar(group.getChildAt(0));
            }
            return null;
        } else if ((host instanceof FrameLayout) && group.getChildCount() >= 1) {
            int i = 0;
            int count = group.getChildCount();
            while (true) {
                if (i >= count) {
                    break;
                }
                View candidate = group.getChildAt(i);
                ViewGroup.LayoutParams lp = candidate.getLayoutParams();
                if ((lp instanceof FrameLayout.LayoutParams) && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                    int gravity = ((FrameLayout.LayoutParams) lp).gravity;
                    // A child with a gravity of 0 is also treated as top-aligned. A wrap_content
                    // child qualifies even when isHeaderLike rejects it.
                    if (((gravity & Gravity.TOP) == Gravity.TOP || gravity == 0) && (isHeaderLike(candidate) || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                        return candidate;
                    }
                }
                i++;
            }
        }
        // When the FrameLayout scan finds nothing, or the group is some other kind, only the first
        // child and then that child's own first child are tried; deeper levels are not searched.
        if (group.getChildCount() == 0) {
            return null;
        }
        View child = group.getChildAt(0);
        if (isHeaderLike(child)) {
            return child;
        }
        if (!(child instanceof ViewGroup) || ((ViewGroup) child).getChildCount() <= 0 || !isHeaderLike(((ViewGroup) child).getChildAt(0))) {
            return null;
        }
        return ((ViewGroup) child).getChildAt(0);
    }
}
