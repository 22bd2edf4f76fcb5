/*
 * A timer task that switches the given logo widget's animation to action 1 when run; the handler
 * argument is not stored.
 */
package com.zalrovex.CS.forms;

import com.hlge.lib.ui.AnimationComponent;
import com.hlge.lib.ui.Widget;

import java.util.TimerTask;

/** Shows the logo sprite's second action. */
class LogoTask extends TimerTask {
   private final Widget logo;

   LogoTask(MainFormHandler handler, Widget logo) {
      this.logo = logo;
   }

   @Override
   public void run() {
      ((AnimationComponent)logo.component).setAction((short)1);
   }
}
