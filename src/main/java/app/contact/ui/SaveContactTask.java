/*
 * Saves the contact edit form in one coroutine step. It loads the stored contact when the activity
 * edits an existing one, reads the other fields from the activity's views, builds a ContactEntity
 * and passes it to the DAO, then shows a toast and finishes the activity. invoke and create follow
 * the suspend-lambda contract, so each run gets a fresh copy bound to its continuation. The
 * nickname arrives already trimmed; the other fields are saved as typed.
 */
package app.contact.ui;

import android.widget.EditText;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.ContactEntity;
import com.zenreria.zdzq.ui.contact.ContactEditActivity;

import app.contacts.dao.ContactDao;
import app.util.ToastUtil;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zenreria.zdzq.ui.contact.ContactEditActivity$save$1", f = "ContactEditActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveContactTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ContactEditActivity activity;
    public final String name;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SaveContactTask) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    public SaveContactTask(ContactEditActivity activity, String name, Continuation<? super SaveContactTask> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveContactTask(this.activity, this.name, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ContactEntity contactEntity;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only a positive entityId marks an edit; zero or less means a new contact, so no lookup
        // is made.
        if (this.activity.entityId > 0) {
            contactEntity = App.AppComponent.get().database().contactDao().getContactById(this.activity.entityId);
        } else {
            contactEntity = null;
        }
        ContactDao contactDao = App.AppComponent.get().database().contactDao();
        String remark = ((EditText) this.activity.findViewById(R.id.etRemark)).getText().toString();
        String tags = ((EditText) this.activity.findViewById(R.id.etTags)).getText().toString();
        String phone = ((EditText) this.activity.findViewById(R.id.etPhone)).getText().toString();
        String email = ((EditText) this.activity.findViewById(R.id.etEmail)).getText().toString();
        String group = ((EditText) this.activity.findViewById(R.id.etGroup)).getText().toString();
        // A blank group field becomes the default group name; any other input is kept untrimmed.
        String groupName = StringsKt.isBlank(group) ? "默认分组" : group;
        // Existing contacts keep their original source; new ones take the activity's
        String source;
        // A stored contact whose source is null also falls back to the activity's source.
        if (contactEntity == null || (source = contactEntity.getSource()) == null) {
            source = this.activity.source;
        }
        // The entity keeps entityId and takes the archived flag, sort order and creation time from
        // the stored row; a new contact gets not archived, sort order 0 and the current time.
        contactDao.insertContact(new ContactEntity(this.activity.entityId, this.name, remark, tags, this.activity.avatarPath, phone, email, this.activity.bubbleColor, source, contactEntity != null ? contactEntity.getArchived() : false, groupName, contactEntity != null ? contactEntity.getSortOrder() : 0, contactEntity != null ? contactEntity.getCreatedAt() : System.currentTimeMillis()));
        ToastUtil.show("已保存");
        // finish runs only after insertContact returns, so the screen stays open if saving throws.
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
