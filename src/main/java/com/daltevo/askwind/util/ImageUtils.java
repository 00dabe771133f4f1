/*
 * Bitmap helpers for photo files. They read the EXIF orientation, decode a file and rotate it
 * upright, recompress a file to a new JPEG, and decode with a downsampling factor chosen from size
 * limits. Failures are caught and reported as false, null or an empty string rather than thrown.
 */
package com.daltevo.askwind.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	public final static String TAG = "ImageUtils";
	private final static String IMAGE_SUFFIX = ".jpg";

	/**
	 * 是否需要旋转
	 *
	 * @param filePath
	 * @return
	 */
	public static boolean needRotate(String filePath) {
		// Only the three rotation tags give true; flipped, transposed, normal and undefined
		// orientations, and a file whose EXIF cannot be read, give false.
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				return true;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return true;
			case ExifInterface.ORIENTATION_ROTATE_90:
				return true;
			case ExifInterface.ORIENTATION_NORMAL:

			default:
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static Bitmap getRotatedBitmap(String filePath,int width,int height) {
		ExifInterface exif;
		Bitmap rotatedBitmap = null;
		try {
			exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// matrix stays null for any orientation other than the three rotations, and the
			// decoded bitmap is then returned unchanged.
			Matrix matrix = null;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix = new Matrix();
				matrix.postRotate(270);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix = new Matrix();
				matrix.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix = new Matrix();
				matrix.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_NORMAL:

			default:
				break;
			}
			Bitmap sourceBitmap = Util.decodeFile(new File(filePath), width,
					height);
			if (null == matrix) {
				rotatedBitmap = sourceBitmap;
			} else {
				rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
						sourceBitmap.getWidth(), sourceBitmap.getHeight(),
						matrix, true);
				// With a rotation matrix createBitmap returns a new bitmap, so the unrotated
				// source is recycled to free its pixels at once.
				sourceBitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotatedBitmap;
	}
	
	/**
	 * 实现了调整bitmap的大小（压缩）功能
	 * 
	 * @param oldPath
	 */
	public static String compressImage(String oldPath) {

		// Returns an empty string for an empty path, a missing file, or any failure while decoding
		// or writing.
		if(TextUtils.isEmpty(oldPath)) return "";

		File oldFile = new File(oldPath);
		if(!oldFile.exists()) return "";

		// 将Bitmap压缩成字节数组输出流
		try {
			ByteArrayOutputStream byStream = new ByteArrayOutputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			//为1时表明是原图大小，越大图片越小
			options.inSampleSize = 1;
			// RGB_565 takes 2 bytes per pixel instead of 4, so a 4000×3000 photo decodes to about
			// 24 MB rather than 48 MB; the full size is kept because inSampleSize is 1.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap oldBitmap = BitmapFactory.decodeFile(oldPath, options);
			//这个参数是压缩后的图片质量 范围1-100，越大质量越好
			oldBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byStream);

			// The output file sits in FileUtil's "img" media folder and is named with the current
			// time in milliseconds plus .jpg; its full path is returned.
			StringBuffer fileName = new StringBuffer(FileUtil.INSTANCE.getMediaFilePath("img"));
			fileName.append(File.separator).append(System.currentTimeMillis()).append(IMAGE_SUFFIX);

			FileOutputStream fos = new FileOutputStream(fileName.toString());
			try {
				fos.write(byStream.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			return fileName.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {
		try {
			// 只解码图片边界，查看它的尺寸
			if (!f.exists()) {
				return null;
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);

			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			// The loop below stops as soon as either side fits. For a 4000×3000 image with limits
			// 1000×1000, scale 2 gives 2000×1500 and scale 3 gives 1333×1000, where the loop ends
			// because 1000 is not above 1000. BitmapFactory rounds a sample size that is not a
			// power of two down to one that is, so 3 decodes at 1/2, giving 2000×1500.
			int scale = 1;
			int outWidth = o.outWidth;
			int outHeight = o.outHeight;
			// 逐步增大采样率，直到宽或高不再超过限制
			while (outWidth > WIDTH && outHeight > HIGHT) {
				scale++;
				outWidth = o.outWidth / scale;
				outHeight = o.outHeight / scale;
			}
			// 设置选项 以控制大小
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream fis2 = new FileInputStream(f);
			Bitmap bm = BitmapFactory.decodeStream(fis2, null, o2);

			fis2.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
