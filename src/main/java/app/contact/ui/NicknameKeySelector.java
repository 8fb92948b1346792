/*
 * Sort key selector that returns a contact's nickname in lower case, shared through INSTANCE.
 */
package app.contact.ui;

import com.zenreria.zdzq.data.entity.ContactEntity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;

public final class NicknameKeySelector extends Lambda implements Function1 {
    public static final NicknameKeySelector INSTANCE = new NicknameKeySelector();

    public NicknameKeySelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object contact) {
        // Locale.ROOT keeps the key the same whatever the device locale.
        return ((ContactEntity) contact).getNickname().toLowerCase(Locale.ROOT);
    }
}
