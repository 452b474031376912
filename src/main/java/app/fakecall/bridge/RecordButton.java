package app.fakecall.bridge;

import android.widget.Button;

import com.zenrevia.R;
import com.zenrevia.RecordVoice;

import widgets.ButtonClickListener;

public final class RecordButton extends Button {
    public final RecordVoice voice;
    public boolean enabled = true;

    public RecordButton(RecordVoice activity, RecordVoice context, int i) {
        super(context);
        this.voice = activity;

        // Mode 1 makes a start-recording button, and any other value makes a play button, each
        // with its own click action.
        if (i != 1) {
            OnClickListener c0 = new ButtonClickListener(3, this);
            setText(R.string.play);
            setOnClickListener(c0);
            return;
        }

        OnClickListener c = new ButtonClickListener(4, this);
        setText(R.string.start_recording);
        setOnClickListener(c);
    }
}
