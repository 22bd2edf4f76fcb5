package com.zalrovex.CS.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hlge.lib.nav.FormManager;
import com.vendor.sdk.GameHooks;
import com.zalrovex.CS.GameConfig;
import com.zalrovex.CS.GameTest;
import com.zalrovex.CS.logic.GameManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FormsTest extends GameTest {
   private MainFormHandler freshMain() {
      MainFormHandler handler = new MainFormHandler();
      // FormManager.openForm calls handler.initForm on each new form, and each tapped widget's
      // message is dispatched to this same handler, so it has to be installed before the form
      // opens.
      FormManager.handler = handler;
      open(null, "main");
      return handler;
   }

   @Test
   public void introPlaysEachStepToTheStartButton() throws Exception {
      MainFormHandler handler = freshMain();
      waitFor(() -> find("main_start").visible);
      // Played through on its own, the intro leaves introAction at 19.
      assertEquals(19, handler.introAction);
      assertEquals(1F, find("main_animation").alpha, 0F);
   }

   @Test
   public void message49SkipsTheIntro() throws Exception {
      MainFormHandler handler = freshMain();
      // A tap on the animation cuts the intro short, and it then stops at action 15.
      tap("main_animation");
      waitFor(() -> find("main_start").visible);
      assertEquals(15, handler.introAction);
   }

   @Test
   public void threeStarsPayTheirRewardsBeforeTheButtonsShow() throws Exception {
      open("GameView", "gameform");
      MainFormHandler.gameView.won = true;
      MainFormHandler.gameView.starCount = 3;
      int money = GameManager.data.getMoney();
      // The judge form opens over the game form with a won, three-star result already set on the
      // game view.
      FormManager.openForm(null, "judge");
      // The buttons start hidden and appear only once the reward is paid; three stars add 350
      // coins to the balance held before, and the judge shows the new sum.
      assertFalse(find("judge_restart").visible);
      waitFor(() -> find("judge_restart").visible);
      assertEquals(money + 350, GameManager.data.getMoney());
      assertEquals("" + (money + 350), text("judge_money"));
      assertTrue(find("judge_carview").visible && find("judge_nextstage").visible);
      assertEquals(3, GameManager.data.stars[0]);
   }

   @Test
   public void noStarsShowTheButtonsAtOnce() {
      open("GameView", "gameform");
      int money = GameManager.data.getMoney();
      FormManager.openForm(null, "judge");
      assertTrue(find("judge_restart").visible && find("judge_carview").visible);
      assertFalse(find("judge_nextstage").enabled);
      // Three seconds of engine time show that no delayed reward arrives when there are no stars.
      idle(3000);
      assertEquals(money, GameManager.data.getMoney());
   }

   @Test
   public void dailyRewardClaimedThenTheDialogShowsTheTitle() throws Exception {
      waitFor(() -> find("main_start").visible);
      tap("main_start");
      assertEquals("dailyreward", form());
      // Opening the reward form clears the pending reward; claiming it opens a dialog, and
      // dismissing that dialog returns to main with the title showing and one login day counted.
      assertFalse(GameManager.hasDailyReward());
      tap("getitem1");
      assertEquals("dialog", form());
      assertEquals(2100, GameManager.data.getMoney());
      tap("dialog_ok");
      assertEquals("main", form());
      assertTrue(find("main_title").visible);
      assertEquals(1, GameManager.data.getLoginDays());
   }

   @Test
   public void titleMenuMutesAndExitsThroughTheExitForm() {
      open(null, "main");
      tap("main_music");
      assertEquals(8, action("main_music"));
      tap("main_exit");
      assertEquals("exit", form());
      tap("exit_yes");
      assertTrue(activity.isFinishing());
   }

   @Test
   public void mobileBaseStartsMutedWithItsSoundOff() {
      GameConfig.channel = "mobileBase";
      try {
         // Clearing the shadow log keeps only this run's lines. The stub SoundManager logs "sound
         // NAME" only for a one-shot sound while sound is enabled, so a missing siren line means
         // sound was off.
         ShadowLog.clear();
         freshMain();
         assertEquals(8, action("main_music"));
         assertFalse(ShadowLog.getLogsForTag("SoundManager").stream().anyMatch(log -> log.msg.equals("sound main_siren.ogg")));
      } finally {
         // The channel is static, so it is put back even when an assertion fails; otherwise later
         // tests would start under this channel.
         GameConfig.channel = "official";
      }
   }

   @Test
   public void shopBuysOnlyWhenPaidAndShowsTheSecondPack() {
      MainFormHandler.inStageShop = true;
      FormManager.openForm(null, "shop");
      tap("shop_item3");
      assertEquals(find("shop_item3").x, find("shop_itemselect").x, 0F);
      // GameHooks.pay returns the static paid flag, so this buy is refused, and the next one goes
      // through once paid is set.
      tap("shop_buy2");
      assertFalse(GameManager.data.isSecondPackBought());
      GameHooks.paid = true;
      tap("shop_buy2");
      assertEquals(42, action("shop_buy2"));
      tap("shop_back");
      assertEquals("main", form());
   }

   @Test
   public void vipOfferClosesUnpaid() {
      open(null, "main");
      tap("main_vip");
      assertEquals("vip", form());
      // With the billing answering unpaid, the vip form closes back to main and VIP stays off.
      tap("vip_pay");
      assertEquals("main", form());
      assertFalse(GameManager.data.isVip());
   }
}
