/*
 * Attaches emoji handling to an EditText. Building the helper rejects a null view.
 * EditTextEmojiImpl then adds an EmojiTextWatcher as a text listener and installs one
 * EditTextEditableFactory shared by every EditText set up this way.
 */
package app.text.emoji;

import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {
    public static final class EditTextEmojiImpl extends EmojiInitializer {
        public final EditText mEditText;
        public final EmojiTextWatcher mTextWatcher;

        public EditTextEmojiImpl(EditText editText) {
            this.mEditText = editText;
            this.mTextWatcher = new EmojiTextWatcher(editText);
            editText.addTextChangedListener(mTextWatcher);
            // The editable factory is a shared singleton, created on first use.
            if (EditTextEditableFactory.instance == null) {
                // The second null check under the lock stops two threads that both saw null from
                // creating two factories.
                synchronized (EditTextEditableFactory.lock) {
                    if (EditTextEditableFactory.instance == null) {
                        EditTextEditableFactory.instance = new EditTextEditableFactory();
                    }
                }
            }
            // The factory sets which Editable type the view creates for its text, so every view
            // set up here uses the same one.
            editText.setEditableFactory(EditTextEditableFactory.instance);
        }
    }
    public static class EmojiInitializer {
    }
    public final EmojiEditTextHelper.EditTextEmojiImpl impl;
    public EmojiEditTextHelper(EditText editText) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        this.impl = new EmojiEditTextHelper.EditTextEmojiImpl(editText);
    }
}
