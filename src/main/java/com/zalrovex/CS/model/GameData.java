package com.zalrovex.CS.model;

import java.io.Serializable;

/** All that the game saves. Days are calendar days since the epoch. */
public class GameData implements Serializable {
   public static final int STAGES = 12;
   public int money = 2000;
   public int loginDays;
   public long lastLoginDay = -1;
   public long rewardShownDay = -1;
   public short guideStep;
   public int stage;
   public int unlocked;
   public final int[] stars = new int[STAGES];
   public boolean vip, secondPack, activated, ammoBonusUsed;
   private final Car car = new Car();

   public int getMoney() {
      return money;
   }

   public int getLoginDays() {
      return loginDays;
   }

   public Car getCar() {
      return car;
   }

   public boolean isVip() {
      return vip;
   }

   public boolean isSecondPackBought() {
      return secondPack;
   }

   /** A stage is played again only with a car that still runs. */
   public boolean canRestart() {
      return car.life > 0;
   }

   public short getGuideStep() {
      return guideStep;
   }

   public boolean isAmmoBonusUsed() {
      return ammoBonusUsed;
   }

   /** The bonus is a free pack of ammo for every weapon owned. */
   public void useAmmoBonus() {
      ammoBonusUsed = true;
      for(int weapon = 1; weapon < 9; weapon++) {
         if(car.owned[weapon]) {
            car.ammo[weapon] += Car.ammoPack[weapon];
         }
      }
   }
}
