package com.zalrovex.CS.views;

import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.forms.MainFormHandler;

/** A city of the stage select; its levels are the widgets it holds. */
public class CityItem extends Widget {
   public static final int LEVELS = 4;

   public CityItem(Widget parent) {
      super(parent);
   }

   void show(int city) {
      MainFormHandler.setItemIndex(this, (short)city);
      for(int i = 0; i < LEVELS; i++) {
         ((LevelItem)children.get(i)).setStage(city * LEVELS + i);
      }
   }
}
