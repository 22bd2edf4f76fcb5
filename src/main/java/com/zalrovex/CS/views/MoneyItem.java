package com.zalrovex.CS.views;

import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.logic.GameManager;

/** Shows the player's money, kept current each frame. */
public class MoneyItem extends Widget {
   public MoneyItem(Widget parent) {
      super(parent);
   }

   @Override
   public void onUpdate() {
      ((TextComponent)component).setText("" + GameManager.data.getMoney());
   }
}
