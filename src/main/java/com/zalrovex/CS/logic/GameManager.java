/*
 * Static rules over the one saved GameData: daily login rewards, stage progress and unlocking, the
 * shop's purchases and the car's repair, each going through spend so that a short purse opens a
 * dialog and changes nothing. The state is written to and read from shared preferences as a
 * serialized, Base64 object, so loadData must run before anything reads data.
 */
package com.zalrovex.CS.logic;

import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.hlge.lib.HlgeActivity;
import com.hlge.lib.nav.FormManager;
import com.zalrovex.CS.forms.MainFormHandler;
import com.zalrovex.CS.model.Car;
import com.zalrovex.CS.model.GameData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The game's rules over its saved state. */
public class GameManager {
   public static final int FREE_STAGES = 4;
   public static final int MAX_LEVEL = 5;
   public static int[] dailyReward = {100, 200, 300, 400, 500, 800, 1200};
   public static GameData data = new GameData();

   /**
    * Whole days since the epoch in UTC, by integer division; 1.5 days of milliseconds gives day 1.
    */
   static long today() {
      return System.currentTimeMillis() / 86400000L;
   }

   /** The main menu keeps what was played so far. */
   public static void onMainMenu() {
      saveData();
   }

   public static boolean hasDailyReward() {
      // The saved day starts at -1, so a new game has a reward to show until markDailyRewardShown
      // stores today.
      return data.rewardShownDay != today();
   }

   public static void markDailyRewardShown() {
      data.rewardShownDay = today();
   }

   public static void claimDailyReward() {
      // The table has seven entries and wraps by login count; with 8 login days the index is 1 and
      // the reward 200.
      int reward = dailyReward[data.loginDays % 7];
      data.money += reward;
      MainFormHandler.setDialogText("\u83b7\u5f97\u91d1\u5e01" + reward);
   }

   /** Counts today once as a login day. */
   public static void updateDailyReward() {
      if(data.lastLoginDay != today()) {
         data.lastLoginDay = today();
         data.loginDays++;
      }
   }

   public static void setGuideStep(short step) {
      data.guideStep = step;
   }

   /** The current stage stays; the next game view plays it again. */
   public static void restartStage() {
   }

   public static void advanceStage() {
      if(!isLastStage()) {
         data.stage++;
      }
      // Unlocked never moves back, and the stage stops at the last one, index 11.
      data.unlocked = Math.max(data.unlocked, data.stage);
   }

   public static boolean isLastStage() {
      return data.stage >= GameData.STAGES - 1;
   }

   public static boolean needsActivation() {
      // Stages 0 to 3 are free; from index 4 on, play needs the activated flag.
      return !data.activated && data.stage >= FREE_STAGES;
   }

   /** Takes the price, or opens the dialog that says the money is short. */
   static boolean spend(int price) {
      // On a short purse money is left untouched and false tells the caller nothing was bought.
      if(data.money < price) {
         MainFormHandler.setDialogText("\u91d1\u5e01\u4e0d\u8db3");
         FormManager.openForm(null, "dialog");
         return false;
      }
      data.money -= price;
      return true;
   }

   public static void repairCar() {
      tryRepairCar();
   }

   /** A point of life costs a coin; false when the car is whole or the money is short. */
   public static boolean tryRepairCar() {
      Car car = data.getCar();
      // Life below zero counts as zero; at car level 1 (max 150) with 90 life the repair costs 60
      // coins.
      int missing = Car.maxLife[car.levels[0]] - Math.max(car.life, 0);
      if(missing <= 0 || !spend(missing)) {
         return false;
      }
      car.life = Car.maxLife[car.levels[0]];
      return true;
   }

   /** A weapon bought goes into the car with a pack of ammo. */
   public static boolean buyWeapon(int weapon) {
      Car car = data.getCar();
      // An owned weapon returns false before spend, so no money is taken and no dialog opens.
      if(car.owned[weapon] || !spend(Car.price[weapon])) {
         return false;
      }
      car.owned[weapon] = true;
      car.equipped[weapon] = true;
      car.ammo[weapon] += Car.ammoPack[weapon];
      return true;
   }

   public static boolean isWeaponOwned(int weapon) {
      return data.getCar().owned[weapon];
   }

   public static void equip(int weapon) {
      // Equipping a weapon not owned sets it unequipped.
      data.getCar().equipped[weapon] = isWeaponOwned(weapon);
   }

   public static void unequip(int weapon) {
      data.getCar().equipped[weapon] = false;
   }

   public static boolean isEquipped(int weapon) {
      return isWeaponOwned(weapon) && data.getCar().equipped[weapon];
   }

   /** Grenades (8) and weapons past MAX_LEVEL are not upgraded. */
   public static boolean upgradeWeapon(int weapon, int level, int price) {
      // The level is stored as given, not added to the current one.
      if(weapon == 8 || !isWeaponOwned(weapon) || level > MAX_LEVEL || !spend(price)) {
         return false;
      }
      data.getCar().levels[weapon] = level;
      return true;
   }

   public static boolean buyPart(int weapon, int part, int price) {
      boolean[] parts = data.getCar().parts[weapon];
      if(!isWeaponOwned(weapon) || parts[part] || !spend(price)) {
         return false;
      }
      parts[part] = true;
      return true;
   }

   public static boolean buyAmmo(int weapon) {
      if(!isWeaponOwned(weapon) || !spend(Car.ammoPrice[weapon])) {
         return false;
      }
      data.getCar().ammo[weapon] += Car.ammoPack[weapon];
      return true;
   }

   /** Keeps the stage's best stars; a won stage opens the next. */
   public static void onStarsShown() {
      int stars = MainFormHandler.gameView.starCount;
      data.stars[data.stage] = Math.max(data.stars[data.stage], stars);
      if(stars > 0) {
         // A won stage unlocks the next, held at index 11.
         data.unlocked = Math.max(data.unlocked, Math.min(data.stage + 1, GameData.STAGES - 1));
      }
   }

   private static SharedPreferences preferences() {
      return HlgeActivity.instance.getSharedPreferences("save", 0);
   }

   public static void saveData() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try(ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeObject(data);
      } catch(IOException e) {
         // A write failure becomes an unchecked exception rather than a lost save.
         throw new IllegalStateException(e);
      }
      // apply writes the preferences in the background without waiting.
      preferences().edit().putString("data", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
   }

   /** Loads the saved game, or starts a new one. */
   public static void loadData() {
      String saved = preferences().getString("data", null);
      // A fresh GameData first, so with no save the defaults stand.
      data = new GameData();
      if(saved != null) {
         try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)))) {
            data = (GameData)in.readObject();
         } catch(IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
         }
      }
   }

   public static void showToast(String text) {
      Toast.makeText(HlgeActivity.instance, text, Toast.LENGTH_SHORT).show();
   }
}
