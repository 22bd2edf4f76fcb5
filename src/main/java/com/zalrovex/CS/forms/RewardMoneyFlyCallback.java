/*
 * A tween callback that completes one star's reward on the results form: when the flying money
 * widget's tween fires, the reward is added to the saved money, the flying widget is hidden, the
 * form's money display is updated and the handler is told the star is shown. Each instance carries
 * its own reward and widgets, so every star needs a new one.
 */
package com.zalrovex.CS.forms;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.logic.GameManager;

/** The reward money has reached the counter: the player gets it and the star is counted. */
class RewardMoneyFlyCallback implements TweenCallback {
   private final MainFormHandler handler;
   private final Widget money;
   private final int reward;
   private final Widget form;

   RewardMoneyFlyCallback(MainFormHandler handler, Widget money, int reward, Widget form) {
      this.handler = handler;
      this.money = money;
      this.reward = reward;
      this.form = form;
   }

   @Override
   public void onEvent(int type, BaseTween<?> source) {
      GameManager.data.money += reward;
      money.setVisible(false);
      MainFormHandler.updateJudgeMoney(form);
      MainFormHandler.onStarShown(handler);
   }
}
