/*
 * Checks GameManager's rules on the shared GameData: buying, equipping, upgrading and repairing
 * against the balance, the weekly daily reward, activation past the free stages, and a save/load
 * round trip. The expected balances assume each test starts with 2000 coins.
 */
package com.zalrovex.CS.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovex.CS.CSActivity;
import com.zalrovex.CS.GameTest;
import com.zalrovex.CS.model.Car;
import com.zalrovex.CS.model.GameData;

import org.junit.Test;

public class GameManagerTest extends GameTest {
   @Test
   public void buyBeyondTheMoneyChangesNothingAndSaysSo() {
      GameManager.data.money = 100;
      // At 100 coins both purchases fail, the balance is unchanged and a dialog reports the
      // shortage.
      assertFalse(GameManager.buyWeapon(1));
      assertFalse(GameManager.buyAmmo(1));
      assertEquals(100, GameManager.data.getMoney());
      assertFalse(GameManager.isWeaponOwned(1));
      assertEquals("dialog", form());
      assertEquals("\u91d1\u5e01\u4e0d\u8db3", text("dialog_text"));
   }

   @Test
   public void weaponIsBoughtOnceThenEquippedOrNot() {
      assertTrue(GameManager.buyWeapon(1));
      assertFalse(GameManager.buyWeapon(1));
      // Only the first purchase charges, so the balance is 2000 minus one price.
      assertEquals(2000 - Car.price[1], GameManager.data.getMoney());
      assertTrue(GameManager.isEquipped(1));
      GameManager.unequip(1);
      assertFalse(GameManager.isEquipped(1));
      // Weapon 2 was never bought here, so equipping it leaves it off while weapon 1 stays
      // equipped.
      GameManager.equip(1);
      GameManager.equip(2);
      assertTrue(GameManager.isEquipped(1));
      assertFalse(GameManager.isEquipped(2));
   }

   @Test
   public void upgradesAndPartsNeedTheWeaponAndAreNotRepeated() {
      assertFalse(GameManager.upgradeWeapon(1, 1, 10));
      GameManager.buyWeapon(1);
      assertTrue(GameManager.upgradeWeapon(1, 1, 10));
      // Levels above MAX_LEVEL are refused, and a part can be bought only once; it puts weapon 1's
      // damage 2 above its table value.
      assertFalse(GameManager.upgradeWeapon(1, GameManager.MAX_LEVEL + 1, 10));
      assertTrue(GameManager.buyPart(1, 2, 10));
      assertFalse(GameManager.buyPart(1, 2, 10));
      assertEquals(Car.damage[1] + 2, GameManager.data.getCar().damage(1));
      GameManager.buyWeapon(8);
      assertFalse(GameManager.upgradeWeapon(8, 1, 10));
   }

   @Test
   public void dailyRewardCountsADayAtATimeAndWrapsAfterAWeek() {
      GameData data = GameManager.data;
      for(int day = 0; day < 8; day++) {
         assertTrue(GameManager.hasDailyReward());
         GameManager.markDailyRewardShown();
         assertFalse(GameManager.hasDailyReward());
         int money = data.money;
         GameManager.claimDailyReward();
         // Repeated updates after a claim must still count the day only once.
         GameManager.updateDailyReward();
         GameManager.updateDailyReward();
         // day % 7 wraps the eighth claim: at day 7 the index is 0, so dailyReward[0] is paid
         // again.
         assertEquals(money + GameManager.dailyReward[day % 7], data.money);
         assertEquals(day + 1, data.getLoginDays());
         // Moving both stored days back by one makes the next pass look like a new day.
         data.lastLoginDay--;
         data.rewardShownDay--;
      }
   }

   @Test
   public void repairNeedsDamageAndMoney() {
      Car car = GameManager.data.getCar();
      assertFalse(GameManager.tryRepairCar());
      car.life = -10;
      GameManager.data.money = 50;
      assertFalse(GameManager.tryRepairCar());
      GameManager.data.money = 500;
      // With 500 coins the repair refills life to maxLife[0] and leaves 400, so it cost 100 here.
      assertTrue(GameManager.tryRepairCar());
      assertEquals(Car.maxLife[0], car.getLife());
      assertEquals(400, GameManager.data.getMoney());
   }

   @Test
   public void activationStaysRequiredBeyondTheFreeStagesWhileUnpaid() {
      assertFalse(GameManager.needsActivation());
      GameManager.data.stage = GameManager.FREE_STAGES;
      // The stub billing answers unpaid, so at FREE_STAGES activation is still required.
      CSActivity.pay(6);
      assertTrue(GameManager.needsActivation());
   }

   @Test
   public void savedGameLoadsBack() {
      GameManager.buyWeapon(2);
      GameManager.advanceStage();
      GameManager.data.vip = true;
      GameManager.saveData();
      // A fresh GameData shows that the values below come back from the save and not from memory.
      GameManager.data = new GameData();
      GameManager.loadData();
      assertTrue(GameManager.isEquipped(2));
      assertEquals(1, GameManager.data.unlocked);
      assertTrue(GameManager.data.isVip());
      assertEquals(2000 - Car.price[2], GameManager.data.getMoney());
   }
}
