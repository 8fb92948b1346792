/*
 * Handles the note editor's toolbar with one listener class keyed by action: 0 inserts a bullet
 * prefix, 1 renders the editor's Markdown into styled text and shows it in a dialog, and other
 * codes launch a NoteQrTask. The renderer works line by line on a small subset: three heading
 * levels, a rule, bullet items and inline bold runs.
 */
package app.ui.note;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.note.NoteEditActivity.NoteQrTask;

import kotlin.text.StringsKt;

import java.util.Iterator;

public final class NoteToolbarListener implements View.OnClickListener {
    public final int action;
    public final EditText editText;
    public final NoteEditActivity activity;

    /**
     * General constructor: action picks the branch in onClick, and editText is not checked for
     * null here.
     */
    public NoteToolbarListener(NoteEditActivity noteEditActivity, EditText editText, int action) {
        this.action = action;
        this.activity = noteEditActivity;
        this.editText = editText;
    }

    /**
     * Shortcut that always builds the Markdown preview listener (action 1).
     */
    public NoteToolbarListener(EditText editText, NoteEditActivity noteEditActivity) {
        this.action = 1;
        this.editText = editText;
        this.activity = noteEditActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Throws at click time if the listener was built without an editor.
                Intrinsics.checkNotNull(this.editText);
                NoteEditActivity.insertText(this.editText, "\n- ");
                break;
            case 1: {
                // Render the note's Markdown into styled text and show it in a preview dialog
                String content = this.editText.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // lines splits on any of \r\n, \n or \r, so an empty note yields one empty line
                // and an empty preview.
                Iterator<String> lines = StringsKt.lines(content).iterator();
                int index = 0;
                while (lines.hasNext()) {
                    String line = lines.next();
                    // A newline goes before every line but the first, which restores the original
                    // breaks without adding an extra one at the end.
                    if (index > 0) {
                        builder.append('\n');
                    }
                    // Heading prefixes need their space, so "###x" is not treated as a heading.
                    // The marker is stripped and the rest gets bold plus a size that grows from
                    // 1.15x for ### to 1.45x for #.
                    if (StringsKt.startsWith(line, "### ", false)) {
                        int start = builder.length();
                        builder.append(StringsKt.removePrefix(line, "### "));
                        // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed
                        // at either edge is not styled.
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new RelativeSizeSpan(1.15F), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (StringsKt.startsWith(line, "## ", false)) {
                        int start = builder.length();
                        builder.append(StringsKt.removePrefix(line, "## "));
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new RelativeSizeSpan(1.3F), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (StringsKt.startsWith(line, "# ", false)) {
                        int start = builder.length();
                        builder.append(StringsKt.removePrefix(line, "# "));
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new RelativeSizeSpan(1.45F), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (Intrinsics.areEqual(StringsKt.trim((CharSequence) line).toString(), "---")) {
                        builder.append("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                    } else if (StringsKt.startsWith(line, "- ", false) || StringsKt.startsWith(line, "* ", false)) {
                        // drop(2) removes the two-character marker, so "* milk" keeps only "milk"
                        // after the bullet prefix.
                        builder.append("\u2022 ").append(StringsKt.drop(line, 2));
                    } else {
                        // Inline **bold** runs; an unmatched marker is copied as plain text
                        int position = 0;
                        while (position < line.length()) {
                            // Worked case "a **b** c": at position 2 boldStart is 4, the closing
                            // marker is found at 5, "b" is appended bold and position jumps to 7.
                            // indexOf returns -1 when there is no closing marker, which fails the
                            // test so the asterisk is copied as a plain character.
                            if (StringsKt.startsWith(line, "**", position, false)) {
                                int boldStart = position + 2;
                                int boldEnd = StringsKt.indexOf(line, "**", boldStart, false);
                                if (boldEnd > position) {
                                    int start = builder.length();
                                    builder.append(line.substring(boldStart, boldEnd));
                                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    position = boldEnd + 2;
                                    continue;
                                }
                            }
                            builder.append(line.charAt(position));
                            position++;
                        }
                    }
                    index++;
                }
                // setPadding takes pixels and setTextSize(float) takes sp; the text is selectable
                // so the preview can be copied.
                TextView preview = new TextView(this.activity);
                preview.setText(builder);
                preview.setPadding(48, 32, 48, 32);
                preview.setTextSize(15.0F);
                preview.setTextIsSelectable(true);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                dialogBuilder.setTitle("Markdown \u9884\u89c8");
                dialogBuilder.setView(preview);
                // A null listener means the button only dismisses the dialog.
                dialogBuilder.setPositiveButton("\u5173\u95ed", null);
                dialogBuilder.show();
                break;
            }
            default:
                // Every action other than 0 and 1 encodes the note through NoteQrTask.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NoteQrTask(this.activity, this.editText));
                break;
        }
    }
}
