package app.contact.ui;

import android.content.DialogInterface;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;
import com.zenreria.zdzq.ui.style.TemplateDeleteLoader;

import app.util.ToastUtil;

/**
 * kind 0 treats owner as a ContactFragment and i as the chosen menu row. Any other kind treats
 * owner as a StyleWorkshopActivity and ignores i.
 */
public final class GroupDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public GroupDialogClickListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ContactFragment contactFragment = (ContactFragment) this.owner;
                int position = ContactFragment.defaultPosition;
                // Rows are 0 move, 1 delete, 2 toggle archived view, 3 filter by group, 4 group
                // order and 5 toggle drag editing. Any other index does nothing.
                if (i == 0) {
                    a6.a_2.D(a6.a_2.y(contactFragment), null, 0, new PickThenMoveAction(contactFragment, null), 3);
                } else if (i == 1) {
                    a6.a_2.D(a6.a_2.y(contactFragment), null, 0, new PickThenDeleteAction(contactFragment, null), 3);
                } else if (i == 2) {
                    contactFragment.showArchived = !contactFragment.showArchived;
                    // observe runs again so the list follows the new archived filter.
                    contactFragment.observe();
                    ToastUtil.show(contactFragment.showArchived ? "当前：已归档好友" : "当前：活跃好友");
                } else if (i == 3) {
                    a6.a_2.D(a6.a_2.y(contactFragment), null, 0, new FilterByGroup(contactFragment, null), 3);
                } else if (i == 4) {
                    a6.a_2.D(a6.a_2.y(contactFragment), null, 0, new ManageGroupOrderAction(contactFragment, null), 3);
                } else if (i == 5) {
                    boolean enabled = !contactFragment.editMode;
                    contactFragment.editMode = enabled;
                    ToastUtil.show(enabled ? "已开启：长按拖动排序；拖到其他分组好友旁即可归类" : "已关闭拖动");
                    return;
                } else {
                    return;
                }
                return;
            default:
                StyleWorkshopActivity styleWorkshopActivity = (StyleWorkshopActivity) this.owner;
                a6.a_2.D(a6.a_2.y(styleWorkshopActivity), null, 0, new TemplateDeleteLoader(styleWorkshopActivity, null), 3);
                return;
        }
    }
}
