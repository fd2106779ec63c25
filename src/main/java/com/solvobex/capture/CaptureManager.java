/*
 * captureAudio opens 8 kHz mono 16-bit microphone recording and starts one worker thread. The
 * worker loops reading buffers and storing each buffer's level in mDecibel, which getAudioDecible
 * returns. reCaptureAudio stops the loop, waits for the worker to release the recorder, and then
 * starts capture again.
 */
package com.solvobex.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records from the microphone on a worker thread and keeps the level of the latest buffer, in
 * decibels, for the game to poll.
 */
public class CaptureManager {

    private static final String TAG = "CaptureManager";
    private static final int SAMPLE_RATE = 8000;

    private static CaptureManager mInstance;
    /**
     * Both fields are volatile because the worker writes mDecibel and reads mIsRecording while
     * other threads call the public methods.
     */
    private volatile double mDecibel = 0;
    private volatile boolean mIsRecording = false;
    private Thread mThread;

    public static CaptureManager getInstance() {
        if (mInstance == null) {
            mInstance = new CaptureManager();
        }
        return mInstance;
    }

    public double getAudioDecible() {
        return mDecibel;
    }

    public synchronized void captureAudio() {
        // A second call while recording returns at once, so only one recorder and one worker run
        // at a time.
        if (mIsRecording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot open the microphone: " + e.getMessage());
            return;
        }
        // The constructor can return a recorder that failed to initialize. It is released here,
        // and no thread is started.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Cannot open the microphone");
            record.release();
            return;
        }

        // The flag is set before the thread starts, so the loop's first check passes.
        mIsRecording = true;
        record.startRecording();
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize];
                while (mIsRecording) {
                    int read = record.read(buffer, 0, bufferSize);
                    // A zero or negative read, meaning no data or an error, is skipped, and the
                    // previous level stays in place.
                    if (read <= 0) {
                        continue;
                    }
                    double sum = 0;
                    for (int i = 0; i < read; i++) {
                        // The square is computed as an int. Even the largest square, 32768 squared
                        // = 1,073,741,824, fits in an int.
                        sum += buffer[i] * buffer[i];
                    }
                    double mean = sum / read;
                    // The level is 10·log10 of the mean square. For example, samples of ±100 give
                    // a mean of 10000 and 40 dB, full scale 32767 gives about 90.3 dB, and pure
                    // silence gives 0.
                    mDecibel = mean > 0 ? 10 * Math.log10(mean) : 0;
                }
                // The recorder is stopped and released on the worker thread after the loop ends.
                // reCaptureAudio's join therefore sees it freed before a new one is opened.
                record.stop();
                record.release();
            }
        }, TAG);
        mThread.start();
    }

    public synchronized void reCaptureAudio() {
        // Clearing the flag ends the loop after the current read returns. join then waits for the
        // release.
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status that join cleared.
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        // This also starts capture when none was running before.
        captureAudio();
    }
}
