/*
 * Runs EmojiCompat over text as it is typed into an EditText, and can reprocess a whole field once
 * emoji data is ready. onTextChanged handles each insertion according to the library's load state.
 * When loading has succeeded it processes just the new characters; while loading or not yet
 * started it registers one shared EmojiEditTextProcessor as the init callback. refreshEmojis is
 * the static path that reprocesses the full Editable and then puts the selection back.
 */
package app.emoji.text;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiEditTextWatcher implements TextWatcher {
    public final EditText editText;
    public boolean enabled;
    public EmojiEditTextProcessor processor;

    public EmojiEditTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText editText = this.editText;
        // Only edits that do not shrink the text are handled, so pure deletions are skipped;
        // enabled lets callers switch this off.
        if (!editText.isInEditMode() && this.enabled && EmojiCompat.k != null && before <= count && (s instanceof Spannable)) {
            // EmojiCompat load states are 0 loading, 1 succeeded, 2 failed and 3 default. States 0
            // and 3 fall through to the callback registration below, and state 2 returns.
            int state = EmojiCompat.get().getLoadState();
            if (state != 0) {
                if (state == 1) {
                    Spannable spannable = (Spannable) s;
                    // Only the changed range is processed, e.g. typing 2 characters at offset 5
                    // processes offsets 5 to 7.
                    EmojiCompat.get().process(spannable, start, start + count);
                    return;
                } else if (state != 3) {
                    return;
                }
            }
            EmojiCompat emojiCompat = EmojiCompat.get();
            // One processor is created lazily and reused for later registrations.
            if (this.processor == null) {
                this.processor = new EmojiEditTextProcessor(editText);
            }
            emojiCompat.registerInitCallback(this.processor);
        }
    }

    public static void refreshEmojis(EditText editText, int state) {
        // Runs only once loading has succeeded (state 1) and the view is attached.
        if (state != 1 || editText == null || !editText.isAttachedToWindow()) return;
        Editable editableText = editText.getEditableText();
        // Selection bounds are -1 when absent, so each one is restored only if it was set.
        int startPos = Selection.getSelectionStart(editableText);
        int endPos = Selection.getSelectionEnd(editableText);
        EmojiCompat emojiCompat = EmojiCompat.get();
        emojiCompat.process(editableText, 0, editableText == null ? 0 : editableText.length());
        if (startPos >= 0 && endPos >= 0) {
            Selection.setSelection(editableText, startPos, endPos);
        } else if (startPos >= 0) {
            Selection.setSelection(editableText, startPos);
        } else if (endPos >= 0) {
            Selection.setSelection(editableText, endPos);
        }
    }

}
