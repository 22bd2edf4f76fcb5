package com.zalrovex.CS.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hlge.lib.nav.FormManager;
import com.hlge.lib.ui.AnimationComponent;
import com.zalrovex.CS.GameTest;
import com.zalrovex.CS.forms.MainFormHandler;
import com.zalrovex.CS.logic.GameManager;
import com.zalrovex.CS.model.Car;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ViewsTest extends GameTest {
   private GameView play() {
      GameManager.buyWeapon(1);
      open("GameView", "gameform");
      // Idle time lets the engine's frame tick run; the first frame fires each new form's type 4
      // listener.
      idle(100);
      return MainFormHandler.gameView;
   }

   private void shoot(int[] enemy) {
      // An enemy holds its x and y at indices 0 and 1, and the tap lands 10 pixels inside that
      // corner.
      tap(enemy[0] + 10, enemy[1] + 10);
   }

   @Test
   public void stagePagesStopAtBothEndsAndAnOpenLevelLeadsToItsShop() {
      open(null, "main");
      tap("main_startgame");
      assertEquals("stageselect", form());
      StageView stages = (StageView)FormManager.currentForm().children.get(0);
      // Paging stops at 0 going back and at 2 after three taps forward.
      tap("stage_prev");
      assertEquals(0, stages.page);
      for(int i = 0; i < 3; i++) {
         tap("stage_next");
      }
      assertEquals(2, stages.page);
      // On page 2 the first level is still locked. After 8 stages are unlocked, the first level on
      // page 1 is stage 4 and opens its shop.
      tap("level1");
      assertEquals("stageselect", form());
      GameManager.data.unlocked = 8;
      tap("stage_prev");
      tap("level1");
      assertEquals("stageshop", form());
      assertEquals(4, GameManager.data.stage);
      assertTrue(MainFormHandler.inStageShop);
   }

   @Test
   public void stageShopBuysEquipsAndFillsTheSelectedWeapon() {
      open("StageShopView", "stageshop");
      tap("weapon2");
      tap("shop_buy");
      assertTrue(GameManager.isWeaponOwned(2));
      assertFalse(find("shop_buy").visible);
      // The purchase equipped the weapon, so the first equip tap takes it off and shows frame 0,
      // and the second tap puts it back.
      tap("shop_equip");
      assertFalse(GameManager.isEquipped(2));
      assertEquals(0, ((AnimationComponent)find("shop_equip").component).frames[0]);
      tap("shop_equip");
      assertTrue(GameManager.isEquipped(2));
      tap("shop_ammo");
      // the ammo bonus of the first purchase fills it once more
      assertEquals(3 * Car.ammoPack[2], GameManager.data.getCar().ammo[2]);
      assertEquals("#2 Lv0 x" + 3 * Car.ammoPack[2], text("weapon_info"));
   }

   @Test
   public void upgradePanelRefusesGrenadesAndUnownedWeapons() {
      GameManager.buyWeapon(8);
      open("StageShopView", "stageshop");
      // With no owned weapon selected, upgrade gives one toast; the owned weapon 8 gives another,
      // and the panel stays hidden.
      tap("shop_upgrade");
      assertEquals("\u5c1a\u672a\u8d2d\u4e70\u6539\u6b66\u5668", ShadowToast.getTextOfLatestToast());
      tap("weapon8");
      tap("shop_upgrade");
      assertEquals("\u8be5\u6b66\u5668\u4e0d\u53ef\u5347\u7ea7", ShadowToast.getTextOfLatestToast());
      assertFalse(find("upgrade").visible);
   }

   @Test
   public void storyStartsTheGuidedGame() {
      open("StoryView", "story");
      tap("story_go");
      assertEquals("gameform", form());
      idle(100);
      // The guide's fourth step holds play until it is tapped, and the guide step is then stored
      // as 4.
      assertTrue(MainFormHandler.gameView.guideStep4.visible);
      assertFalse(MainFormHandler.gameView.playing);
      tap("guide4");
      assertFalse(MainFormHandler.gameView.guideStep4.visible);
      assertTrue(MainFormHandler.gameView.playing);
      assertEquals(4, GameManager.data.getGuideStep());
   }

   @Test
   public void everyEnemyHitWinsTheStage() {
      GameView game = play();
      // The enemies are copied first because a hit can change the list being looped over.
      for(int[] enemy : game.enemies.toArray(new int[0][])) {
         shoot(enemy);
      }
      idle(100);
      // Hitting every enemy with no miss gives 100 percent and three stars.
      assertEquals("judge", form());
      assertTrue(game.won);
      assertEquals(3, game.starCount);
      assertEquals(100, GameView.getHitPercent());
   }

   @Test
   public void carWornDownLosesTheStage() {
      GameView game = play();
      idle(40000);
      assertEquals("judge", form());
      assertFalse(game.won);
      assertEquals(0, game.starCount);
   }

   @Test
   public void tapBesideTheEnemiesIsAMiss() {
      GameView game = play();
      tap(20, 440);
      shoot(game.enemies.get(0));
      // One miss and one hit make 50 percent, with one kill.
      assertEquals(50, GameView.getHitPercent());
      assertEquals(1, GameView.getKillCount());
   }

   @Test
   public void emptyWeaponOpensTheDialogWithItsText() {
      GameView game = play();
      GameManager.data.getCar().ammo[1] = 0;
      shoot(game.enemies.get(0));
      assertEquals("dialog", form());
      assertEquals("\u5f39\u836f\u4e0d\u8db3", text("dialog_text"));
   }

   @Test
   public void pauseStopsPlayAndQuitAsksToConfirm() {
      GameView game = play();
      tap("game_pause");
      assertFalse(game.playing);
      tap("pause_resume");
      assertTrue(game.playing);
      tap("game_pause");
      // Quitting from pause asks for confirmation before returning to main.
      tap("pause_quit");
      assertEquals("confirm", form());
      tap("confirm_yes");
      assertEquals("main", form());
   }
}
