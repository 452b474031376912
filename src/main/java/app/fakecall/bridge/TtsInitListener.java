/*
 * Caches the installed TextToSpeech voices on MainActivity once the engine reports ready, storing
 * the set from textToSpeech.getVoices in ttsVoices.
 */
package app.fakecall.bridge;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.zenrevia.MainActivity;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MainActivity activity;

    public TtsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        // On failure, or if reading voices throws, ttsVoices keeps its previous value.
        if (status == TextToSpeech.SUCCESS) {
            try {
                this.activity.ttsVoices = this.activity.textToSpeech.getVoices();
            } catch (Exception e) {
                // Errors are logged under the MainActivity tag, not this class's.
                Log.e("MainActivity", "Error caching TTS voices", e);
            }
        }
    }
}
