package com.zalrovex.CS.forms;

import java.util.TimerTask;

/** Runs the main menu's intro on the timer's thread. */
class IntroStartTask extends TimerTask {
   private final MainFormHandler handler;

   IntroStartTask(MainFormHandler handler) {
      this.handler = handler;
   }

   @Override
   public void run() {
      MainFormHandler.runIntroAnimation(handler);
   }
}
