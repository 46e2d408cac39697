/*
 * Records microphone audio to a new timestamped file, lets the user play it back, and hands the
 * file path back to the activity that started it. Three buttons drive the screen, and each one
 * switches between two states by testing its own label text, so the record and play handlers must
 * keep the labels in step with what is running. The recorder and player fields are null while
 * idle. Starting creates them, and stopRecording or stopPlayback releases and clears them;
 * onDestroy calls both. The path goes back in the "filepath" extra only when the caller belongs to
 * this app's package.
 */
package com.elvonia.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;
import com.elvonia.core.StringIds;

import common.ConfigStore;
import common.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.webinar.ActivityHelper;

import services.AppServices;
import services.FileUtils;

public class VoiceRecorder extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * Set to a fresh path at every recording start, and set back to null if the recorder cannot
     * prepare or start. Playback reads it, and the done and back handlers return it to the caller.
     */
    String audioFilePath;
    Button playStopButton, recordStopButton, cancelDoneButton;
    /**
     * Null whenever no recording is active; recordButtonClick relies on this to detect a start
     * that failed.
     */
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;
    private static Logger logger = AppServices.getInstance().getLogger();
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Toast.makeText(CoreApplication.getAppContext(), "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

        }
    };

    /**
     * The name carries the time down to milliseconds, so RECORDING_yyyyMMdd_HHmmssSSS.mp3 differs
     * for recordings started at least a millisecond apart. Locale.US keeps the digits ASCII
     * whatever the device language is.
     */
    private String createRecordingPath() {


        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US );
        String filePath = ConfigStore.getInstance().getValue("documentroot") + "/VoiceRecorder/RECORDING_" + df.format(new Date()) + ".mp3";
        FileUtils.prepareFile(filePath);

        return filePath;
    }

    @Override
    public void onBackPressed() {
        // getCallingActivity is null unless this activity was started for a result, so the path
        // goes back only to a same-package caller that asked for one. The launching Intent is
        // reused as the result, and its extra holds null if nothing was recorded.
        if (getCallingActivity() != null && getCallingActivity().getPackageName().equals(CoreApplication.getAppContext().getPackageName())) {

            // Set result for success!

            Intent fileResponse = getIntent();
            fileResponse.putExtra("filepath", audioFilePath);
            fileResponse.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, fileResponse);
        }
        // The result is set before the activity finishes, or the caller would not get it.
        super.onBackPressed();
        finish();

    }

    /**
     * Leaving the screen while recording or playing frees the microphone and the player.
     */
    @Override
    protected void onDestroy() {
        stopRecording();
        stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * Called when the activity is first created. This is where you should do all of your normal static set up to create views, bind data to
     * lists, and so on. This method is passed a Bundle object containing the activity's previous state, if that state was captured. Always
     * followed by onStart().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.audiorecoder);
        ActivityHelper.configureActivity(CoreApplication.getActivity());
        // A touch outside the window does not finish the activity, so leaving goes only through
        // the buttons or back.
        setFinishOnTouchOutside(false);
        playStopButton = findViewById(IdRes.play_stop);
        recordStopButton = findViewById(IdRes.record_stop);
        cancelDoneButton = findViewById(IdRes.cancel_done);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

        playStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playButtonClick(v);
            }
        });

        recordStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recordButtonClick(v);

            }
        });

        cancelDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doneButtonClick(v);
            }
        });

    }

    /**
     * Serves as both cancel and done: before any recording, audioFilePath is null and the
     * "filepath" extra is simply absent. setFlags replaces any flags the launching Intent carried.
     * When this activity is embedded in a parent, the result goes to the parent instead.
     */
    public void doneButtonClick(View view) {
        if (getCallingActivity() != null && getCallingActivity().getPackageName().equals(CoreApplication.getAppContext().getPackageName())) {

            // Set result for success!

            Intent fileResponse = getIntent();
            fileResponse.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if(audioFilePath != null)
                fileResponse.putExtra("filepath", audioFilePath);
            else
                audioFilePath = null;

            if (getParent() == null)
                setResult(RESULT_OK, fileResponse);
            else
                getParent().setResult(RESULT_OK, fileResponse);
        }

        finish();

    }

    /**
     * Decides by whether the label contains "Play", so the text behind StringIds.play must contain
     * that word with that case, and StringIds.stop must not.
     */
    public void playButtonClick(View view) {
        Button btn = (Button) view;
        if (btn.getText().toString().contains("Play")) {

            ImageView imageView = findViewById(IdRes.mic_image);
            imageView.setImageResource(DrawableRes.speaker);

            ((TextView) findViewById(IdRes.recordingText)).setText(StringIds.playing);

            recordStopButton.setEnabled(false);
            // A view's findViewById returns the view itself when the id matches, so this disables
            // the done button itself.
            cancelDoneButton.findViewById(IdRes.cancel_done).setEnabled(false);
            btn.setText(StringIds.stop);


            startPlayback();
        } else {


            ImageView imageView = findViewById(IdRes.mic_image);
            imageView.setImageResource(DrawableRes.audio_recording_stopped);

            ((TextView) findViewById(IdRes.recordingText)).setText(StringIds.playing_done);

            recordStopButton.setEnabled(true);
            cancelDoneButton.setEnabled(true);
            btn.setText(StringIds.play);

            // Runs both from a user tap and from the completion listener's performClick, and
            // releases the player either way.
            stopPlayback();
        }
    }

    public void recordButtonClick(View view) {
        Button btn = (Button) view;
        // Decides by whether the label contains "Record". The label changes to stop only after the
        // recorder has started, so a failed start leaves the button ready for another try.
        if (btn.getText().toString().contains("Record")) {

            playStopButton.setEnabled(false);
            cancelDoneButton.setText(StringIds.done);
            cancelDoneButton.setEnabled(false);
            // This handler runs on the UI thread, so the runOnUiThread block in startRecording
            // runs before the call returns. Any prepare or start failure has therefore already set
            // recorder to null by the check below.
            startRecording();
            // The recorder could not start: nothing is recording, and no file is returned.
            if (recorder == null) {
                cancelDoneButton.setEnabled(true);
                return;
            }

            ((TextView) findViewById(IdRes.recordingText)).setText(StringIds.recording);

            ImageView imageView = findViewById(IdRes.mic_image);
            imageView.setImageResource(DrawableRes.audio_recording_started);


            btn.setText(StringIds.stop);
        } else {


            ((TextView) findViewById(IdRes.recordingText)).setText(StringIds.recording_done);
            stopRecording();

            playStopButton.setEnabled(true);
            cancelDoneButton.setEnabled(true);


            ImageView imageView = findViewById(IdRes.mic_image);
            imageView.setImageResource(DrawableRes.audio_recording_stopped);

            btn.setText(StringIds.record);
        }
    }

    private void startPlayback() {
        player = new MediaPlayer();
        // The label reads stop during playback, so this simulated click runs the stop branch of
        // playButtonClick, which restores the buttons and releases the player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playStopButton.performClick();
            }
        });
        try {
            player.setDataSource(audioFilePath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            logger.error("Audio Recorder Audio Player Failed" + e.getMessage());
        }
    }

    private void startRecording() {
        audioFilePath = createRecordingPath();

        recorder = new MediaRecorder();
        // The audio source must be set before the output format, and the format before the
        // encoder, all of it before prepare. At 64000 bit/s the file grows by 8000 bytes a second,
        // about 480000 bytes a minute.
        recorder.setAudioChannels(2);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(64000);
        recorder.setAudioSamplingRate(16000);
        recorder.setOutputFile(audioFilePath);
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // prepare and start throw if the setup is rejected. The catch releases the
                    // half-made recorder and clears the path, so no file is returned.
                    recorder.prepare();
                    recorder.start();
                } catch (IllegalStateException e) {
                    logger.error("Audio Recorder Audio Recorder Failed" + e.getMessage());
                    stopRecording();
                    audioFilePath = null;
                } catch (IOException e) {
                    logger.error("Audio Recorder Audio Recorder Failed" + e.getMessage());
                    stopRecording();
                    audioFilePath = null;
                }
            }
        });

    }

    private void stopPlayback() {
        // release may be called in any player state, and the null check lets the stop button and
        // onDestroy both call this.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, as with a
                // recorder that never started. It is ignored so that release still runs.
                recorder.stop();
            } catch (RuntimeException stopException) {
            }
            recorder.release();
            recorder = null;
        }
    }

}
