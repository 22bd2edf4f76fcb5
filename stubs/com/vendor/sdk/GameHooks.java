// Stand-in for the vendor SDK (not rebuilt): logs its hooks; its billing answers every payment unpaid.
package com.vendor.sdk;

import android.util.Log;

public class GameHooks {
   /** The billing's answer; nothing but tests sets it. */
   public static boolean paid;

   public static void onGameStart() {
      Log.i("GameHooks", "game start");
   }

   public static boolean pay(int product) {
      Log.i("GameHooks", "pay " + product + (paid ? ": paid" : ": unpaid"));
      return paid;
   }
}
