/*
 * The playing stage as a widget: its enemies are built from the stage number, a tap fires the
 * selected weapon at the enemy under it, and each frame either shows a guide overlay, ends the
 * stage with its stars or lets the enemies hit the car. A static reference to the live view lets
 * the static refresh methods redraw the HUD until release clears it; the kill, shot and hit
 * counters are static too, reset by each new view and read later for the results.
 */
package com.zalrovex.CS.views;

import com.hlge.lib.audio.SoundManager;
import com.hlge.lib.nav.FormManager;
import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;
import com.zalrovex.CS.forms.MainFormHandler;
import com.zalrovex.CS.logic.GameManager;
import com.zalrovex.CS.model.Car;

import java.util.ArrayList;

/** The stage in play: its enemies against the player's car, fired at by tapping them. */
public class GameView extends Widget {
   /**
    * Each enemy is a square this many pixels wide from its x, y corner.
    */
   static final int ENEMY_SIZE = 80;
   /** Frames between two attacks of the enemies, about a second. */
   static final int ATTACK_FRAMES = 30;
   private static GameView current;
   /**
    * Static so the results can read them after the view is gone; each new view sets them to zero.
    */
   private static int kills;
   private static int shots;
   private static int hits;
   public int starCount;
   public boolean won;
   public boolean guideDone;
   public Widget guideStep4;
   public Widget guideStep5;
   public Widget guideStep6;
   public Widget guideStep10;
   public Widget guideStep11;
   private final Widget lifeText;
   private final Widget moneyText;
   private final Widget ammoText;
   final Widget weaponButton = new Widget(this);
   /** Each enemy is x, y and the life it has left. */
   final ArrayList<int[]> enemies = new ArrayList<>();
   /**
    * Captured once, so changing the saved stage later does not change this view's enemies or
    * damage.
    */
   private final int stage = GameManager.data.stage;
   private int weapon;
   private int frames;
   boolean playing;

   public GameView(Widget parent) {
      super(parent);
      current = this;
      kills = shots = hits = 0;
      guideStep4 = parent.findChild("guide4");
      guideStep5 = parent.findChild("guide5");
      guideStep6 = parent.findChild("guide6");
      guideStep10 = parent.findChild("guide10");
      guideStep11 = parent.findChild("guide11");
      // From guide step 10 on the guide branches in onTouch and onUpdate are skipped.
      guideDone = GameManager.data.getGuideStep() >= 10;
      lifeText = parent.findChild("game_life");
      moneyText = parent.findChild("game_money");
      ammoText = parent.findChild("game_ammo");
      weaponButton.setPosition(680, 380);
      weaponButton.width = 110;
      weaponButton.height = 90;
      for(int i = 0; i < 3 + stage; i++) {
         // Stage 7 gives 10 enemies, five a row 130 apart, two rows 110 apart, each with 3 life.
         enemies.add(new int[]{100 + i % 5 * 130, 80 + i / 5 * 110, 1 + stage / 3});
      }
      updateWeapon();
   }

   public static void refreshLife() {
      if(current != null) {
         current.refresh();
      }
   }

   /** The HUD shows life, money and ammo together. */
   public static void refreshMoney() {
      refreshLife();
   }

   public static void refreshCar() {
      refreshLife();
   }

   public static int getKillCount() {
      return kills;
   }

   public static int getHitPercent() {
      // Integer percent, 0 before any shot; 2 hits of 3 shots gives 66.
      return shots == 0 ? 0 : hits * 100 / shots;
   }

   public int getCurrentWeapon() {
      return weapon;
   }

   /** Keeps the current weapon while it is equipped, else takes the next equipped one. */
   public void updateWeapon() {
      if(GameManager.isEquipped(weapon)) {
         refresh();
      } else {
         nextWeapon();
      }
   }

   private void nextWeapon() {
      for(int i = 1; i < 9; i++) {
         // Walks weapons 1 to 8 starting after the current one: from 3 it tries 4 to 8, then 1, 2,
         // 3. If none is equipped the weapon is left as it was.
         int next = (weapon + i - 1) % 8 + 1;
         if(GameManager.isEquipped(next)) {
            weapon = next;
            break;
         }
      }
      refresh();
   }

   public void refresh() {
      Car car = GameManager.data.getCar();
      ((TextComponent)lifeText.component).setText("" + Math.max(car.life, 0));
      ((TextComponent)moneyText.component).setText("" + GameManager.data.getMoney());
      ((TextComponent)ammoText.component).setText(weapon + ":" + car.ammo[weapon]);
   }

   public void resumeGame() {
      playing = true;
   }

   public void pauseGame() {
      playing = false;
   }

   public void release() {
      pauseGame();
      current = null;
   }

   private void guide(Widget overlay) {
      pauseGame();
      overlay.setVisible(true);
   }

   @Override
   public boolean onTouch(float x, float y) {
      // the weapon hint goes with the next tap
      if(guideStep6.visible) {
         guideStep6.setVisible(false);
         resumeGame();
      }
      // The weapon button works before the playing check, so weapons can be switched while paused.
      if(weaponButton.contains(x, y)) {
         nextWeapon();
         return true;
      }
      Car car = GameManager.data.getCar();
      // Weapon 0 means nothing equipped was found; taps then do nothing.
      if(!playing || weapon == 0) {
         return true;
      }
      if(car.ammo[weapon] <= 0) {
         MainFormHandler.setDialogText(weapon == 8 ? "\u624b\u69b4\u5f39\u4e0d\u8db3" : weapon == Car.RPG ? "RPG\u5f39\u836f\u4e0d\u8db3" : "\u5f39\u836f\u4e0d\u8db3");
         FormManager.openForm(null, "dialog");
         return true;
      }
      SoundManager.playSound("fire_famas.wav");
      car.ammo[weapon]--;
      shots++;
      // Only the first enemy under the tap is hit; the break right after a removal ends the loop
      // before the list is iterated again.
      for(int[] enemy : enemies) {
         if(x >= enemy[0] && y >= enemy[1] && x < enemy[0] + ENEMY_SIZE && y < enemy[1] + ENEMY_SIZE) {
            hits++;
            enemy[2] -= car.damage(weapon);
            if(enemy[2] <= 0) {
               enemies.remove(enemy);
               kills++;
               // the guide's second overlay comes with the first kill
               if(!guideDone && GameManager.data.getGuideStep() == 4) {
                  guide(guideStep5);
               }
            }
            break;
         }
      }
      refresh();
      return true;
   }

   /** Play goes on only while the game form is on top. */
   @Override
   public void onUpdate() {
      // Another form on top, such as a dialog, stops the frames without pausing.
      if(!playing || FormManager.currentForm() != parent) {
         return;
      }
      Car car = GameManager.data.getCar();
      int maxLife = Car.maxLife[car.levels[0]];
      short step = GameManager.data.getGuideStep();
      // Guide overlays come before the win and loss check, and each pauses play until dismissed.
      if(!guideDone && step == 3) {
         guide(guideStep4);
      } else if(!guideDone && step == 5 && car.life * 2 < maxLife) {
         guide(guideStep10);
      } else if(!guideDone && step == 5 && car.ammo[weapon] < 5) {
         guide(guideStep11);
      } else if(enemies.isEmpty() || car.life <= 0) {
         pauseGame();
         won = car.life > 0;
         // With max life 150, life 110 gives 3 stars (330 > 300), life 60 gives 2 (180 > 150),
         // life 40 gives 1.
         starCount = !won ? 0 : car.life * 3 > maxLife * 2 ? 3 : car.life * 3 > maxLife ? 2 : 1;
         FormManager.openForm(null, "judge");
      } else if(++frames % ATTACK_FRAMES == 0) {
         car.life -= enemies.size() * (1 + stage / 4);
         refresh();
      }
   }
}
