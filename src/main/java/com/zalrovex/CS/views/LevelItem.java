package com.zalrovex.CS.views;

import com.hlge.lib.nav.FormManager;
import com.hlge.lib.ui.AnimationComponent;
import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.forms.MainFormHandler;
import com.zalrovex.CS.logic.GameManager;

/** A level of the stage select: its frame is its stage, its action 0 when locked, else 1 + its best stars. */
public class LevelItem extends Widget {
   int stage;

   public LevelItem(Widget parent) {
      super(parent);
   }

   void setStage(int stage) {
      this.stage = stage;
      ((AnimationComponent)component).setAction((short)(isOpen() ? 1 + GameManager.data.stars[stage] : 0));
      MainFormHandler.setItemIndex(this, (short)stage);
   }

   boolean isOpen() {
      return stage <= GameManager.data.unlocked;
   }

   /** An open level becomes the current stage, whose shop opens as from the results. */
   @Override
   public boolean onTouch(float x, float y) {
      if(isOpen()) {
         GameManager.data.stage = stage;
         MainFormHandler.inStageShop = true;
         FormManager.switchForm("StageShopView", "stageshop", false, new Object[0]);
      }
      return true;
   }
}
