/*
 * Dispatches dialog choices either to the contact list menu or to template deletion in the style
 * workshop, chosen by kind. In the contact menu, rows 0, 1, 3 and 4 start suspending work in the
 * fragment's lifecycle scope, which is cancelled when that lifecycle is destroyed. Rows 2 and 5
 * flip a fragment flag at once and confirm it with a toast.
 */
package app.contact.ui;

import android.content.DialogInterface;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util.ToastUtil;

/**
 * kind 0 treats owner as a ContactFragment and which as the chosen menu row. Any other kind treats
 * owner as a StyleWorkshopActivity and ignores which.
 */
public final class GroupDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public GroupDialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ContactFragment contactFragment = (ContactFragment) this.owner;
                if (which == 0) {
                    // Rows 0 and 1 build a fresh action object on every click, so no action state
                    // carries over between menu uses.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new PickThenMoveAction(contactFragment).execute(cont));
                } else if (which == 1) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new PickThenDeleteAction(contactFragment).execute(cont));
                } else if (which == 2) {
                    // The flag must flip before observe() so the reload reads the new archived or
                    // active view; the toast then reports the state just chosen.
                    contactFragment.showArchived = !contactFragment.showArchived;
                    contactFragment.observe();
                    ToastUtil.show(contactFragment.showArchived ? "当前：已归档好友" : "当前：活跃好友");
                } else if (which == 3) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> FilterByGroupKt.filterByGroup(contactFragment, cont));
                } else if (which == 4) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(contactFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ManageGroupOrderAction(contactFragment).execute(cont));
                } else if (which == 5) {
                    // Edit mode only changes the flag; unlike row 2, nothing is reloaded here.
                    boolean enabled = !contactFragment.editMode;
                    contactFragment.editMode = enabled;
                    ToastUtil.show(enabled ? "已开启：长按拖动排序；拖到其他分组好友旁即可归类" : "已关闭拖动");
                    return;
                } else {
                    return;
                }
                return;
            default:
                // The cast throws ClassCastException if owner is not a StyleWorkshopActivity.
                StyleWorkshopActivity styleWorkshopActivity = (StyleWorkshopActivity) this.owner;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(styleWorkshopActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> styleWorkshopActivity.templateDeleteLoader(cont));
                return;
        }
    }
}
