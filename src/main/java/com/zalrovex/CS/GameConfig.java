package com.zalrovex.CS;

/** The settings of this build. */
public class GameConfig {
   /** "google" and "mobileBase" have their own branches; this build's channel takes the others. */
   public static String channel = "official";
   public static boolean coinPayEnabled = true;
   public static boolean confirmQuit = true;
   public static boolean ammoBonusEnabled = true;
}
