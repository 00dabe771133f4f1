package com.brivinex.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

/**
 * The MP3 encoder of AudioRecorder. No native LAME library can be had here, so it hands on to
 * jump3r, the pure-Java LAME encoder.
 */
public class SimpleLame {
    private static LameEncoder encoder;
    private static int channels;

    /** 16-bit PCM at inRate with the given channels in, MP3 at outRate and kbps (CBR) out. */
    public static void init(int inRate, int channels, int outRate, int kbps) {
        AudioFormat in = new AudioFormat(inRate, 16, channels, true, false);
        encoder = new LameEncoder(in, kbps, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO
                : LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
        encoder.setFormat(in, new AudioFormat(outRate, 16, channels, true, false));
        SimpleLame.channels = channels;
    }

    /**
     * Encodes the first samples of left (and right, in stereo) into mp3; returns the number of
     * MP3 bytes written, which may be 0 while the encoder fills a frame.
     */
    public static int encode(short[] left, short[] right, int samples, byte[] mp3) {
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, j = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                short s = c == 0 ? left[i] : right[i];
                pcm[j++] = (byte) s;
                pcm[j++] = (byte) (s >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3);
    }
}
