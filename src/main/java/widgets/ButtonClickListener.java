package widgets;

import android.view.View;

import com.zenrevia.R;
import com.zenrevia.RecordVoice;

import app.fakecall.bridge.RecordButton;

/**
 * Kind 4 starts or stops recording, any other kind starts or stops playing; each click flips the
 * button's enabled flag and its text.
 */
public class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final RecordButton button;

    public ButtonClickListener(int kind, RecordButton button) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        RecordVoice voice = button.voice;
        boolean start = button.enabled;
        if (kind == 4) {
            if (start) voice.startRecording(); else voice.stopRecording();
            button.setText(start ? R.string.stop_recording : R.string.start_recording);
        } else {
            if (start) voice.startPlaying(); else voice.stopPlaying();
            button.setText(start ? R.string.stop_playing : R.string.play);
        }
        button.enabled = !start;
    }
}
