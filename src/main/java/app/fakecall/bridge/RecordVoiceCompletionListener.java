/*
 * When MediaPlayer playback completes, stops playback on the RecordVoice screen, finishes its
 * activity and starts it again with the same intent, reloading the screen.
 */
package app.fakecall.bridge;

import android.media.MediaPlayer;

import com.zenrevia.RecordVoice;

public final class RecordVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecordVoice voice;

    public RecordVoiceCompletionListener(RecordVoice voice) {
        this.voice = voice;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        RecordVoice voice = this.voice;
        voice.stopPlaying();
        voice.activity.finish();
        voice.activity.startActivity(voice.getIntent());
    }
}
