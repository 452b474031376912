/*
 * A TextToSpeech init listener that ignores the status it is given.
 */
package app.fakecall.bridge;

import android.speech.tts.TextToSpeech;

public final class EmptyTtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int status) {
    }
}
