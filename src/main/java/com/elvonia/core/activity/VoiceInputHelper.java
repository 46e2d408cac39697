/*
 * Starts the system speech recognizer as soon as the helper is constructed. The constructor calls
 * startVoiceInput, which asks for RECORD_AUDIO if it is not granted. It then launches a free-form
 * recognition intent in the default locale, for a result with request code 1. The context must be
 * an Activity, because both the permission request and the launch cast it to one. hasPermission
 * and requestPermission wrap the AndroidX checks and swallow exceptions, with hasPermission
 * reporting false.
 */
package com.elvonia.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;

import java.util.Locale;

public class VoiceInputHelper {

    private final Context context;

    public VoiceInputHelper(Context context) {
        this.context = context;
        // Voice input starts as part of construction, so building the helper is enough to begin
        // recognition.
        startVoiceInput();
    }

    private void requestAudioPermission() {
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            requestPermission(Manifest.permission.RECORD_AUDIO);
        }
    }

    public boolean hasPermission(String permission) {
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    public void startVoiceInput() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
           // The permission request is asynchronous, so the recognizer intent below is launched
           // without waiting for the user's answer.
           requestAudioPermission();
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to text");
        try {
            ((Activity)context).startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(CoreApplication.getAppContext(),
                    " " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void requestPermission(String permission) {
        try {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 1, the same code as the recognizer launch, so the activity
                // receives the permission result under that code.
                ActivityCompat.requestPermissions(((Activity)context),new String[]{permission}, 1);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
