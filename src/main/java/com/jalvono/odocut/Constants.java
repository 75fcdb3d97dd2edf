/*
 * Holds app-wide constants: the built-in website list, HTML page templates, server addresses,
 * notification ids and channel, and numeric response and request codes. The values are read from
 * other classes. MainApplication uses WEBSITE_CONTENT as the website list when none has been
 * saved.
 */
package com.jalvono.odocut;

public class Constants {

    // 读取网站配置文件URL
    public static final String WEBSITE_CONFIG = "http://app-host.example/websites_cn.txt";
    /**
     * JSON with a version number and a website array. Each entry has name, url, icon, category and
     * enable, where enable is the string "true" or "false" rather than a JSON boolean.
     * MainApplication falls back to this text whenever no website config has been stored.
     */
    public static final String WEBSITE_CONTENT = "{\"version\":1,\"website\":[{\"name\":\"Bilibili\",\"url\":\"https://m.bilibili.com/\",\"icon\":\"bilibili.png\",\"category\":\"video\",\"enable\":\"true\"},{\"name\":\"YouTube\",\"url\":\"https://m.youtube.com/\",\"icon\":\"youtube.png\",\"category\":\"video\",\"enable\":\"true\"},{\"name\":\"爱奇艺\",\"url\":\"https://m.iqiyi.com/\",\"icon\":\"iqiyi.png\",\"category\":\"video\",\"enable\":\"false\"},{\"name\":\"优酷\",\"url\":\"https://m.youku.com/\",\"icon\":\"youku.png\",\"category\":\"video\",\"enable\":\"false\"},{\"name\":\"网易云音乐\",\"url\":\"https://music.163.com/\",\"icon\":\"netease.png\",\"category\":\"music\",\"enable\":\"true\"},{\"name\":\"酷我音乐\",\"url\":\"http://www.kuwo.cn/\",\"icon\":\"kuwo.png\",\"category\":\"music\",\"enable\":\"true\"},{\"name\":\"QQ音乐\",\"url\":\"https://y.qq.com/\",\"icon\":\"qqyingyue.png\",\"category\":\"music\",\"enable\":\"true\"}]}";
    /**
     * The page contains the literal markers [title] and [body] and loads its image from the app's
     * assets. The field is not final, so code can reassign it at run time.
     */
    public static String WEB_VIEW_LOAD_ERROR_PAGE = "<!DOCTYPE html><html><head>    <meta charset=\"UTF-8\">    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />    <title></title></head><body  bgcolor=\"#FAFAFA\"><center>    <img style=\"margin-top:40px\" height=\"188\" width=\"204\" src=\"file:///android_asset/browser/webview_load_error.png\"/>    <h1 id=\"h\" style=\"color:#333333;font-size:22px\">[title]</h1>    <h1 id=\"h1\" style=\"color:#6C7B8A;font-size:19px;margin-left:10px;margin-right:10px\">[body]</h1></center></body></html>";

    /**
     * The link runs callHelp(), which calls open("help") on a JavaScript object named helpDoc. The
     * link only works where the WebView exposes an object under that name.
     */
    public static String WEB_VIEW_SLOGAN_PAGE = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" /><script> function callHelp(){helpDoc.open(\"help\"); }  </script></head><body bgcolor=\"#FAFAFA\"><center><img style=\"margin-top:40px\" height=\"142\" width=\"127\" src=\"file:///android_asset/browser/webview_app.png\"/><h1 id=\"h\" style=\"color:#333333;font-size:22px\">[title]</h1><h1 id=\"h1\" style=\"color:#6C7B8A;font-size:19px\">[body]</h1><a href=\"javascript:callHelp()\" style=\"color:#22D59C;text-decoration:none;font-size:17px;\">[help]</a></center></body></html>";

    public static final String APP_HOST = "http://app-host.example/";

    /**
     * APP_HOST ends in "/", so these paths start without one. Both URLs are built once at class
     * initialisation and move with APP_HOST.
     */
    public static final String WEB_PRIVACY = APP_HOST + "license/privacy.html";
    public static final String WEB_TERMS = APP_HOST + "license/terms.html";

    /**
     * The three ids are distinct because posting a notification with an id already in use replaces
     * the one shown under that id.
     */
    public static final int NOTIFICATION_ID_TEST = 1;
    public static final int NOTIFICATION_ID_FOREGROUND = 2;
    public static final int NOTIFICATION_ID_NO_PERMISSION = 3;

    /**
     * Notification channel id for foreground service only
     */
    public static final String NOTIFICATION_CHANNEL_ID_FOREGROUND = "notification_channel_foreground";

    /**
     * 线路繁忙
     */
    public static final int RESPONSE_CODE_LACK_OF_TRAFFIC = 627;

    /**
     * Both codes are also exposed as flat constants below.
     */
    public static class Response {
        public static final int Unknown = -1;
        public static final int Ok = 0;
    }
    /**
     * Equal to Response.Ok, but written as a separate literal, so changing one does not change the
     * other.
     */
    public static final int RESPONSE_CODE_OK = 0;
    /**
     * Aliases Response.Unknown, so the two always stay -1 together.
     */
    public static final int RESPONSE_CODE_UNKNOWN = Response.Unknown;

    /**
     * Codes 0 to 3 are all distinct, so a result handler can tell the four requests apart.
     */
    public static class RequestCode {

        public static final int MANAGE_SUBSCRIPTION = 3;

        public static final int SCAN_QR_CODE = 0;

        public static final int LOCATION_SERVICE = 1;

        public static final int MIRROR_SCREEN = 2;
    }
}
