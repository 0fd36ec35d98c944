/*
 * Shows a hint over the screen and drives a MediaRecorder from the touch events of a separate
 * press-to-speak button. startRecording opens a new AMR file in the cache folder on down. Up
 * either discards the clip or stops it and hands over path and seconds; cancel or any other action
 * discards. recorder, file and startTime are shared between these steps. A recorder that failed to
 * start stays null, which stopRecording reports as -1.
 */
package com.welneza.zhongyi.im.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice clip while the user holds a "press to speak" button, showing a hint over the
 * screen. Sliding the finger up above the button cancels; releasing records the clip (AMR, in the
 * cache folder) and hands its path and length in seconds to the callback. Clips under one second
 * are dropped.
 */
public class EaseVoiceRecorderView extends LinearLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView hint;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        init();
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        hint = new TextView(getContext());
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        hint.setPadding(pad, pad, pad, pad);
        addView(hint);
        setVisibility(View.INVISIBLE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge. The hint tells the
                // user that releasing there cancels.
                hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    // A length of -1 means recording never started; its failure toast has already
                    // been shown, so nothing more happens. For example, 900 ms gives 0 seconds and
                    // the too-short toast, while 1999 ms gives 1 second and the callback.
                    int length = stopRecording();
                    if (length > 0 && callback != null) {
                        callback.onVoiceRecordComplete(file.getAbsolutePath(), length);
                    } else if (length == 0) {
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                // Other actions, such as a cancelled gesture, throw the clip away. Returning false
                // stops the button from handling further events of this gesture.
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        hint.setText("手指上滑，取消发送");
        setVisibility(View.VISIBLE);
        // The millisecond timestamp in the name gives each recording its own file.
        file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // On a setup or start failure the recorder is released and nulled. A later stop or
            // discard then sees -1 and leaves the file alone.
            recorder.release();
            recorder = null;
            setVisibility(View.INVISIBLE);
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** Stops and returns the length in whole seconds, -1 when nothing was recording. */
    private int stopRecording() {
        // The hint is hidden even when nothing was recording, so the overlay never stays on
        // screen.
        setVisibility(View.INVISIBLE);
        if (recorder == null) {
            return -1;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stop() throws when no audio was captured; the clip is then too short anyway.
        }
        recorder.release();
        recorder = null;
        // Whole seconds, truncated: 1999 ms is 1 second and 999 ms is 0. A zero-second file is
        // deleted here.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds == 0) {
            file.delete();
        }
        return seconds;
    }

    private void discardRecording() {
        // Deletes only when a recorder had been started, since file may still name an earlier clip
        // after a failed start.
        if (stopRecording() >= 0 && file != null) {
            file.delete();
        }
    }
}
