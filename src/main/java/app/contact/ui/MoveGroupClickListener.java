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

    public MoveGroupClickListener(int index, List names, ContactFragment fragment) {
        this.index = index;
        this.names = names;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.index;
        List list = this.names;
        // 0: move up, 1: move down, 2: move to top, 3: move to bottom
        if (which == 0) {
            if (index > 0) {
                String moved = (String) list.get(index);
                list.set(index, list.get(index - 1));
                list.set(index - 1, moved);
            }
        } else if (which == 1) {
            if (index < CollectionsKt.getLastIndex(list)) {
                String moved = (String) list.get(index);
                list.set(index, list.get(index + 1));
                list.set(index + 1, moved);
            }
        } else if (which == 2) {
            list.add(0, list.remove(index));
        } else if (which == 3) {
            list.add(list.remove(index));
        }
        ContactFragment contactFragment = this.fragment;
        Context context = contactFragment.requireContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Group names are stored joined by a control character
        edit.putString("group_order", CollectionsKt.joinToString(list, "\u0001", "", "", -1, "...", null));
        edit.apply();
        contactFragment.observe();
        ManageGroupOrderAction.showGroupOrderDialog(contactFragment, list);
    }
}
