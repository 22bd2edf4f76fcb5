/*
 * A timer task that plays one star of the results form through MainFormHandler.playStar. The short
 * constructor fixes the second star at 100 coins with the handler's second reward widget;
 * ThirdStarTask reuses the long constructor with 200 and the third widget.
 */
package com.zalrovex.CS.forms;

import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.logic.GameManager;

import java.util.TimerTask;

/** Plays the results form's second star with its reward, three times as much for VIP. */
class SecondStarTask extends TimerTask {
   private final MainFormHandler handler;
   private final Widget star;
   private final Widget form;
   private final int reward;
   private final Widget rewardMoney;

   SecondStarTask(MainFormHandler handler, Widget star2, Widget form) {
      this(handler, star2, form, 100, handler.rewardMoney2);
   }

   SecondStarTask(MainFormHandler handler, Widget star, Widget form, int reward, Widget rewardMoney) {
      this.handler = handler;
      this.star = star;
      this.form = form;
      this.reward = reward;
      this.rewardMoney = rewardMoney;
   }

   @Override
   public void run() {
      // VIP is read when the task runs, not when it is built; the second star gives 100, or 300
      // for VIP.
      MainFormHandler.playStar(handler, star, GameManager.data.isVip() ? 3 * reward : reward, form, rewardMoney);
   }
}
