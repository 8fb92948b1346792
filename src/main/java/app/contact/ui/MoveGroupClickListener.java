package app.contact.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MoveGroupClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final List names;
    public final ContactFragment fragment;

    public MoveGroupClickListener(int i, List list, ContactFragment contactFragment) {
        this.index = i;
        this.names = list;
        this.fragment = contactFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int index = this.index;
        List list = this.names;
        // 0: move up, 1: move down, 2: move to top, 3: move to bottom
        if (i == 0) {
            if (index > 0) {
                String moved = (String) list.get(index);
                list.set(index, list.get(index - 1));
                list.set(index - 1, moved);
            }
        } else if (i == 1) {
            if (index < CollectionsKt.getLastIndex(list)) {
                String moved = (String) list.get(index);
                list.set(index, list.get(index + 1));
                list.set(index + 1, moved);
            }
        } else if (i == 2) {
            list.add(0, list.remove(index));
        } else if (i == 3) {
            list.add(list.remove(index));
        }
        ContactFragment contactFragment = this.fragment;
        Context requireContext = contactFragment.requireContext();
        SharedPreferences sharedPreferences = requireContext.getSharedPreferences("hhxs_prefs", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Group names are stored joined by a control character
        edit.putString("group_order", CollectionsKt.joinToString(list, "\u0001", "", "", -1, "...", null));
        edit.apply();
        int position = ContactFragment.defaultPosition;
        contactFragment.observe();
        ManageGroupOrderAction.showGroupOrderDialog(contactFragment, list);
    }
}
