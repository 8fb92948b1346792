/*
 * Holds the seven entity lists that make up one backup snapshot, as a value type. Two payloads are
 * equal when every list is equal element by element in order, and hashCode and toString combine
 * the same seven lists in declaration order. The no-arg constructor chains to the full one with
 * empty lists. The full constructor stores the given list references directly, with no copy and no
 * null check.
 */
package app.backup;

import com.zenreria.zdzq.data.entity.ContactEntity;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;
import com.zenreria.zdzq.data.entity.MessageEntity;
import com.zenreria.zdzq.data.entity.NoteEntity;
import com.zenreria.zdzq.data.entity.StyleTemplateEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class BackupPayload {
    public final List<ContactEntity> contacts;
    public final List<ConversationEntity> conversations;
    public final List<MessageEntity> messages;
    public final List<NoteEntity> notes;
    public final List<EncodeHistoryEntity> encodeHistory;
    public final List<DecodeHistoryEntity> decodeHistory;
    public final List<StyleTemplateEntity> styleTemplates;

    /**
     * Every list starts empty. If a reflective reader such as Gson builds this through the
     * no-arg constructor, lists missing from the input keep that value instead of becoming null.
     */
    public BackupPayload() {
        this(CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
    }

    /**
     * Because the references are kept as passed, a caller that later mutates one of these lists
     * changes this payload too. Null lists are accepted here, but hashCode calls hashCode on each
     * list and throws NullPointerException when one is null.
     */
    public BackupPayload(List<ContactEntity> contacts, List<ConversationEntity> conversations, List<MessageEntity> messages, List<NoteEntity> notes, List<EncodeHistoryEntity> encodeHistory, List<DecodeHistoryEntity> decodeHistory, List<StyleTemplateEntity> styleTemplates) {
        this.contacts = contacts;
        this.conversations = conversations;
        this.messages = messages;
        this.notes = notes;
        this.encodeHistory = encodeHistory;
        this.decodeHistory = decodeHistory;
        this.styleTemplates = styleTemplates;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackupPayload)) {
            return false;
        }
        BackupPayload backupPayload = (BackupPayload) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls List.equals, so lists
        // match only when they hold equal elements in the same order; each later field is checked
        // only if every earlier one matched.
        if (!Intrinsics.areEqual(this.contacts, backupPayload.contacts)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.conversations, backupPayload.conversations)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messages, backupPayload.messages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notes, backupPayload.notes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.encodeHistory, backupPayload.encodeHistory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.decodeHistory, backupPayload.decodeHistory)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.styleTemplates, backupPayload.styleTemplates)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the seven list hashes with a multiplier of 31 in field order. With every list
        // empty, each List.hashCode is 1, so the folds give 1, 32, 993, 30784, 954305, 29583456
        // and finally 917087137. Larger values wrap silently on int overflow.
        return (((((((((((this.contacts.hashCode() * 31) + this.conversations.hashCode()) * 31) + this.messages.hashCode()) * 31) + this.notes.hashCode()) * 31) + this.encodeHistory.hashCode()) * 31) + this.decodeHistory.hashCode()) * 31) + this.styleTemplates.hashCode();
    }

    @Override
    public String toString() {
        // Each list is rendered by its own toString, so a payload from the no-arg constructor
        // prints contacts=[], conversations=[] and so on for all seven lists.
        return "BackupPayload(contacts=" + this.contacts + ", conversations=" + this.conversations + ", messages=" + this.messages + ", notes=" + this.notes + ", encodeHistory=" + this.encodeHistory + ", decodeHistory=" + this.decodeHistory + ", styleTemplates=" + this.styleTemplates + ")";
    }
}
