/*
 * Builds a button for the voice recording screen. Mode 1 gives a start-recording button with
 * listener code 4, and any other mode gives a play button with code 3. Each listener receives the
 * button, and the button keeps the RecordVoice in voice.
 */
package app.fakecall.bridge;

import android.widget.Button;

import com.zenrevia.R;
import com.zenrevia.RecordVoice;

import widgets.ButtonClickListener;

public final class RecordButton extends Button {
    public final RecordVoice voice;
    public boolean enabled = true;

    public RecordButton(RecordVoice activity, RecordVoice context, int mode) {
        super(context);
        this.voice = activity;

        // Any mode other than 1, such as 0 or 2, takes this play branch and returns before the
        // recording setup below.
        if (mode != 1) {
            OnClickListener playListener = new ButtonClickListener(3, this);
            setText(R.string.play);
            setOnClickListener(playListener);
            return;
        }

        OnClickListener recordListener = new ButtonClickListener(4, this);
        setText(R.string.start_recording);
        setOnClickListener(recordListener);
    }
}
