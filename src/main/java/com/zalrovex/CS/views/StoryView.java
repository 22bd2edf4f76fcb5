package com.zalrovex.CS.views;

import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;

/** The story before the first stage, a page a tap; the form's message 89 starts the game. */
public class StoryView extends Widget {
   static final String[] PAGES = {"The city has fallen to armed gangs.", "Your car is all that is left of the convoy.",
         "Arm it, drive in and clear every street."};
   int page;

   public StoryView(Widget parent) {
      super(parent);
      component = new TextComponent();
      ((TextComponent)component).setText(PAGES[0]);
   }

   @Override
   public boolean onTouch(float x, float y) {
      page = Math.min(page + 1, PAGES.length - 1);
      ((TextComponent)component).setText(PAGES[page]);
      return true;
   }
}
