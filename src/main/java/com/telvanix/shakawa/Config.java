/*
 * Holds shared, mutable static settings for the app; endpoint URLs are built once at class load by
 * appending a path to ipAddress, so changing ipAddress later does not update them.
 */
package com.telvanix.shakawa;

public class Config
{
    public static String conNum;
    public static String conform;
    public static String getComplain;
    public static String getMinistry;
    public static String ipAddress = "https://complaints.example/MassageAndroid/";
    public static String smsGatewayKey;
    public static String phoneNumber = "";
    public static String smsGateway = "http://203.0.113.10/index.php";
    public static String script;

    public static String sendToUs = ipAddress + "add";
    public static String search;

    static {
        conform = ipAddress + "confirm";
        search = ipAddress + "search";
        Config.getMinistry = ipAddress + "getMinistry";
        Config.getComplain = ipAddress + "getComplain";
    }
}
