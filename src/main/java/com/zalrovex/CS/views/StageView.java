/*
 * The stage select view, showing one city of four levels at a time, with paging clamped to the
 * cities that exist.
 */
package com.zalrovex.CS.views;

import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.logic.GameManager;
import com.zalrovex.CS.model.GameData;

/** The stage select: a page a city, opening at the current stage's. */
public class StageView extends Widget {
   private final CityItem city;
   int page;

   public StageView(Widget parent) {
      super(parent);
      city = (CityItem)parent.findChild("city");
      // Stage 5 opens on page 1.
      page = GameManager.data.stage / CityItem.LEVELS;
      city.show(page);
   }

   public void previousPage() {
      page = Math.max(page - 1, 0);
      city.show(page);
   }

   public void nextPage() {
      // Twelve stages of four give pages 0 to 2.
      page = Math.min(page + 1, GameData.STAGES / CityItem.LEVELS - 1);
      city.show(page);
   }
}
