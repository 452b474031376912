package com.zenrevia;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.alsanix.Contact;

import java.io.File;

import app.fakecall.bridge.RecordButton;
import app.fakecall.bridge.RecordVoiceCompletionListener;

/**
 * Records a voice for the caller under the "storageKey" extra into
 * <key>_recordvoice.3gp in the app's external files folder, plays it back, and keeps it as that
 * caller's voice.
 */
public class RecordVoice extends Activity {
    public RecordVoice activity;
    public String storageKey;
    public String fileName;
    public MediaRecorder recorder;
    public MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        storageKey = getIntent().getStringExtra("storageKey");
        fileName = new File(getExternalFilesDir(null), storageKey + "_recordvoice.3gp").getAbsolutePath();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new RecordButton(this, this, 1));
        layout.addView(new RecordButton(this, this, 0));
        setContentView(layout);

        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @SuppressWarnings("deprecation")
    public void startRecording() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setOutputFile(fileName);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("RecordVoice", "Recording failed", e);
        }
    }

    /** Ends the recording and keeps it as the voice of the caller under storageKey. */
    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("RecordVoice", "Nothing was recorded", e);
        }
        recorder.release();
        recorder = null;
        Contact contact = Contact.load(this, storageKey);
        if (contact != null) {
            contact.voiceUrl = fileName;
            Contact.save(this, contact, storageKey);
        }
    }

    public void startPlaying() {
        player = new MediaPlayer();
        try {
            player.setDataSource(fileName);
            player.setOnCompletionListener(new RecordVoiceCompletionListener(this));
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e("RecordVoice", "Playing failed", e);
        }
    }

    public void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRecording();
        stopPlaying();
    }
}
