/*
 * The stage shop form's view: it wires the form's weapon items 1 to 8 and part items 0 to 2 to
 * itself, keeps the selected weapon and part, and redraws the selected weapon's level, ammo,
 * price, equip state and parts. The purchase callbacks and refresh all redraw through showWeapon
 * with the selected weapon's id, so a weapon must be selected, as the constructor does, before any
 * of them run.
 */
package com.zalrovex.CS.views;

import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.forms.MainFormHandler;
import com.zalrovex.CS.logic.GameManager;
import com.zalrovex.CS.model.Car;

/** The stage shop: weapons 1..8, the selected one's state, and its detail and upgrade panels. */
public class StageShopView extends Widget {
   public static int[] partPrice = {300, 600, 900};
   private final SelectItem[] parts = new SelectItem[3];
   private final Widget detail;
   private final Widget upgrade;
   private final Widget buy;
   private final Widget equip;
   private SelectItem weapon;
   private SelectItem part;

   public StageShopView(Widget parent) {
      super(parent);
      // Weapon items take ids 1 to 8 with Car.price, matching the car's arrays.
      for(int i = 1; i < 9; i++) {
         item(i, "weapon" + i, Car.price[i]);
      }
      for(int i = 0; i < 3; i++) {
         // Part ids 0 to 2 are the columns of car.parts for the selected weapon.
         parts[i] = item(i, "part" + (i + 1), partPrice[i]);
      }
      detail = parent.findChild("detail");
      upgrade = parent.findChild("upgrade");
      buy = parent.findChild("shop_buy");
      equip = parent.findChild("shop_equip");
      // A part is set before selecting, since showWeapon draws all three parts.
      part = parts[0];
      select((SelectItem)parent.findChild("weapon1"));
   }

   private SelectItem item(int id, String name, int price) {
      SelectItem item = (SelectItem)parent.findChild(name);
      item.shop = this;
      item.id = id;
      item.price = price;
      return item;
   }

   private void setText(String name, String text) {
      ((TextComponent)parent.findChild(name).component).setText(text);
   }

   void select(SelectItem item) {
      // Part items are children of the upgrade panel; any other item is taken as a weapon.
      if(item.parent == upgrade) {
         part = item;
         parent.findChild("part_select").alignTo(item);
      } else {
         weapon = item;
         parent.findChild("shop_select").alignTo(item);
         showWeapon(item.id);
      }
   }

   public SelectItem getSelectedWeapon() {
      return weapon;
   }

   public SelectItem getSelectedPart() {
      return part;
   }

   /** Its level and ammo, its price until it is owned, then whether it is equipped and its parts. */
   public void showWeapon(int id) {
      Car car = GameManager.data.getCar();
      boolean owned = car.owned[id];
      // The price shows only while the weapon is not owned, as in "#3 Lv0 x0 $2000".
      setText("weapon_info", "#" + id + " Lv" + car.levels[id] + " x" + car.ammo[id] + (owned ? "" : " $" + Car.price[id]));
      setText("shop_life", car.life + "/" + Car.maxLife[car.levels[0]]);
      buy.setVisible(!owned);
      equip.setVisible(owned);
      setEquipState((short)(GameManager.isEquipped(id) ? 1 : 0));
      for(SelectItem item : parts) {
         // Each part's frame is 1 when bought for this weapon, else 0.
         MainFormHandler.setItemIndex(item, (short)(car.parts[id][item.id] ? 1 : 0));
      }
   }

   public void setEquipState(short state) {
      MainFormHandler.setItemIndex(equip, state);
   }

   public void openDetail() {
      int id = weapon.id;
      // The damage shown includes the weapon's level and bought parts through Car.damage.
      setText("detail_text", "damage " + GameManager.data.getCar().damage(id) + ", " + Car.ammoPack[id] + " ammo for $" + Car.ammoPrice[id]);
      detail.setVisible(true);
   }

   public void closeDetail() {
      detail.setVisible(false);
   }

   public boolean isDetailOpen() {
      return detail.visible;
   }

   public void openUpgrade() {
      upgrade.setVisible(true);
   }

   public void closeUpgrade() {
      upgrade.setVisible(false);
   }

   public boolean isUpgradeOpen() {
      return upgrade.visible;
   }

   public void onWeaponBought(int id) {
      showWeapon(id);
   }

   public void onPartBought(int part) {
      refresh();
   }

   public void onUpgraded() {
      refresh();
   }

   public void onAmmoBought(int id) {
      showWeapon(id);
   }

   public void onRepaired() {
      refresh();
   }

   /**
    * Redraws the selected weapon, not the one just bought or changed.
    */
   public void refresh() {
      showWeapon(weapon.id);
   }
}
