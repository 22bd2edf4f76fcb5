package com.zalrovex.CS.forms;

import com.hlge.lib.ui.Widget;
import com.hlge.lib.ui.WidgetListener;

/** The end of an intro step: the next step is made ready, or the intro ends after the last. */
class IntroStepListener implements WidgetListener {
   private final MainFormHandler handler;

   IntroStepListener(MainFormHandler handler) {
      this.handler = handler;
   }

   @Override
   public boolean onEvent(Widget animation) {
      handler.introAction++;
      if(handler.introAction >= handler.lastIntroAction) {
         return MainFormHandler.finishIntro(handler);
      }
      return MainFormHandler.setIntroStepReady(handler);
   }
}
