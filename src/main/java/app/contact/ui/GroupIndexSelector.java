/*
 * Maps a contact to a sort key: the position of its group in a saved list of group names.
 */
package app.contact.ui;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class GroupIndexSelector extends Lambda implements Function1 {
    public final List<String> groupNames;

    public GroupIndexSelector(ArrayList groupNames) {
        super(1);
        this.groupNames = groupNames;
    }

    @Override
    public final Object invoke(Object contact) {
        ContactEntity contactEntity = (ContactEntity) contact;
        String groupName = contactEntity.getGroupName();
        // A blank group name counts as the default group before lookup.
        if (StringsKt.isBlank(groupName)) {
            groupName = "默认分组";
        }
        // Example: the mask keeps 15 bits, so an unlisted name gets a key from 1000 to 33767, and
        // two unlisted names can share a key.
        int indexOf = this.groupNames.indexOf(groupName);
        // Groups missing from the saved order sort after the ordered ones
        return Integer.valueOf(indexOf >= 0 ? indexOf : (groupName.hashCode() & 32767) + 1000);
    }
}
