package com.zalrovex.CS.forms;

import com.hlge.lib.ui.Widget;

/** Plays the results form's third star with its reward. */
class ThirdStarTask extends SecondStarTask {
   ThirdStarTask(MainFormHandler handler, Widget star3, Widget form) {
      super(handler, star3, form, 200, handler.rewardMoney3);
   }
}
