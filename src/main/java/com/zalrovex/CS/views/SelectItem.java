package com.zalrovex.CS.views;

import com.hlge.lib.ui.Widget;

/** A weapon or a part of the stage shop, by its id; a tap selects it. */
public class SelectItem extends Widget {
   StageShopView shop;
   int price;

   public SelectItem(Widget parent) {
      super(parent);
   }

   public int getId() {
      return id;
   }

   public int getPrice() {
      return price;
   }

   @Override
   public boolean onTouch(float x, float y) {
      shop.select(this);
      return true;
   }
}
