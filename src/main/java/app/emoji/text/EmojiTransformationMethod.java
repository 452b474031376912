/*
 * Wraps another TransformationMethod and adds emoji processing to its output. The delegate
 * transforms the text first, then EmojiCompat processes the result if the library has loaded.
 * Focus changes are simply forwarded to the delegate.
 */
package app.emoji.text;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.delegate = transformationMethod;
    }

    @Override // android.text.method.TransformationMethod
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // Layout previews get the text unchanged.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Processing is skipped until the load state is 1 (succeeded), so text shows unprocessed
        // while loading or after a failure.
        if (charSequence != null && EmojiCompat.get().getLoadState() == 1) {
            EmojiCompat emojiCompat = EmojiCompat.get();
            charSequence = emojiCompat.process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }

    @Override // android.text.method.TransformationMethod
    public final void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect rect) {
        TransformationMethod transformationMethod = this.delegate;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, focused, direction, rect);
        }
    }
}
