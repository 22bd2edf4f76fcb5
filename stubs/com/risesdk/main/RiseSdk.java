// Stand-in for the RiseSdk ad service (not rebuilt): shows no ad and gives no reward; logs the placement.
package com.risesdk.main;

import android.util.Log;

public class RiseSdk {
   private static final RiseSdk INSTANCE = new RiseSdk();

   public static RiseSdk Instance() {
      return INSTANCE;
   }

   public void showAd(String placement) {
      Log.i("RiseSdk", "no ad: " + placement);
   }

   public void showRewardAd(String placement) {
      Log.i("RiseSdk", "no reward ad: " + placement);
   }
}
