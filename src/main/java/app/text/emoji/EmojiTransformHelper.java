/*
 * Controls emoji rendering and input filtering on a TextView. The public helper holds a
 * ConditionalTextViewHelper, which forwards calls to a TextViewEmojiImpl only while EmojiCompat is
 * configured. The impl keeps an enabled flag. From that flag it adds or removes its
 * EmojiInputFilter in the view's filters, and wraps or unwraps the view's transformation method in
 * an EmojiTransformationMethod.
 */
package app.text.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformHelper {
    /**
     * Each method throws a NullPointerException, so a subclass must override all five. Both
     * subclasses here do.
     */
    public static class TextViewHelperBase {
        public InputFilter[] filterInputs(InputFilter[] inputFilterArr) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void applyTransformation(boolean apply) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            throw null;
        }
    }

    /**
     * Forwards to the delegate only while EmojiCompat is configured. Otherwise it hands back
     * filters and transformations unchanged.
     */
    public static final class ConditionalTextViewHelper extends TextViewHelperBase {

        /**
         * Created in the constructor with enabled set to true, so isEnabled reports true until
         * setEnabled(false) is called.
         */
        public final EmojiTransformHelper.TextViewEmojiImpl delegate;

        /**
         * Returns the delegate's flag even without EmojiCompat, which matches setEnabled recording
         * only the flag in that case.
         */
        @Override
        public final boolean isEnabled() {
            return this.delegate.enabled;
        }

        /**
         * Does nothing until EmojiCompat is configured.
         */
        @Override
        public final void applyTransformation(boolean apply) {
            if (EmojiCompat.isConfigured()) {
                this.delegate.applyTransformation(apply);
            }
        }

        @Override
        public final InputFilter[] filterInputs(InputFilter[] inputFilterArr) {
            // When EmojiCompat is not configured the filter array is returned as given, so no
            // EmojiInputFilter is added or removed.
            return !EmojiCompat.isConfigured() ? inputFilterArr : this.delegate.filterInputs(inputFilterArr);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // Without EmojiCompat configured, only the flag is recorded. The view's transformation
            // and filters are left as they are.
            if (!EmojiCompat.isConfigured()) {
                this.delegate.enabled = enabled;
            } else {
                this.delegate.setEnabled(enabled);
            }
        }

        /**
         * When EmojiCompat is not configured, an already wrapped method is also returned as given,
         * not unwrapped.
         */
        @Override
        public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            return !EmojiCompat.isConfigured() ? transformationMethod : this.delegate.wrapTransformation(transformationMethod);
        }

        public ConditionalTextViewHelper(TextView textView) {
            this.delegate = new TextViewEmojiImpl(textView);
        }
    }

    public static final class TextViewEmojiImpl extends TextViewHelperBase {
        public boolean enabled;
        public final EmojiInputFilter filter;
        public final TextView textView;

        @Override
        public final InputFilter[] filterInputs(InputFilter[] inputFilterArr) {
            // When disabled, every EmojiInputFilter is dropped by type, not only this impl's own.
            // For example, [A, E1, B, E2] marks indexes 1 and 3 and yields [A, B], and an array
            // with none is returned as the same object.
            if (!this.enabled) {
                SparseArray sparseArray = new SparseArray(1);
                for (int i = 0; i < inputFilterArr.length; i++) {
                    InputFilter inputFilter = inputFilterArr[i];
                    if (inputFilter instanceof EmojiInputFilter) {
                        sparseArray.put(i, inputFilter);
                    }
                }
                if (sparseArray.size() != 0) {
                    int length = inputFilterArr.length;
                    InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length - sparseArray.size()];
                    int next = 0;
                    for (int index = 0; index < length; index++) {
                        // A negative indexOfKey means the index was not marked, so only the kept
                        // filters are copied, in their order.
                        if (sparseArray.indexOfKey(index) < 0) {
                            inputFilterArr2[next] = inputFilterArr[index];
                            next++;
                        }
                    }
                    return inputFilterArr2;
                }
                return inputFilterArr;
            }
            // When enabled, the search is by identity, so an EmojiInputFilter from another helper
            // does not count. A match returns the array as is. Otherwise the filter is appended,
            // so [A, B] becomes [A, B, filter] and an empty array becomes [filter].
            int length2 = inputFilterArr.length;
            int index = 0;
            while (true) {
                EmojiInputFilter emojiInputFilter = this.filter;
                if (index < length2) {
                    if (inputFilterArr[index] == emojiInputFilter) {
                        return inputFilterArr;
                    }
                    index++;
                } else {
                    InputFilter[] inputFilterArr3 = new InputFilter[inputFilterArr.length + 1];
                    System.arraycopy(inputFilterArr, 0, inputFilterArr3, 0, length2);
                    inputFilterArr3[length2] = emojiInputFilter;
                    return inputFilterArr3;
                }
            }
        }

        @Override
        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public final void applyTransformation(boolean apply) {
            // A false argument leaves the view untouched and does not remove an existing wrap.
            if (apply) {
                TextView textView = this.textView;
                textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
            }
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // The flag must be set first because wrapTransformation and filterInputs both read it.
            this.enabled = enabled;
            TextView textView = this.textView;
            textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
            TextView textView2 = this.textView;
            textView2.setFilters(filterInputs(textView2.getFilters()));
        }

        @Override
        public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            if (this.enabled) {
                // Password transformations are never wrapped, and an existing
                // EmojiTransformationMethod is kept as is, so wraps never nest.
                return ((transformationMethod instanceof EmojiTransformationMethod) || (transformationMethod instanceof PasswordTransformationMethod)) ? transformationMethod : new EmojiTransformationMethod(transformationMethod);
            }
            // One layer is peeled off through original, which is enough because wraps never nest.
            return transformationMethod instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod) transformationMethod).original : transformationMethod;
        }

        public TextViewEmojiImpl(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // One filter is made per impl, once, so the identity check in filterInputs can find it
            // again.
            this.filter = new EmojiInputFilter(textView);
        }
    }

    public final EmojiTransformHelper.TextViewHelperBase helper;

    public EmojiTransformHelper(TextView textView) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // The conditional wrapper is always used, so each call checks EmojiCompat.isConfigured at
        // the moment it is made.
        this.helper = new ConditionalTextViewHelper(textView);
    }
}
