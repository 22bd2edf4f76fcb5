package com.zalrovex.CS.forms;

import com.hlge.lib.ui.Widget;
import com.hlge.lib.ui.WidgetListener;

/** The game form has opened: play starts. */
class StageStartListener implements WidgetListener {

   StageStartListener(MainFormHandler handler) {
   }

   @Override
   public boolean onEvent(Widget form) {
      MainFormHandler.gameView.resumeGame();
      return true;
   }
}
