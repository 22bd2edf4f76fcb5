/*
 * Robolectric tests of the launcher and form flow, built on GameTest's started game: the order of
 * the first forms, tapping between forms, payment granting only when the billing hook answers
 * paid, and the activation form.
 */
package com.zalrovex.CS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vendor.sdk.GameHooks;
import com.zalrovex.CS.logic.GameManager;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CSActivityTest extends GameTest {
   @Test
   public void startShowsLogoThenMain() {
      // GameTest's setup already idled past the 4-second delay, so both switches are logged.
      assertEquals(Arrays.asList("open logo", "open main"),
            ShadowLog.getLogsForTag("FormManager").stream().map(log -> log.msg).collect(Collectors.toList()));
   }

   @Test
   public void tapSendsItsMessageWithItsForm() {
      open(null, "main");
      tap("main_about");
      assertEquals("about", form());
      tap("about_close");
      assertEquals("main", form());
   }

   @Test
   public void payGrantsTheProductOnlyWhenPaid() {
      // Setup leaves GameHooks.paid false, so this first call grants nothing.
      CSActivity.pay(0);
      assertFalse(GameManager.data.isVip());
      GameHooks.paid = true;
      CSActivity.pay(0);
      assertTrue(GameManager.data.isVip());
   }

   @Test
   public void activationFormPaysAndClosesWhileTheCheckStays() {
      GameManager.data.stage = GameManager.FREE_STAGES;
      open("StageShopView", "stageshop");
      tap("shop_start");
      assertEquals("active", form());
      tap("active_pay");
      assertEquals("stageshop", form());
      // With paid still false, the form closes while needsActivation still holds.
      assertTrue(GameManager.needsActivation());
   }
}
