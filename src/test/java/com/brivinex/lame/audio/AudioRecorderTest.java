/*
 * Records a synthetic 440 Hz tone through AudioRecorder into an MP3 and decodes the file to check
 * its length, level and pitch. ToneSource stands in for the microphone through ShadowAudioRecord
 * and opens a latch once it has handed out two seconds of samples. startRecord runs on a worker
 * thread until the test calls stopRecord; after that the file is checked for an MPEG-1 Layer III
 * frame header. It is then decoded frame by frame, and the test counts samples, the peak level and
 * rising zero crossings.
 */
package com.brivinex.lame.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import de.sciss.jump3r.lowlevel.LameDecoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    private static final int RATE = 44100;
    private static final int TONE_HZ = 440;
    private static final int SECONDS = 2;

    @After
    public void clearSource() {
        // Removes the source provider so that later tests do not read this tone.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone: two seconds of a 440 Hz tone, then nothing. */
    static class ToneSource implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Opened once the recorder asks for more after every sample has been given, which marks
         * the input as drained.
         */
        final CountDownLatch allRead = new CountDownLatch(1);
        /**
         * Samples handed out so far; the test thread reads it only after joining the worker.
         */
        int fed;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // Limits each read to the samples still left, e.g. with 88200 in all, fed = 86016 and
            // size 4096, n = 2184.
            int n = Math.min(size, RATE * SECONDS - fed);
            if (n <= 0) {
                // Asked again after the last chunk: the recorder has queued everything.
                allRead.countDown();
                try {
                    // The short sleep stops the recorder from spinning on empty reads until it is
                    // stopped.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
            for (int i = 0; i < n; i++) {
                // Amplitude 8000 out of 32767; indexing by fed + i keeps the phase continuous
                // across chunks.
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * (fed + i) / RATE));
            }
            fed += n;
            return n;
        }
    }

    @Test
    public void recordingDecodesBackToTheRecordedTone() throws Exception {
        ToneSource mic = new ToneSource();
        ShadowAudioRecord.setSourceProvider(record -> mic);
        File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.mp3");

        // As DoctorQuestionDetailPresenter drives it: init(44100, 16, 2), createRecord, startRecord
        // on a worker thread, stopRecord from the screen.
        AudioRecorder recorder = new AudioRecorder();
        // Mono 16-bit PCM at 44100 Hz, so each second is 44100 shorts.
        recorder.init(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder.createRecord();
        Thread worker = new Thread(() -> recorder.startRecord(mp3.getPath()));
        worker.start();
        // Waiting for the drain before stopping makes sure all 88200 samples reached the encoder.
        assertTrue("the recorder read the microphone", mic.allRead.await(20, TimeUnit.SECONDS));
        recorder.stopRecord();
        worker.join(5000);
        assertEquals(RATE * SECONDS, mic.fed);

        // MPEG-1 Layer III frame sync at the start of the file.
        byte[] head = Arrays.copyOf(Files.readAllBytes(mp3.toPath()), 2);
        assertEquals(0xFF, head[0] & 0xFF);
        // Masking off the protection bit accepts 0xFA and 0xFB: 11 sync bits, MPEG-1, Layer III.
        assertEquals(0xFA, head[1] & 0xFE);

        // Decode frame by frame (1152 mono samples each) until a call writes nothing.
        LameDecoder decoder = new LameDecoder(mp3.getPath());
        ByteBuffer frame = ByteBuffer.allocate(1152 * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer is filled with 0x80 bytes before each call, so if its first short still reads
        // 0x8080, the decoder wrote no frame.
        final short unwritten = (short) 0x8080;
        int samples = 0;
        int peak = 0;
        int risingCrossings = 0;
        // With a ±1000 threshold, a crossing counts only after the signal has gone below -1000, so
        // noise near zero does not add crossings.
        boolean below = false;
        while (true) {
            Arrays.fill(frame.array(), (byte) 0x80);
            decoder.decode(frame, true);
            if (frame.getShort(0) == unwritten) {
                break;
            }
            for (int i = 0; i < 1152; i++) {
                short s = frame.getShort(2 * i);
                peak = Math.max(peak, Math.abs(s));
                if (s < -1000) {
                    below = true;
                } else if (s > 1000 && below) {
                    below = false;
                    risingCrossings++;
                }
            }
            samples += 1152;
        }
        decoder.close();

        double seconds = samples / (double) RATE;
        // 0.25 s of slack allows for the encoder's padding frames.
        assertEquals("decoded length in seconds", SECONDS, seconds, 0.25);
        // The tone was written at 8000, so a peak in this band shows the level survived encoding.
        assertTrue("peak " + peak, peak > 6000 && peak < 10000);
        // Rising crossings per second give the frequency, e.g. 880 crossings over 2.0 s is 440 Hz.
        assertEquals("tone in Hz", TONE_HZ, risingCrossings / seconds, 30);
    }
}
