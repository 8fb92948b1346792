/*
 * Confirms a multi-select of contacts and then asks for a target group. It keeps the contacts
 * whose flag in the parallel checked array is set. For a non-empty selection it opens a second
 * dialog whose confirm goes to MoveContactsClickListener kind 1 with the selected list.
 */
package app.contact.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtil;
import kotlin.collections.CollectionsKt;

public final class MoveContactsDialogListener implements DialogInterface.OnClickListener {
    public final List contacts;
    public final ContactFragment fragment;
    public final boolean[] checked;

    public MoveContactsDialogListener(List contacts, ContactFragment fragment, boolean[] checked) {
        this.contacts = contacts;
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean[] checked = this.checked;
        ArrayList selected = new ArrayList();
        int index = 0;
        for (Object item : this.contacts) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (checked[index]) {
                selected.add(item);
            }
            index = nextIndex;
        }
        // An empty selection stops here with a toast, so the group dialog never opens.
        if (selected.isEmpty()) {
            ToastUtil.show("未选择");
            return;
        }
        ContactFragment contactFragment = this.fragment;
        EditText editText = new EditText(contactFragment.requireContext());
        editText.setHint("目标分组名");
        // The field starts with the default group name, so confirming it unchanged moves the
        // contacts there.
        editText.setText("默认分组");
        // These padding values are in pixels, the unit setPadding takes.
        editText.setPadding(40, 30, 40, 30);
        new AlertDialog.Builder(contactFragment.requireContext()).setTitle("移动到分组").setView(editText).setPositiveButton("确定", new MoveContactsClickListener(editText, contactFragment, selected)).setNegativeButton("取消", null).show();
    }
}
