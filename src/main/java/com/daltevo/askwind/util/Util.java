/*
 * Static helpers for month lengths, duration and timeline text (with Chinese unit labels), bitmap
 * decoding and PNG encoding, a network check, content-URI path lookup, file MD5 hashing and file
 * extensions. The methods are independent of one another, except that getFormatTime pads through
 * the private NumFormat and getPathByUri hands content URIs to queryData. Methods that read string
 * resources or system services go through MyAppliation.getApplication(), so the application object
 * must exist before they are called. decodeFile and fileMD5 catch exceptions, print the stack
 * trace and return null.
 */
package com.daltevo.askwind.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    /**
     * Returns the day count for a 1-based month: 31 for the long months, 29 or 28 for February by
     * the Gregorian leap rule, and 30 for any other value, including out-of-range months such as 0
     * or 13. Example: year 100 is divisible by 100 but not by 400, so February gives 28, while
     * year 400 gives 29.
     */
    public static int dayNumOfMonth(int year, int month) {
        int dayNum = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayNum = 31;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    dayNum = 29;
                } else {
                    dayNum = 28;
                }
                break;
            default:
                break;
        }
        return dayNum;
    }

    /**
     * Both timeline formats use the same year/month/day pattern, so a same-day time older than a
     * minute prints exactly like a time on an earlier day.
     */
    private static final DateFormat TIMELINE_FORMAT_TODAY = new SimpleDateFormat("yyyy/MM/dd");

    private static final DateFormat TIMELINE_FORMAT_NOT_TODAY = new SimpleDateFormat("yyyy/MM/dd");
    private static final String TYPE_JPEG = "jpeg";
    private static final String TYPE_JPG = "jpg";
    private static final String TYPE_MP3 = "mp3";

    private static final String TYPE_PNG = "png";

    private static final String TYPE_BMP = "bmp";
    /**
     * Compares an epoch-millisecond time with the current moment by local year, month and day. A
     * different calendar day yields the formatted date. On the same day, the result is the "just"
     * string resource when the time is under one minute old, and the formatted date otherwise.
     */
    public static final String getTimeLineStr(long time) {

        // One Calendar is reused, so today's fields must be read before setTimeInMillis overwrites
        // it with the target time.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String timeStr = "";
        if (currentYear != year || currentMonth != month || currentDay != day) {
            // 时间不是同一天,返回日期字符串
            timeStr += TIMELINE_FORMAT_NOT_TODAY.format(calendar.getTime());
        } else {
            // 时间是同一天,继续判断时间差
            long dt = now - time;
            // A future time on the same day gives a negative difference, so it also takes this
            // branch.
            if (dt < DateUtils.MINUTE_IN_MILLIS) {
                // 小于1分钟,返回 刚刚
                timeStr += MyAppliation.getApplication().getString(R.string.timeline_just);
            } else {
                // 返回日期字符串
                timeStr += TIMELINE_FORMAT_TODAY.format(calendar.getTime());
            }
        }
        return timeStr;
    }
    /**
     * Parses a whole-second count with Integer.valueOf, which throws NumberFormatException for
     * non-numeric text, and spells it out with hour, minute and second units, leaving out a
     * trailing zero part. Zero or a negative count gives the fixed no-data text. Example: "3725"
     * is 1 hour plus 125 leftover seconds, which split into 2 minutes 5 seconds, giving 1小时2分5秒.
     */
    public static final String changeTimeFormat(String str) {
        Integer num = Integer.valueOf(str);
        String temp = "";
        if (num > 0 && num < 60) {
            temp = num + "秒";
        } else if (num >= 60 && num < (60 * 60)) {

            int minute = (int) Math.floor(num / 60);
            int second = (int) Math.floor(num % 60);
            if (second > 0) {
                temp = minute + "分" + second + "秒";
            } else {
                temp = minute + "分";
            }
        } else if (num >= (60 * 60)) {

            int hour = (int) Math.floor(num / (60 * 60));
            int secondsInHour = (int) Math.floor(num % (60 * 60));
            if (secondsInHour >= 60) {

                int minute = (int) Math.floor(secondsInHour / 60);
                int second = (int) Math.floor(secondsInHour % 60);
                if (second > 0) {
                    temp = hour + "小时" + minute + "分" + second + "秒";
                } else {
                    temp = hour + "小时" + minute + "分";
                }
            } else {
                // Here the leftover is 1 to 59 seconds, which the modulo leaves unchanged; for
                // example 3605 gives 1小时5秒.
                if (secondsInHour < 60 && secondsInHour > 0) {
                    int secound = (int) Math.floor(secondsInHour % 1024);

                    temp = hour + "小时" + secound + "秒";
                } else {

                    temp = hour + "小时";
                }
            }

        } else {
            temp = "暂无数据";
        }

        return temp;
    }

    /**
     * Turns a whole-second count into zero-padded clock text: under a minute gives 00:ss, under an
     * hour mm:ss, under a day hh:mm:ss, and a day or more gives a day count, then 天, then
     * hh:mm:ss. Example: "90061" is 1501 minutes and 25 hours, so it becomes 01天01:01:01.
     */
    public static String getFormatTime(String str) {
        Integer num = Integer.valueOf(str);
        String temp = "--";
        if (num != null) {
            String hour = NumFormat(0);
            if (num < 60) {
                temp = hour + ":" + NumFormat(num);
            } else if (num < 60 * 60) {
                temp = NumFormat(num / 60) + ":" + NumFormat(num % 60);
            } else if (num < 60 * 60 * 24) {
                temp = NumFormat((num / 60) / 60) + ":"
                        + NumFormat((num / 60) % 60) + ":"
                        + NumFormat(num % 60);
            } else if (num >= 60 * 60 * 24) {
                temp = NumFormat(((num / 60) / 60) / 24) + "天"
                        + NumFormat(((num / 60) / 60) % 24) + ":"
                        + NumFormat((num / 60) % 60) + ":"
                        + NumFormat(num % 60);
            }
        }
        return temp;
    }

    // 数字比如1时输出01,比如11输出11
    private static String NumFormat(int num) {
        String formatStr = "";
        int len = String.valueOf(num).length();
        if (len < 2) {
            formatStr = "0" + num;
        } else {
            formatStr = String.valueOf(num);
        }
        return formatStr;
    }


    /**
     * Formats seconds as mm:ss and switches to hh:mm:ss once the value reaches an hour. Example:
     * 3725 is 62 minutes and 5 seconds, and the 62 minutes split into 1 hour 2 minutes, giving
     * 01:02:05.
     */
    public static String getVideoLength(int duration) {

        if (duration >= 60) {

            int m = duration / 60;
            int s = duration % 60;

            if (m >= 60) {

                int h = m / 60;
                m = m % 60;

                return String.format("%02d:%02d:%02d", h, m, s);
            } else {

                return String.format("%02d:%02d", m, s);
            }

        } else {

            return String.format("%02d:%02d", 0, duration);
        }
    }

    /**
     * Encodes the bitmap as lossless PNG, where the quality argument has no effect, and returns
     * the bytes; bm must be non-null.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();  
    }  


    /**
     * Decodes the image in two passes over the file: the first reads only the dimensions, the
     * second decodes with the chosen sample size. Returns null when the file is missing or any
     * step throws.
     */
    public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {

        try {

            if (!f.exists()) {
              return null;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(f);
            BitmapFactory.decodeStream(stream1, null, o);
            stream1.close();


            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // 逐步增大采样率,每次用新的采样率缩小尺寸
            while (true) {
                // The loop stops as soon as either side is within its bound, so only one side has
                // to fit. Example: a 4000x3000 image with bounds 800x600 goes through 1000x750 at
                // scale 4 and stops at scale 5, because 800 is not above 800. BitmapFactory may
                // round inSampleSize down to a power of two, so the decoded bitmap can come out
                // larger.
                if (width_tmp > WIDTH && height_tmp > HIGHT) {
                    scale++;
                    width_tmp = o.outWidth / scale;
                    height_tmp = o.outHeight / scale;
                } else {
                    break;
                }
            }


            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns true only when an active network exists and reports itself available. This is an
     * instance method, so it needs a Util object to call it.
     */
    public boolean hasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager)MyAppliation.getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            return true;
        }
        return false;
    }
    /**
     * Treats the argument as milliseconds and keeps only minutes and seconds within the hour,
     * because the modulo drops whole hours. Example: 3,725,000 ms gives 2 分 5 秒 followed by a
     * trailing space, which the zero case lacks.
     */
    public static String formatDuring(long mss) {
        if(mss==0){
            return "0 分 0 秒";
        }
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return minutes + " 分 " + seconds + " 秒 ";
    }
    /**
     * This overload treats its argument as seconds, not milliseconds, so the same number prints
     * differently as an int than as a long. Example: int 125 gives 2 分 5 秒. Whole hours are
     * dropped here too.
     */
    public static String formatDuring(int mss) {
        if(mss==0){
            return "0 分 0 秒";
        }
        int minutes = mss % 3600 / 60;
        int seconds = mss % 60;

        return minutes + " 分 " + seconds + " 秒 ";
    }
    /**
     * Formats seconds as mm:ss within the hour, dropping whole hours; for example 3725 gives
     * 02:05.
     */
    public static String formatTime(int mss) {
        if(mss==0){
            return "00:00";
        }
        long minutes =mss % 3600 / 60;
        long seconds = mss % 60;

        return (minutes<=9?"0"+minutes:minutes) + ":" + (seconds<=9?"0"+seconds:seconds) ;
    }
    /**
     * Content URIs go through queryData, which returns null when no row matches. File URIs use
     * their path. A null URI or any other scheme gives an empty string.
     */
    public static String getPathByUri(Context context,Uri uri){
        String uriStr = "";
        if(uri == null)
            return uriStr;
        String schemeStr = uri.getScheme();
        if(ContentResolver.SCHEME_CONTENT.equals(schemeStr)){
            uriStr = queryData(context,uri);
        }else if(ContentResolver.SCHEME_FILE.equals(schemeStr)){
            uriStr = uri.getPath();
        }else{
            uriStr = "";
        }
        return uriStr;
    }
    /**
     * Reads the first row of the MediaStore data column for the URI. The finally block closes the
     * cursor even when getColumnIndexOrThrow throws because the provider lacks that column.
     */
    private static String queryData(Context context,Uri uri){

        String data = null;
        String dataProjection[] = {MediaStore.Images.Media.DATA};
        Cursor dataCursor = null;
        try {
            dataCursor = context.getContentResolver().query(uri , dataProjection
                    , null, null, null);
            if(dataCursor != null && dataCursor.moveToFirst()){
                int columnIndex = dataCursor.getColumnIndexOrThrow(dataProjection[0]);
                data = dataCursor.getString(columnIndex);
            }
        } finally {
            if(dataCursor != null)
                dataCursor.close();
        }
        return data;
    }

    /**
     * Memory-maps the whole file read-only, feeds the mapping to MD5 and prints the digest as 32
     * lowercase hex digits. The %032x format on a positive BigInteger keeps leading zeros. Returns
     * an empty string for a blank path or a missing file, and null on any failure.
     */
    public static String fileMD5(String filePath) {
        if(TextUtils.isEmpty(filePath))return "";
        File file = new File(filePath);
        if (!file.exists())
            return "";

        FileInputStream in = null;
        MappedByteBuffer buffer = null;
        String value = null;

        try {
            in = new FileInputStream(file);
            buffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
    /**
     * Returns the text after the last dot, keeping its case, so photo.JPG gives JPG. With no dot,
     * lastIndexOf returns -1 and the whole path comes back.
     */
    public static String getExtensionByPath(String srcFilePath) {

        String suffix = srcFilePath.substring(srcFilePath.lastIndexOf(".") + 1,
                srcFilePath.length());
        Log.d("FileSubffix", "subffix === " + suffix);
        return suffix;
    }
}
