package com.daltevo.askwind.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/** QR code bitmaps (ZXing), with an optional logo in the middle. */
public class EncodingUtils {

    /** Returns null when the content cannot be encoded. */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // High error correction keeps the code readable under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logo != null) {
                // The logo takes a fifth of the code's width, centred.
                int w = widthPix / 5, h = heightPix / 5;
                int left = (widthPix - w) / 2, top = (heightPix - h) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
