package com.zalrovex.CS.forms;

import com.hlge.lib.ui.Widget;
import com.hlge.lib.ui.WidgetListener;

/** The end of a star's animation on the results form: the star sound, then its reward money flies. */
class StarAnimationListener implements WidgetListener {
   private final MainFormHandler handler;
   private final Widget rewardMoney;
   private final int reward;
   private final Widget form;

   StarAnimationListener(MainFormHandler handler, Widget rewardMoney, int reward, Widget form) {
      this.handler = handler;
      this.rewardMoney = rewardMoney;
      this.reward = reward;
      this.form = form;
   }

   @Override
   public boolean onEvent(Widget star) {
      MainFormHandler.playStarSound();
      MainFormHandler.flyRewardMoney(handler, rewardMoney, reward, form);
      return true;
   }
}
