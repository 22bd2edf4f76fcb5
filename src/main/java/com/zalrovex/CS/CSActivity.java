package com.zalrovex.CS;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.hlge.lib.HlgeActivity;
import com.hlge.lib.nav.FormManager;
import com.vendor.sdk.GameHooks;
import com.zalrovex.CS.forms.MainFormHandler;
import com.zalrovex.CS.logic.GameManager;
import com.zalrovex.CS.model.Car;
import com.zalrovex.CS.model.GameData;

/** The launcher: starts the engine, loads the saved game, shows the logo and then the main menu. */
public class CSActivity extends HlgeActivity {
   /** The reward ad's placement. */
   public static String rewardAd = "freecoin";

   @Override
   protected void onCreate(Bundle state) {
      super.onCreate(state);
      FormManager.handler = new MainFormHandler();
      GameManager.loadData();
      FormManager.switchForm(null, "logo", false, new Object[0]);
      // main follows the logo whether or not its sprite has a second action
      new Handler(Looper.getMainLooper()).postDelayed(() -> FormManager.switchForm(null, "main", false, new Object[0]), 4000L);
   }

   /** Asks billing for a product and grants it only on a paid answer. */
   public static void pay(int product) {
      if(!GameHooks.pay(product)) {
         return;
      }
      GameData data = GameManager.data;
      Car car = data.getCar();
      switch(product) {
      case 0:
         data.vip = true;
         break;
      case 1:
         // the second pack is ammo for every weapon but the grenades
         data.secondPack = true;
         for(int weapon = 1; weapon < 8; weapon++) {
            car.ammo[weapon] += Car.ammoPack[weapon];
         }
         MainFormHandler.onSecondPackBought();
         break;
      case 2:
         car.ammo[8] += 2 * Car.ammoPack[8];
         MainFormHandler.refreshSpecialWeapon();
         break;
      case 3:
         car.ammo[Car.RPG] += 2 * Car.ammoPack[Car.RPG];
         MainFormHandler.refreshNormalWeapon();
         break;
      case 4:
         data.money += 5000;
         MainFormHandler.refreshGameView();
         break;
      case 5:
         data.money += 20000;
         break;
      case 6:
         data.activated = true;
         break;
      default:
         break;
      }
      GameManager.saveData();
   }
}
