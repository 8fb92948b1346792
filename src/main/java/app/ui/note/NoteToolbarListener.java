package app.ui.note;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import b7.i_2;

import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.note.NoteEditActivity.SaveNoteTask;

import h7.m;
import h7.n_2;

import java.util.Iterator;

public final class NoteToolbarListener implements View.OnClickListener {
    public final int action;
    public final EditText editText;
    public final NoteEditActivity activity;

    public NoteToolbarListener(NoteEditActivity noteEditActivity, EditText editText, int action) {
        this.action = action;
        this.activity = noteEditActivity;
        this.editText = editText;
    }

    /**
     * This constructor always builds the preview action.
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
                i_2.b(this.editText);
                NoteEditActivity.insertSnippet(this.editText, "\n- ");
                break;
            case 1: {
                // Render the note's Markdown into styled text and show it in a preview dialog
                String content = this.editText.getText().toString();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                Iterator<String> lines = m.M0(content).iterator();
                int index = 0;
                while (lines.hasNext()) {
                    String line = lines.next();
                    // A newline goes before every line except the first, so the output has no
                    // trailing newline.
                    if (index > 0) {
                        builder.append('\n');
                    }
                    if (h7.i_2.B0(line, "### ", false)) {
                        int start = builder.length();
                        builder.append(m.P0("### ", line));
                        // Style 1 is bold and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed
                        // at either edge is not styled.
                        builder.setSpan(new StyleSpan(1), start, builder.length(), 33);
                        // Heading sizes: 1.45 for "# ", 1.3 for "## ", 1.15 for "### ".
                        builder.setSpan(new RelativeSizeSpan(1.15F), start, builder.length(), 33);
                    } else if (h7.i_2.B0(line, "## ", false)) {
                        int start = builder.length();
                        builder.append(m.P0("## ", line));
                        builder.setSpan(new StyleSpan(1), start, builder.length(), 33);
                        builder.setSpan(new RelativeSizeSpan(1.3F), start, builder.length(), 33);
                    } else if (h7.i_2.B0(line, "# ", false)) {
                        int start = builder.length();
                        builder.append(m.P0("# ", line));
                        builder.setSpan(new StyleSpan(1), start, builder.length(), 33);
                        builder.setSpan(new RelativeSizeSpan(1.45F), start, builder.length(), 33);
                    } else if (i_2.a(m.V0(line).toString(), "---")) {
                        builder.append("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
                    } else if (h7.i_2.B0(line, "- ", false) || h7.i_2.B0(line, "* ", false)) {
                        builder.append("\u2022 ").append(n_2.W0(2, line));
                    } else {
                        // Inline **bold** runs; an unmatched marker is copied as plain text
                        int position = 0;
                        while (position < line.length()) {
                            // Example, assuming the search returns the index of the closing
                            // marker: "a**b**c" matches at 1, boldStart 3, boldEnd 4, appends "b"
                            // in bold and resumes at 6.
                            if (h7.i_2.C0(line, false, "**", position)) {
                                int boldStart = position + 2;
                                int boldEnd = m.J0(line, "**", boldStart, false, 4);
                                // With no closing marker past the opening one, only the first '*'
                                // is copied and the scan moves on by one character.
                                if (boldEnd > position) {
                                    int start = builder.length();
                                    builder.append(line.substring(boldStart, boldEnd));
                                    builder.setSpan(new StyleSpan(1), start, builder.length(), 33);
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
                TextView preview = new TextView(this.activity);
                preview.setText(builder);
                // Padding is in pixels; text size 15 is in scaled pixels.
                preview.setPadding(48, 32, 48, 32);
                preview.setTextSize(15.0F);
                preview.setTextIsSelectable(true);
                androidx.appcompat.app.d_2.a_2 dialogBuilder = new androidx.appcompat.app.d_2.a_2(this.activity);
                AlertController.b_2 params = dialogBuilder.a;
                params.d = "Markdown \u9884\u89c8";
                params.s = preview;
                dialogBuilder.d("\u5173\u95ed", null);
                dialogBuilder.e();
                break;
            }
            default:
                // Every action other than 0 and 1 saves the note through SaveNoteTask.
                a6.a_2.D(a6.a_2.y(this.activity), null, 0, new SaveNoteTask(this.activity, this.editText, null), 3);
                break;
        }
    }
}
