/*
 * Turns system-bar insets into padding. The status-bar height goes to the top bar that ViewInsets
 * finds, and the navigation-bar height goes to the view with id bottomNav, or to the root when
 * there is none. The last inset applied is stored in a view tag, so repeated inset dispatches
 * replace the earlier amount instead of stacking it. The insets are returned unchanged.
 */
package app.backup;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

public final class NavInsetListener implements OnApplyWindowInsetsListener {

    public final boolean skipTopBar;

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        int top = insets.top;
        int bottom = insets.bottom;
        if (!this.skipTopBar) {
            View topBar = ViewInsets.findTopBar(view);
            if (topBar != null) {
                ViewInsets.applyStatusInset(top, topBar);
            }
        }
        View bottomNav = view.findViewById(R.id.bottomNav);
        if (bottomNav != null) {
            int paddingLeft = bottomNav.getPaddingLeft();
            int paddingTop = bottomNav.getPaddingTop();
            int paddingRight = bottomNav.getPaddingRight();
            Integer prev = (Integer) bottomNav.getTag(R.id.tag_nav_inset);
            if (prev == null || prev.intValue() != bottom) {
                // Removes the previously added inset before adding the new one. For example, with
                // base padding 8 and an earlier inset of 24, the current padding is 32; a new
                // inset of 48 gives 32 - 24 + 48 = 56.
                bottomNav.setPadding(paddingLeft, paddingTop, paddingRight, (bottomNav.getPaddingBottom() - (prev == null ? 0 : prev.intValue())) + bottom);
                ViewGroup.LayoutParams layoutParams = bottomNav.getLayoutParams();
                // A fixed height grows by the same delta, so the content area inside the padding
                // keeps its size. Heights of wrap_content or match_parent are negative constants
                // and are left unchanged.
                if (layoutParams != null && layoutParams.height > 0) {
                    layoutParams.height = (layoutParams.height - (prev == null ? 0 : prev.intValue())) + bottom;
                    bottomNav.setLayoutParams(layoutParams);
                }
                bottomNav.setTag(R.id.tag_nav_inset, Integer.valueOf(bottom));
            }
        } else if (!this.skipTopBar) {
            // The root fallback sets the bottom padding to the inset outright, replacing the
            // padding the layout declared. A missing tag counts as 0, so a first inset of 0
            // changes nothing. The fallback is skipped when skipTopBar is set.
            Integer viewPrev = (Integer) view.getTag(R.id.tag_nav_inset);
            if ((viewPrev == null ? 0 : viewPrev.intValue()) != bottom) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                view.setTag(R.id.tag_nav_inset, Integer.valueOf(bottom));
            }
        }
        return windowInsetsCompat;
    }

    public NavInsetListener(boolean skipTopBar) {
        this.skipTopBar = skipTopBar;
    }
}
