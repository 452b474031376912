/*
 * Speaks a text preview on the activity's shared TextToSpeech engine after calling
 * stopVoicePreviewInternal, first applying the speech rate and, when a name is given, the first
 * installed voice with exactly that name.
 */
package app.fakecall.bridge;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

public final class VoicePreviewTask implements Runnable {
    public final WebAppInterface mainInterface;
    public final float speechRate;
    public final String voiceName;
    public final String text;

    public VoicePreviewTask(WebAppInterface mainInterface, float speechRate, String voiceName, String text) {
        this.mainInterface = mainInterface;
        this.speechRate = speechRate;
        this.voiceName = voiceName;
        this.text = text;
    }

    @Override
    public final void run() {
        WebAppInterface wai = mainInterface;
        wai.stopVoicePreviewInternal();
        try {
            // A missing engine ends the task silently, though the stop call above has already run.
            if (wai.mainActivity.textToSpeech == null) {
                return;
            }
            wai.mainActivity.textToSpeech.setSpeechRate(speechRate);
            // Rate and voice are set on the shared engine and persist for later speech; with no
            // matching name the current voice stays.
            if (voiceName != null && !voiceName.isEmpty()) {
                for (android.speech.tts.Voice v : wai.mainActivity.textToSpeech.getVoices()) {
                    if (voiceName.equals(v.getName())) {
                        wai.mainActivity.textToSpeech.setVoice(v);
                        break;
                    }
                }
            }
            Bundle params = new Bundle();
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "preview");
            // QUEUE_FLUSH drops anything still queued or speaking, so the new preview starts at
            // once.
            wai.mainActivity.textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, "preview");
        } catch (Exception e) {
            android.util.Log.e("MainInterface", "previewVoiceText failed", e);
        }
    }
}
