/*
 * Holds shared string keys: the flag values "1" and "0", the file provider authority, folder and
 * media types, feed type keys and the analytics event name.
 */
package com.daltevo.askwind.constants;

public class Constants {
    /**
     * 微信AppID
     */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String STR_TRUE = "1";
    public static final String STR_FALSE = "0";
    //FileProvider权限
    public static final String FILE_PROVIDER = "com.daltevo.askwind.fileprovider";

    /**
     * 文件夹Type: 图片
     */
    public final static String DIR_TYPE_IMG = "img";

    /**
     * 文件夹Type: 语音
     */
    public final static String DIR_TYPE_AUDIO = "audio";
    // 以下为语言媒体支持类型
    public final static String MEDIA_TYPE_AUDIO = ".mp3";

    //Feed类型
    public final static String TYPE_RHEUMATISM = "rheumatism";  //风湿频道
    /**
     * Has the same value as DIR_TYPE_AUDIO, so a plain string compare cannot tell the two apart.
     */
    public final static String TYPE_PHONETIC_SQUARE = "audio";  //语音广场
    public final static String TYPE_DOCTOR_CASES = "case";      //医生案例
    public final static String TYPE_ACADEMIC_NEWS = "feed"; //学术风向
    public final static String TYPE_KADA_COURSRS = "lecture";   //卡达课堂

    //友盟事件埋点
    public final static String YOUMENG_EVENT_ID = "H5页面访问";
}
