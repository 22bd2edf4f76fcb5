package com.zalrovex.CS.model;

import java.io.Serializable;

/** The player's car and its weapons 1..8, each array indexed by weapon id; 8 is the grenade. */
public class Car implements Serializable {
   public static final int RPG = 7;
   public static int[] maxLife = {100, 150, 200, 260, 330};
   public static int[] price = {0, 500, 1200, 2000, 3000, 4500, 6000, 8000, 1500};
   public static int[] damage = {0, 1, 1, 2, 2, 3, 3, 6, 4};
   public static int[] ammoPrice = {0, 100, 120, 150, 180, 220, 260, 400, 300};
   public static int[] ammoPack = {0, 60, 60, 50, 50, 40, 40, 5, 5};
   public int life = maxLife[0];
   /** Index 0 is the car's own level. */
   public final int[] levels = new int[9];
   public final int[] ammo = new int[9];
   public final boolean[] owned = new boolean[9];
   public final boolean[] equipped = new boolean[9];
   public final boolean[][] parts = new boolean[9][3];

   public int getLife() {
      return life;
   }

   public int[] getLevels() {
      return levels;
   }

   /** A shot's damage: the weapon's own, one more a level and a part. */
   public int damage(int weapon) {
      int damage = Car.damage[weapon] + levels[weapon];
      for(boolean part : parts[weapon]) {
         damage += part ? 1 : 0;
      }
      return damage;
   }
}
