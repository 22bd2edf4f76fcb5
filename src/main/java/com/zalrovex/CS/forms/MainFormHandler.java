/*
 * Drives the game's menu and result screens by reacting to two framework callbacks, both keyed by
 * numeric ids: the id of the form being opened, or of the current form plus a button message id.
 * initForm fills a newly opened form's widgets from GameManager.data and starts its animations,
 * sounds and ads. onEvent turns button messages into calls on GameManager, SoundManager,
 * CSActivity.pay, RiseSdk ads and FormManager navigation. Views built by createView and the flags
 * inStageShop, fromJudge and dailyRewardClaimed are static, so the static refresh helpers and
 * later events can reach whichever screen is active. The star reveal on form 8 and the intro on
 * form 10 are multi-step sequences that rely on animation listeners, timer tasks and the shared
 * counters and flags below.
 */
package com.zalrovex.CS.forms;

import android.util.Log;

import com.zalrovex.CS.CSActivity;
import com.zalrovex.CS.GameConfig;
import com.zalrovex.CS.logic.GameManager;
import com.zalrovex.CS.model.Car;
import com.zalrovex.CS.views.CityItem;
import com.zalrovex.CS.views.GameView;
import com.zalrovex.CS.views.LevelItem;
import com.zalrovex.CS.views.MoneyItem;
import com.zalrovex.CS.views.SelectItem;
import com.zalrovex.CS.views.StageShopView;
import com.zalrovex.CS.views.StageView;
import com.zalrovex.CS.views.StoryView;
import com.hlge.lib.Engine;
import com.hlge.lib.HlgeActivity;
import com.hlge.lib.audio.SoundManager;
import com.hlge.lib.nav.FormManager;
import com.hlge.lib.ui.AnimationComponent;
import com.hlge.lib.ui.FormHandler;
import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;
import com.risesdk.main.RiseSdk;
import com.vendor.sdk.GameHooks;

import aurelienribon.tweenengine.Tween;

import java.util.Timer;

public class MainFormHandler extends FormHandler {
   /**
    * Static so that the static onSecondPackBought can reach shopBuy2; all five are assigned only
    * when form 12 initialises.
    */
   private static Widget shopBuy1;
   private static Widget shopBuy2;
   private static Widget shopBuy3;
   private static Widget shopBuy4;
   private static Widget shopBuy5;
   /**
    * Assigned by createView whenever a "GameView" is built. The static refresh helpers and the
    * gameplay events use it directly, so a GameView must already exist when they run.
    */
   public static GameView gameView;
   /**
    * Set true when message 38 on form 8 moves to the stage shop; this class never resets it.
    */
   public static boolean fromJudge;
   /**
    * Chooses which screen the refresh helpers act on: gameView when false, stageShopView when
    * true. Messages 38, 40 and 86 set it, initialising form 6 clears it, and closing the shop
    * resumes gameplay only while it is false.
    */
   public static boolean inStageShop;
   /**
    * Raised when a daily item is claimed, so that confirming the dialog that follows (message 29
    * on form 4) also closes the reward form and reveals the main title; cleared there.
    */
   public static boolean dailyRewardClaimed;
   private static StageShopView stageShopView;
   private static StageView stageView;
   /**
    * Must be set through setDialogText before form 4 opens: initForm reads its length and onEvent
    * compares it with fixed texts to choose a payment.
    */
   private static String dialogText;
   /**
    * Frame indexes passed to setItemIndex. The daily-reward form uses stateLarge for days already
    * collected and stateNone for the rest.
    */
   public static short stateNone = 0;
   public static short stateSmall = 1;
   public static short stateLarge = 2;
   private Widget dailyItem5;
   private Widget dailyItem6;
   private Widget dailyItem7;
   private Widget shopItem1;
   private Widget shopItem2;
   private Widget shopItem3;
   private Widget shopItem4;
   private Widget shopItem5;
   private Widget shopItemSelect;
   private Widget shopText;
   private Widget pauseMusic;
   /**
    * Makes the channel's default mute apply only on the first display of form 10, so later visits
    * keep the player's own choice.
    */
   private boolean defaultMuteApplied;
   Widget judgeCarView;
   Widget judgeRestart;
   Widget judgeNextStage;
   /**
    * Number of star animations on form 8 that have finished so far; onStarShown compares it with
    * gameView.starCount.
    */
   int shownStarCount;
   private Widget mainTitle;
   private Widget mainMusic;
   Widget mainAnimation;
   Widget mainStart;
   /**
    * The polling loop in runIntroAnimation reads this flag, and finishIntro and message 49 write
    * it; volatile makes a write from another thread visible to that loop.
    */
   volatile boolean introFinished;
   /**
    * Mirrors whether sound and music are switched off. toggleMute flips it, and updateMusicButton
    * picks the button frame from it.
    */
   private boolean muted;
   // one thread for every delayed task, so none is left behind per use
   private final Timer timer = new Timer(true);
   Widget rewardMoney1;
   Widget rewardMoney2;
   Widget rewardMoney3;
   private Widget dailyGet1;
   private Widget dailyGet2;
   private Widget dailyGet3;
   private Widget dailyGet4;
   private Widget dailyGet5;
   private Widget dailyGet6;
   private Widget dailyGet7;
   private Widget dailyItem1;
   private Widget dailyItem2;
   private Widget dailyItem3;
   private Widget dailyItem4;
   /**
    * Starts true so that the first intro step plays at once; the loop clears it, and
    * setIntroStepReady raises it for the next step.
    */
   volatile boolean introStepReady = true;
   /**
    * Animation action of the intro step to play, starting at 15; runIntroAnimation reads it and
    * chooses a sound by its value, but never changes it.
    */
   volatile short introAction = 15;
   /**
    * Action shown on the intro animation once the loop ends, fixed to 19 by the constructor.
    */
   final short lastIntroAction;

   public MainFormHandler() {
      this.lastIntroAction = 19;
   }

   /**
    * Marks the second pack's buy button as bought by setting action 42, the same action initForm
    * uses when the pack is already owned. It acts only while form 12 is current, because shopBuy2
    * is assigned only when that form initialises.
    */
   public static void onSecondPackBought() {
      if(FormManager.currentForm().id == 12) {
         ((AnimationComponent)shopBuy2.component).setAction((short)42);
      }
   }

   /**
    * Called once for each finished star. When the count reaches gameView.starCount and all three
    * result widgets were found, it shows them, tells GameManager, and resets the count for the
    * next result screen. Example with starCount 3: the first two calls only raise the count to 1
    * and 2; the third shows the buttons and sets the count back to 0.
    */
   static void onStarShown(MainFormHandler handler) {
      handler.shownStarCount++;
      int starCount = gameView.starCount;
      Log.e("sfd", "completeAnimationCount:" + handler.shownStarCount + "  starCount:" + starCount);
      if(starCount == handler.shownStarCount && handler.judgeCarView != null && handler.judgeNextStage != null && handler.judgeRestart != null) {
         handler.judgeCarView.setVisible(true);
         handler.judgeNextStage.setVisible(true);
         handler.judgeRestart.setVisible(true);
         GameManager.onStarsShown();
         handler.shownStarCount = 0;
      }
   }

   /**
    * Shows the money widget and tweens it with tween type 0 over 0.8 seconds toward (96, 275).
    * When the tween completes, a RewardMoneyFlyCallback is invoked with the handler, the widget,
    * the reward and the form.
    */
   static void flyRewardMoney(MainFormHandler handler, Widget money, int reward, Widget form) {
      money.setVisible(true);
      Tween.to(money, 0, 0.8F).target(96.0F, 275.0F).start(Engine.tweenManager)
            .setCallback(new RewardMoneyFlyCallback(handler, money, reward, form));
   }

   /**
    * Static entry to the private showStar, taking the handler as an explicit argument so that code
    * without an instance reference can start a star.
    */
   static void playStar(MainFormHandler handler, Widget star, int reward, Widget form, Widget rewardMoney) {
      handler.showStar(star, reward, form, rewardMoney);
   }

   /**
    * Does nothing if the star widget or its component is missing. Otherwise it plays the star's
    * frame list {0} in mode 2 at speed 0.4 and attaches a StarAnimationListener for event type 2,
    * which carries the money widget, the reward and the form on to the next step.
    */
   private void showStar(Widget star, int reward, Widget form, Widget rewardMoney) {
      if(star != null && star.component != null) {
         star.setVisible(true);
         ((AnimationComponent)star.component).setPlayMode((byte)2, new short[]{0});
         ((AnimationComponent)star.component).play(0.4F);
         star.addListener(2, new StarAnimationListener(this, rewardMoney, reward, form));
      }
   }

   /**
    * Uses play mode 4 with a one-element frame list to pin the widget to that frame. A missing
    * widget, a missing component or a negative index leaves the widget unchanged.
    */
   public static void setItemIndex(Widget widget, short index) {
      if(widget != null && widget.component != null && index >= 0) {
         ((AnimationComponent)widget.component).setPlayMode((byte)4, new short[]{index});
      }
   }

   public static void setDialogText(String text) {
      dialogText = text;
   }

   /**
    * Refreshes gameView only while the player is not in the stage shop.
    */
   public static void refreshGameView() {
      if(!inStageShop) {
         gameView.refresh();
      }
   }

   /**
    * Polls introFinished in a loop. Each time introStepReady is raised, it plays the sound
    * matching introAction, starts that action in mode 2 at speed 0.2, and adds an
    * IntroStepListener for event type 2. After the loop exits, it switches to lastIntroAction and
    * reveals and plays the start button. mainStart is assigned only on the first display of form
    * 10, so this must follow that initialisation.
    */
   static void runIntroAnimation(MainFormHandler handler) {
      // each step waits until the previous animation has reported its end
      while(!handler.introFinished) {
         if(handler.introStepReady) {
            // The flag is cleared before the animation starts so the loop cannot start the same
            // step twice while that step is still running.
            handler.introStepReady = false;
            // Actions without a matching case, such as 19, play no sound.
            String sound = null;
            switch(handler.introAction) {
            case 15:
               sound = "main_crush.ogg";
               break;
            case 16:
               sound = "main_heart.ogg";
               break;
            case 17:
               sound = "main_heart.ogg";
               break;
            case 18:
               sound = "fire_famas.wav";
               break;
            default:
               break;
            }

            if(sound != null) {
               SoundManager.play(sound, false);
            }

            ((AnimationComponent)handler.mainAnimation.component).setAction(handler.introAction);
            ((AnimationComponent)handler.mainAnimation.component).setPlayMode((byte)2, new short[]{0});
            ((AnimationComponent)handler.mainAnimation.component).play(0.2F);
            // A new listener for event type 2 is attached on each step.
            handler.mainAnimation.addListener(2, new IntroStepListener(handler));
         }
      }

      ((AnimationComponent)handler.mainAnimation.component).setAction(handler.lastIntroAction);
      // Both widgets used here come from initForm's form 10 branch.
      handler.mainStart.setVisible(true);
      ((AnimationComponent)handler.mainStart.component).play(0.3F);
   }

   /**
    * Copies the current money from GameManager.data into the form's "judge_money" text; does
    * nothing if that child or its component is missing.
    */
   static void updateJudgeMoney(Widget form) {
      Widget money = form.findChild("judge_money");
      if(money != null && money.component != null) {
         ((TextComponent)money.component).setText("" + GameManager.data.getMoney());
      }
   }

   /**
    * Moves the selection marker onto the item and shows shopText frame index - 1. For example,
    * item 1 shows frame 0 and item 5 shows frame 4.
    */
   private void selectShopItem(Widget item, short index) {
      this.shopItemSelect.alignTo(item);
      ((AnimationComponent)this.shopText.component).setPlayMode((byte)4, new short[]{(short)(index - 1)});
   }

   /**
    * Weapon id 8 is refreshed separately from the other weapons. During gameplay the weapon is
    * updated only when 8 is current; in the stage shop weapon 8 is shown again only when it is
    * selected. The two tests need opposite values of inStageShop, so at most one branch runs.
    */
   public static void refreshSpecialWeapon() {
      if(!inStageShop && gameView.getCurrentWeapon() == 8) {
         gameView.updateWeapon();
      }

      if(inStageShop && stageShopView.getSelectedWeapon().getId() == 8) {
         stageShopView.showWeapon(8);
      }
   }

   /**
    * Muted shows action 8 and unmuted shows action 9; the button is then pinned to frame
    * stateNone.
    */
   private void updateMusicButton(Widget button) {
      if(this.muted) {
         ((AnimationComponent)button.component).setAction((short)8);
      } else {
         ((AnimationComponent)button.component).setAction((short)9);
      }

      setItemIndex(button, stateNone);
   }

   /**
    * Counterpart of refreshSpecialWeapon for every weapon id other than 8; in the stage shop it
    * shows the selected weapon again.
    */
   public static void refreshNormalWeapon() {
      if(!inStageShop && gameView.getCurrentWeapon() != 8) {
         gameView.updateWeapon();
      }

      if(inStageShop && stageShopView.getSelectedWeapon().getId() != 8) {
         stageShopView.showWeapon(stageShopView.getSelectedWeapon().getId());
      }
   }

   static void playStarSound() {
      SoundManager.playSound("ui_star.ogg");
   }

   /**
    * Always returns true after setting the flag that ends the intro loop.
    */
   static boolean finishIntro(MainFormHandler handler) {
      handler.introFinished = true;
      return true;
   }

   /**
    * Always returns true after allowing runIntroAnimation to start its next step.
    */
   static boolean setIntroStepReady(MainFormHandler handler) {
      handler.introStepReady = true;
      return true;
   }

   /**
    * Unmuting enables sound, resumes music and then enables music. Muting disables both without
    * any other call to the music player.
    */
   private void toggleMute() {
      if(this.muted) {
         this.muted = false;
         SoundManager.setSoundEnabled(true);
         SoundManager.resumeMusic();
         SoundManager.setMusicEnabled(true);
      } else {
         this.muted = true;
         SoundManager.setSoundEnabled(false);
         SoundManager.setMusicEnabled(false);
      }
   }

   /**
    * Maps a view name from the form data to a new view widget and returns null for any other name.
    * GameView, StageShopView and StageView are also kept in the static fields, and each new one
    * replaces the previous reference.
    */
   @Override
   public final Widget createView(Widget parent, String name) {
      Widget view;
      if(name.equals("GameView")) {
         view = gameView = new GameView(parent);
      } else if(name.equals("StageShopView")) {
         view = stageShopView = new StageShopView(parent);
      } else if(name.equals("SelectItem")) {
         view = new SelectItem(parent);
      } else if(name.equals("StageView")) {
         view = stageView = new StageView(parent);
      } else {
         view = name.equals("LevelItem") ? new LevelItem(parent)
               : name.equals("CityItem") ? new CityItem(parent)
               : name.equals("MoneyItem") ? new MoneyItem(parent) : name.equals("StoryView") ? new StoryView(parent) : null;
      }

      return view;
   }

   @Override
   public final void initForm(Widget form) {
      // Reward multiplier used only by the form 8 branch, where it drops to 1 for non-VIP players.
      // The labels read 150, 300 and 600 for VIP players and 50, 100 and 200 otherwise.
      int multiplier = 3;
      System.out.println("formid == " + form.id);
      switch(form.id) {
      case 2:
         ((AnimationComponent)form.component).play(0.5F);
         break;
      case 3: {
         int days = GameManager.data.getLoginDays();
         this.dailyItem1 = form.findChild("item1");
         this.dailyItem2 = form.findChild("item2");
         this.dailyItem3 = form.findChild("item3");
         this.dailyItem4 = form.findChild("item4");
         this.dailyItem5 = form.findChild("item5");
         this.dailyItem6 = form.findChild("item6");
         this.dailyItem7 = form.findChild("item7");
         Widget close = form.findChild("close");
         // After more than six login days, all seven items switch to actions 12 to 18.
         if(days > 6) {
            ((AnimationComponent)this.dailyItem1.component).setAction((short)12);
            ((AnimationComponent)this.dailyItem2.component).setAction((short)13);
            ((AnimationComponent)this.dailyItem3.component).setAction((short)14);
            ((AnimationComponent)this.dailyItem4.component).setAction((short)15);
            ((AnimationComponent)this.dailyItem5.component).setAction((short)16);
            ((AnimationComponent)this.dailyItem6.component).setAction((short)17);
            ((AnimationComponent)this.dailyItem7.component).setAction((short)18);
         }

         this.dailyGet1 = this.dailyItem1.findChild("getitem1");
         this.dailyGet2 = this.dailyItem2.findChild("getitem2");
         this.dailyGet3 = this.dailyItem3.findChild("getitem3");
         this.dailyGet4 = this.dailyItem4.findChild("getitem4");
         this.dailyGet5 = this.dailyItem5.findChild("getitem5");
         this.dailyGet6 = this.dailyItem6.findChild("getitem6");
         this.dailyGet7 = this.dailyItem7.findChild("getitem7");
         // Days already collected in the current seven-day cycle. Example: with 9 login days,
         // collected is 2, so items 1 and 2 show stateLarge and the claim marker of item 3 is
         // shown; with 7 days, collected is 0, so no item is large and item 1's marker is shown.
         int collected = days % 7;
         if(collected > 0) {
            setItemIndex(this.dailyItem1, stateLarge);
         } else {
            setItemIndex(this.dailyItem1, stateNone);
         }

         if(collected > 1) {
            setItemIndex(this.dailyItem2, stateLarge);
         } else {
            setItemIndex(this.dailyItem2, stateNone);
         }

         if(collected > 2) {
            setItemIndex(this.dailyItem3, stateLarge);
         } else {
            setItemIndex(this.dailyItem3, stateNone);
         }

         if(collected > 3) {
            setItemIndex(this.dailyItem4, stateLarge);
         } else {
            setItemIndex(this.dailyItem4, stateNone);
         }

         if(collected > 4) {
            setItemIndex(this.dailyItem5, stateLarge);
         } else {
            setItemIndex(this.dailyItem5, stateNone);
         }

         if(collected > 5) {
            setItemIndex(this.dailyItem6, stateLarge);
         } else {
            setItemIndex(this.dailyItem6, stateNone);
         }

         // Item 7 is always set to stateNone because collected never exceeds 6.
         setItemIndex(close, stateNone);
         setItemIndex(this.dailyItem7, stateNone);
         Widget get = null;
         switch(collected) {
         case 0:
            get = this.dailyGet1;
            break;
         case 1:
            get = this.dailyGet2;
            break;
         case 2:
            get = this.dailyGet3;
            break;
         case 3:
            get = this.dailyGet4;
            break;
         case 4:
            get = this.dailyGet5;
            break;
         case 5:
            get = this.dailyGet6;
            break;
         case 6:
            get = this.dailyGet7;
            break;
         default:
            break;
         }

         // For any non-negative login count, collected falls in 0 to 6, and each of those values
         // selects a marker in the switch above.
         get.setVisible(true);
         ((AnimationComponent)get.component).play(0.1F);
         break;
      }
      case 4: {
         Widget text = form.findChild("dialog_text");
         // Text longer than 14 characters is moved 10 units to the right.
         if(dialogText.length() > 14) {
            text.setPosition(text.x + 10.0F, text.y);
         }

         ((TextComponent)text.component).setText(dialogText);
         break;
      }
      // On form 6, a StageStartListener is attached for event type 4, and inStageShop is cleared
      // so the refresh helpers target gameView.
      case 6:
         SoundManager.playSound("ui_siren.ogg");
         SoundManager.play("bgm_stage.ogg", true);
         form.addListener(4, new StageStartListener(this));
         inStageShop = false;
         break;
      // Forms 7 and 15 request the "custom" ad placement when they open.
      case 7:
      case 15:
         RiseSdk.Instance().showAd("custom");
         break;
      case 8: {
         // Engine.reset runs before the result widgets are looked up and filled.
         Engine.reset();
         this.rewardMoney1 = form.findChild("judge_rewardmoney1");
         this.rewardMoney2 = form.findChild("judge_rewardmoney2");
         this.rewardMoney3 = form.findChild("judge_rewardmoney3");
         Widget money1 = this.rewardMoney1.findChild("money1");
         Widget money2 = this.rewardMoney2.findChild("money2");
         Widget money3 = this.rewardMoney3.findChild("money3");
         if(!GameManager.data.isVip()) {
            multiplier = 1;
         }

         ((TextComponent)money1.component).setText(String.valueOf(multiplier * 50));
         ((TextComponent)money2.component).setText(String.valueOf(multiplier * 100));
         ((TextComponent)money3.component).setText(String.valueOf(multiplier * 200));
         ((AnimationComponent)form.component).setPlayMode((byte)4, new short[]{0});
         Car car = GameManager.data.getCar();
         int life = car.getLife();
         // Negative life is shown as 0; the clamped value is also used in the full-life check
         // below.
         if(life < 0) {
            life = 0;
         }

         // Maximum life comes from the Car.maxLife table, indexed by the level stored in slot 0 of
         // the car's levels.
         int maxLife = Car.maxLife[car.getLevels()[0]];
         int money = GameManager.data.getMoney();
         Widget carLife = form.findChild("judge_carlife");
         Widget carTotalLife = form.findChild("judge_cartotallife");
         ((TextComponent)form.findChild("judge_money").component).setText("" + money);
         Widget repair = form.findChild("judge_repair");
         Widget killCount = form.findChild("judge_killcount");
         Widget hitPercent = form.findChild("judge_hitpercent");
         this.judgeCarView = form.findChild("judge_carview");
         ((TextComponent)carLife.component).setText("" + life);
         ((TextComponent)carTotalLife.component).setText("" + maxLife);
         ((TextComponent)killCount.component).setText("" + GameView.getKillCount());
         ((TextComponent)hitPercent.component).setText("" + GameView.getHitPercent());
         ((AnimationComponent)repair.component).play(0.1F);
         // The restart button is hidden when GameManager.data does not allow a restart.
         setItemIndex(this.judgeCarView, stateNone);
         this.judgeRestart = form.findChild("judge_restart");
         setItemIndex(this.judgeRestart, stateNone);
         if(!GameManager.data.canRestart()) {
            this.judgeRestart.setVisible(false);
         }

         // The repair button is hidden when the car is already at full life.
         if(life == maxLife) {
            repair.setVisible(false);
         }

         this.judgeNextStage = form.findChild("judge_nextstage");
         ((AnimationComponent)this.judgeNextStage.component).play(0.5F);
         // On a loss or on the last stage, the next-stage button shows action 4 and stops taking
         // input.
         if(!gameView.won || GameManager.isLastStage()) {
            ((AnimationComponent)this.judgeNextStage.component).setAction((short)4);
            this.judgeNextStage.setEnabled(false);
         }

         Widget vip = form.findChild("judge_VIP");
         if(GameManager.data.isVip()) {
            ((AnimationComponent)vip.component).play(0.1F);
         } else {
            vip.setVisible(false);
         }

         Widget star1 = form.findChild("judge_star");
         Widget star2 = form.findChild("judge_star2");
         Widget star3 = form.findChild("judge_star3");
         int starCount = gameView.starCount;
         // Stars start at staggered times: the first at once, the second after 500 ms and the
         // third after 1000 ms, all on the shared timer. The first star's reward is 150 for VIP
         // players and 50 otherwise, matching the first money label.
         if(starCount > 0) {
            this.showStar(star1, GameManager.data.isVip() ? 150 : 50, form, this.rewardMoney1);
         }

         if(starCount > 1) {
            this.timer.schedule(new SecondStarTask(this, star2, form), 500L);
         }

         if(starCount > 2) {
            this.timer.schedule(new ThirdStarTask(this, star3, form), 1000L);
         }

         // With no stars, onStarShown is never called, so the result buttons are shown here
         // instead.
         if(gameView.starCount == 0) {
            this.judgeCarView.setVisible(true);
            this.judgeNextStage.setVisible(true);
            this.judgeRestart.setVisible(true);
         }

         // A win on this channel also requests the "passlevel" ad placement.
         if(gameView.won && GameConfig.channel.equals("google")) {
            RiseSdk.Instance().showAd("passlevel");
         }
         break;
      }
      // On form 10, the "start" ad is requested, GameManager is told the main menu is open, and
      // the title buttons are prepared before the intro or title is shown.
      case 10: {
         RiseSdk.Instance().showAd("start");
         GameManager.onMainMenu();
         this.mainTitle = form.findChild("main_title");
         ((AnimationComponent)this.mainTitle.findChild("main_startgame").component).play(0.3F);
         Widget about = this.mainTitle.findChild("main_about");
         setItemIndex(about, stateNone);
         // On this channel, the about button is hidden and the free-coin animation plays if that
         // child exists.
         if(GameConfig.channel.equals("google")) {
            about.setVisible(false);
            Widget freeCoin = this.mainTitle.findChild("freecoin");
            if(freeCoin != null) {
               ((AnimationComponent)freeCoin.component).play(0.3F);
            }
         }

         setItemIndex(this.mainTitle.findChild("main_help"), stateNone);
         setItemIndex(this.mainTitle.findChild("main_exit"), stateNone);
         this.mainMusic = this.mainTitle.findChild("main_music");
         // this channel starts muted the first time the menu is shown
         if(GameConfig.channel.equals("mobileBase") && !this.defaultMuteApplied) {
            // The flag is raised before the sound changes so that the block runs only once per
            // handler.
            this.defaultMuteApplied = true;
            this.muted = true;
            SoundManager.setSoundEnabled(false);
            SoundManager.setMusicEnabled(false);
         }

         this.updateMusicButton(this.mainMusic);
         this.mainAnimation = form.findChild("main_animation");
         // First visit: the intro animation fades in from alpha 0.1 to 1 over 0.7 seconds with
         // tween type 3, a siren plays, and an IntroStartTask is scheduled after 1 second. Once
         // introFinished is set, later visits skip the intro and show the title with background
         // music.
         if(!this.introFinished) {
            this.mainStart = form.findChild("main_start");
            this.mainAnimation.setAlpha(0.1F);
            Tween.to(this.mainAnimation, 3, 0.7F).target(1F).start(Engine.tweenManager);
            SoundManager.play("main_siren.ogg", false);
            this.timer.schedule(new IntroStartTask(this), 1000L);
         } else {
            this.mainAnimation.setVisible(false);
            this.mainTitle.setVisible(true);
            SoundManager.play("bgm_boss.ogg", true);
         }
         break;
      }
      // Opening form 11 pauses gameView and saves data; a "pause" ad is requested only on one
      // channel.
      case 11:
         if(GameConfig.channel.equals("google")) {
            RiseSdk.Instance().showAd("pause");
         }

         this.pauseMusic = form.findChild("pause_music");
         this.updateMusicButton(this.pauseMusic);
         gameView.pauseGame();
         GameManager.saveData();
         break;
      // On form 12, each shop item and buy button is pinned to the frame of its position, 0 to 4.
      case 12: {
         this.shopText = form.findChild("shop_text");
         this.shopItemSelect = form.findChild("shop_itemselect");
         ((AnimationComponent)this.shopText.component).setPlayMode((byte)4, new short[]{0});
         ((AnimationComponent)form.findChild("shop_back").component).setPlayMode((byte)4, new short[]{0});
         this.shopItem1 = form.findChild("shop_item1");
         this.shopItem2 = form.findChild("shop_item2");
         this.shopItem3 = form.findChild("shop_item3");
         this.shopItem4 = form.findChild("shop_item4");
         this.shopItem5 = form.findChild("shop_item5");
         shopBuy1 = form.findChild("shop_buy1");
         shopBuy2 = form.findChild("shop_buy2");
         shopBuy3 = form.findChild("shop_buy3");
         shopBuy4 = form.findChild("shop_buy4");
         shopBuy5 = form.findChild("shop_buy5");
         ((AnimationComponent)this.shopItem1.component).setPlayMode((byte)4, new short[]{0});
         ((AnimationComponent)this.shopItem2.component).setPlayMode((byte)4, new short[]{1});
         ((AnimationComponent)this.shopItem3.component).setPlayMode((byte)4, new short[]{2});
         ((AnimationComponent)this.shopItem4.component).setPlayMode((byte)4, new short[]{3});
         ((AnimationComponent)this.shopItem5.component).setPlayMode((byte)4, new short[]{4});
         // Packs already owned show action 42 instead of their price frame.
         if(GameManager.data.isVip()) {
            ((AnimationComponent)shopBuy1.component).setAction((short)42);
         } else {
            ((AnimationComponent)shopBuy1.component).setPlayMode((byte)4, new short[]{0});
         }

         if(GameManager.data.isSecondPackBought()) {
            ((AnimationComponent)shopBuy2.component).setAction((short)42);
         } else {
            ((AnimationComponent)shopBuy2.component).setPlayMode((byte)4, new short[]{1});
         }

         ((AnimationComponent)shopBuy3.component).setPlayMode((byte)4, new short[]{2});
         ((AnimationComponent)shopBuy4.component).setPlayMode((byte)4, new short[]{3});
         ((AnimationComponent)shopBuy5.component).setPlayMode((byte)4, new short[]{4});
         // One channel hides items 1 and 5 and switches the shop text to frame 1; another hides
         // item 5 only.
         if(GameConfig.channel.equals("google")) {
            shopBuy1.setVisible(false);
            this.shopItem1.setVisible(false);
            shopBuy5.setVisible(false);
            this.shopItem5.setVisible(false);
            ((AnimationComponent)this.shopText.component).setPlayMode((byte)4, new short[]{1});
         } else if(GameConfig.channel.equals("mobileBase")) {
            shopBuy5.setVisible(false);
            this.shopItem5.setVisible(false);
         }

         Widget freeCoin = form.findChild("freecoin");
         if(freeCoin != null) {
            ((AnimationComponent)freeCoin.component).play(0.3F);
         }
         break;
      }
      // A logo with more than one action gets a LogoTask scheduled after 2 seconds.
      case 13: {
         Widget logo = form.findChild("logo");
         if(logo != null && ((AnimationComponent)logo.component).sprite.actionCount > 1) {
            this.timer.schedule(new LogoTask(this, logo), 2000L);
         }
         break;
      }
      case 17:
         ((AnimationComponent)form.component).play(0.2F);
         break;
      default:
         break;
      }
   }

   /**
    * Dispatches on the current form's id, then on the message id. It always returns false.
    */
   @Override
   protected final boolean onEvent(byte msgid) {
      // Used only by message 81: it stays 1 after equipping and becomes 0 after unequipping.
      int equipState = 1;
      switch(currentForm.id) {
      case 2:
         switch(msgid) {
         case 13:
            CSActivity.pay(6);
            FormManager.closeForm("active");
            break;
         default:
            break;
         }
         break;
      case 3: {
         SoundManager.playSound("ui_btn.wav");
         // Message 28 closes the reward form and reveals the main title with its music; the dialog
         // confirmation and message 50 use the same steps.
         if(msgid == 28) {
            FormManager.closeForm("dailyreward");
            this.mainAnimation.setVisible(false);
            this.mainStart.setVisible(false);
            this.mainTitle.setVisible(true);
            SoundManager.play("bgm_boss.ogg", true);
            break;
         }

         Widget item;
         Widget get;
         switch(msgid) {
         case 15:
            get = this.dailyGet1;
            item = this.dailyItem1;
            break;
         case 17:
            get = this.dailyGet2;
            item = this.dailyItem2;
            break;
         case 19:
            get = this.dailyGet3;
            item = this.dailyItem3;
            break;
         case 21:
            get = this.dailyGet4;
            item = this.dailyItem4;
            break;
         case 23:
            get = this.dailyGet5;
            item = this.dailyItem5;
            break;
         case 25:
            get = this.dailyGet6;
            item = this.dailyItem6;
            break;
         case 27:
            get = this.dailyGet7;
            item = this.dailyItem7;
            break;
         default:
            item = null;
            get = null;
            break;
         }

         // Message ids without an item leave get null, so the claim runs only for the seven item
         // buttons. A claim marks the flag, hides the marker, enlarges the item, updates
         // GameManager and opens the dialog, whose confirmation finishes the flow.
         if(get != null) {
            dailyRewardClaimed = true;
            get.setVisible(false);
            setItemIndex(item, stateLarge);
            GameManager.claimDailyReward();
            GameManager.updateDailyReward();
            FormManager.openForm(null, "dialog");
         }
         break;
      }
      case 4:
         switch(msgid) {
         case 29:
            FormManager.closeForm("dialog");
            // Four fixed dialog texts map to payment ids 4, 1, 3 and 2; the first applies only
            // while GameConfig.coinPayEnabled is on. If none match, a pending daily-reward claim
            // is finished instead.
            if(dialogText.equals("\u91d1\u5e01\u4e0d\u8db3") && GameConfig.coinPayEnabled) {
               CSActivity.pay(4);
            } else if(dialogText.equals("\u5f39\u836f\u4e0d\u8db3")) {
               CSActivity.pay(1);
            } else if(dialogText.equals("RPG\u5f39\u836f\u4e0d\u8db3")) {
               CSActivity.pay(3);
            } else if(dialogText.equals("\u624b\u69b4\u5f39\u4e0d\u8db3")) {
               CSActivity.pay(2);
            } else if(dailyRewardClaimed) {
               dailyRewardClaimed = false;
               FormManager.closeForm("dailyreward");
               this.mainAnimation.setVisible(false);
               this.mainStart.setVisible(false);
               this.mainTitle.setVisible(true);
               SoundManager.play("bgm_boss.ogg", true);
            }
            break;
         default:
            break;
         }
         break;
      // Tutorial messages record the tutorial step in GameManager and swap its widgets. Messages
      // 33, 35 and 36 resume the game, and 35 and 36 also set guideDone.
      case 6:
         switch(msgid) {
         case 32:
            gameView.guideStep5.setVisible(false);
            GameManager.setGuideStep((short)5);
            gameView.guideStep6.setVisible(true);
            break;
         case 33:
            GameManager.setGuideStep((short)4);
            gameView.guideStep4.setVisible(false);
            gameView.resumeGame();
            break;
         case 35:
            GameManager.setGuideStep((short)10);
            gameView.guideStep10.setVisible(false);
            gameView.resumeGame();
            gameView.guideDone = true;
            break;
         case 36:
            GameManager.setGuideStep((short)11);
            gameView.guideStep11.setVisible(false);
            gameView.resumeGame();
            gameView.guideDone = true;
            break;
         default:
            break;
         }
         break;
      case 8:
         switch(msgid) {
         // The current gameView is released before the stage restarts and a fresh GameView is
         // switched in.
         case 37:
            gameView.release();
            GameManager.restartStage();
            FormManager.switchForm("GameView", "gameform", false, new Object[0]);
            break;
         // The stage advances only after a win; inStageShop and fromJudge are set before switching
         // to the stage shop.
         case 38:
            gameView.release();
            if(gameView.won) {
               GameManager.advanceStage();
            }

            inStageShop = true;
            fromJudge = true;
            FormManager.switchForm("StageShopView", "stageshop", false, new Object[0]);
            break;
         // After a repair, the money and life labels and the GameView counters are refreshed; the
         // repair button is hidden once life reaches the car's maximum.
         case 39: {
            GameManager.repairCar();
            ((TextComponent)currentForm.findChild("judge_money").component).setText("" + GameManager.data.getMoney());
            ((TextComponent)currentForm.findChild("judge_carlife").component).setText("" + GameManager.data.getCar().getLife());
            GameView.refreshLife();
            GameView.refreshMoney();
            GameView.refreshCar();
            Car car = GameManager.data.getCar();
            if(car.getLife() == Car.maxLife[car.getLevels()[0]]) {
               currentForm.findChild("judge_repair").setVisible(false);
            }
            break;
         }
         // Unlike message 38, this advances the stage without checking gameView.won and leaves
         // fromJudge unchanged.
         case 40:
            inStageShop = true;
            GameManager.advanceStage();
            FormManager.switchForm("StageShopView", "stageshop", false, new Object[0]);
            break;
         default:
            break;
         }
         break;
      case 10:
         switch(msgid) {
         // Data is saved first. Two channels exit the game directly; every other channel opens the
         // "exit" form instead.
         case 42:
            GameManager.saveData();
            SoundManager.playSound("ui_cancel.ogg");
            if(!GameConfig.channel.equals("mobileBase") && !GameConfig.channel.equals("google")) {
               FormManager.openForm(null, "exit");
               break;
            }

            HlgeActivity.instance.exitGame();
            break;
         case 43:
            this.toggleMute();
            this.updateMusicButton(this.mainMusic);
            break;
         case 44:
            FormManager.openForm(null, "about");
            break;
         case 45:
            FormManager.openForm(null, "help");
            break;
         case 46:
            SoundManager.playSound("ui_btn.wav");
            FormManager.switchForm("StageView", "stageselect", false, new Object[0]);
            break;
         case 47:
            HlgeActivity.openMoreGames();
            break;
         case 48:
            RiseSdk.Instance().showRewardAd(CSActivity.rewardAd);
            break;
         // Ends the intro loop in runIntroAnimation.
         case 49:
            this.introFinished = true;
            break;
         // If a daily reward is available, its form opens and GameManager records that it was
         // shown; otherwise the title is revealed directly.
         case 50:
            if(GameManager.hasDailyReward()) {
               FormManager.openForm(null, "dailyreward");
               GameManager.markDailyRewardShown();
               break;
            }

            this.mainAnimation.setVisible(false);
            this.mainStart.setVisible(false);
            this.mainTitle.setVisible(true);
            SoundManager.play("bgm_boss.ogg", true);
            break;
         default:
            break;
         }
         break;
      case 11:
         switch(msgid) {
         case 51:
            FormManager.closeForm("pause");
            gameView.resumeGame();
            break;
         // When GameConfig.confirmQuit is set, a confirmation form opens; otherwise the game view
         // is released and the main form is switched in.
         case 52:
            if(GameConfig.confirmQuit) {
               FormManager.openForm(null, "confirm");
               break;
            }

            SoundManager.playSound("ui_cancel.ogg");
            gameView.release();
            FormManager.switchForm(null, "main", false, new Object[0]);
            break;
         case 53:
            this.toggleMute();
            this.updateMusicButton(this.pauseMusic);
            break;
         default:
            break;
         }
         break;
      case 12:
         switch(msgid) {
         case 48:
            RiseSdk.Instance().showRewardAd(CSActivity.rewardAd);
            break;
         // Closing the shop resumes gameplay only when it was opened from a game, not from the
         // stage shop.
         case 54:
            FormManager.closeForm("shop");
            if(!inStageShop) {
               gameView.resumeGame();
            }
            break;
         case 55:
            this.selectShopItem(this.shopItem1, (short)1);
            break;
         // Both pack buttons request payment only if that pack is not yet owned.
         case 56:
            if(!GameManager.data.isVip()) {
               CSActivity.pay(0);
            }
            break;
         case 57:
            this.selectShopItem(this.shopItem2, (short)2);
            break;
         case 58:
            this.selectShopItem(this.shopItem3, (short)3);
            break;
         case 59:
            this.selectShopItem(this.shopItem4, (short)4);
            break;
         case 60:
            this.selectShopItem(this.shopItem5, (short)5);
            break;
         case 61:
            if(!GameManager.data.isSecondPackBought()) {
               CSActivity.pay(1);
            }
            break;
         case 62:
            CSActivity.pay(2);
            break;
         case 63:
            CSActivity.pay(3);
            break;
         case 64:
            CSActivity.pay(4);
            break;
         default:
            break;
         }
         break;
      case 14:
         switch(msgid) {
         case 65:
            SoundManager.playSound("ui_btn.wav");
            stageView.previousPage();
            break;
         case 66:
            SoundManager.playSound("ui_cancel.ogg");
            FormManager.closeForm("stageselect");
            FormManager.openForm(null, "main");
            break;
         case 68:
            SoundManager.playSound("ui_btn.wav");
            stageView.nextPage();
            break;
         default:
            break;
         }
         break;
      // Form 15 messages act on the weapon or part currently selected in stageShopView.
      case 15:
         switch(msgid) {
         case 39:
            if(GameManager.tryRepairCar()) {
               stageShopView.onRepaired();
            }
            break;
         case 48:
            RiseSdk.Instance().showRewardAd(CSActivity.rewardAd);
            break;
         // Requests the selected weapon's next level at its listed price; for example, a weapon at
         // level 2 asks GameManager for level 3. The view updates only if the upgrade succeeds.
         case 71: {
            SoundManager.playSound("ui_getweapon.wav");
            int weapon = stageShopView.getSelectedWeapon().getId();
            int price = stageShopView.getSelectedWeapon().getPrice();
            if(GameManager.upgradeWeapon(weapon, GameManager.data.getCar().getLevels()[weapon] + 1, price)) {
               stageShopView.onUpgraded();
            }
            break;
         }
         case 74:
            SoundManager.playSound("ui_cancel.ogg");
            FormManager.switchForm("StageView", "stageselect", false, new Object[0]);
            break;
         case 75:
            SoundManager.playSound("ui_btn.wav");
            if(stageShopView.isDetailOpen()) {
               stageShopView.closeDetail();
            }
            break;
         // If activation is still needed, one channel starts payment 6 and the others open the
         // "active" form. Otherwise, a tutorial step below 3 sets it to 2 and opens the story
         // view, and any later step starts a game.
         case 76:
            if(GameManager.needsActivation()) {
               if(GameConfig.channel.equals("mobileBase")) {
                  CSActivity.pay(6);
               } else {
                  FormManager.openForm(null, "active");
               }
            } else {
               SoundManager.playSound("fire_famas.wav");
               if(GameManager.data.getGuideStep() < 3) {
                  GameManager.setGuideStep((short)2);
                  FormManager.switchForm("StoryView", "story", false, new Object[0]);
               } else {
                  FormManager.switchForm("GameView", "gameform", false, new Object[0]);
               }
            }
            break;
         // After a successful ammo purchase, the one-time ammo bonus is used if
         // GameConfig.ammoBonusEnabled is on and the bonus has not been used yet.
         case 77:
            SoundManager.playSound("ui_getammo.wav");
            if(GameManager.buyAmmo(stageShopView.getSelectedWeapon().getId())) {
               stageShopView.onAmmoBought(stageShopView.getSelectedWeapon().getId());
               if(GameConfig.ammoBonusEnabled && !GameManager.data.isAmmoBonusUsed()) {
                  GameManager.data.useAmmoBonus();
                  stageShopView.refresh();
               }
            }
            break;
         case 79:
            SoundManager.playSound("ui_btn.wav");
            if(!stageShopView.isDetailOpen()) {
               stageShopView.openDetail();
            }
            break;
         // Toggles the selected weapon between equipped and unequipped and passes the resulting
         // state, 1 or 0, to the view.
         case 81: {
            SoundManager.playSound("ui_btn.wav");
            int weapon = stageShopView.getSelectedWeapon().getId();
            if(GameManager.isEquipped(weapon)) {
               GameManager.unequip(weapon);
               equipState = 0;
            } else {
               GameManager.equip(weapon);
            }

            stageShopView.setEquipState((short)equipState);
            break;
         }
         // Buying a weapon at tutorial step 0 moves the tutorial to step 1 and refreshes the shop
         // view.
         case 82: {
            SoundManager.playSound("ui_getweapon.wav");
            int weapon = stageShopView.getSelectedWeapon().getId();
            if(GameManager.buyWeapon(weapon)) {
               stageShopView.onWeaponBought(weapon);
               if(GameManager.data.getGuideStep() == 0) {
                  GameManager.setGuideStep((short)1);
                  stageShopView.refresh();
               }
            }
            break;
         }
         case 83: {
            SoundManager.playSound("ui_getweapon.wav");
            int weapon = stageShopView.getSelectedWeapon().getId();
            int part = stageShopView.getSelectedPart().getId();
            if(GameManager.buyPart(weapon, part, stageShopView.getSelectedPart().getPrice())) {
               stageShopView.onPartBought(part);
            }
            break;
         }
         case 84:
            SoundManager.playSound("ui_btn.wav");
            if(stageShopView.isUpgradeOpen()) {
               stageShopView.closeUpgrade();
            }
            break;
         // The upgrade panel opens only for an owned weapon other than id 8; otherwise a
         // channel-specific toast is shown. Nothing happens if the panel is already open or no
         // weapon is selected.
         case 85:
            SoundManager.playSound("ui_btn.wav");
            if(!stageShopView.isUpgradeOpen() && stageShopView.getSelectedWeapon() != null) {
               if(GameManager.isWeaponOwned(stageShopView.getSelectedWeapon().getId())) {
                  if(stageShopView.getSelectedWeapon().getId() == 8) {
                     if(GameConfig.channel.equals("google")) {
                        GameManager.showToast("Unable to upgrade");
                     } else {
                        GameManager.showToast("\u8be5\u6b66\u5668\u4e0d\u53ef\u5347\u7ea7");
                     }
                  } else {
                     stageShopView.openUpgrade();
                  }
               } else if(GameConfig.channel.equals("google")) {
                  GameManager.showToast("Please buy the weapon first");
               } else {
                  GameManager.showToast("\u5c1a\u672a\u8d2d\u4e70\u6539\u6b66\u5668");
               }
            }
            break;
         // Marks the shop as opened from the stage shop, so message 54 will not resume gameplay
         // when it closes.
         case 86:
            inStageShop = true;
            FormManager.openForm(null, "shop");
            break;
         case 87:
            SoundManager.playSound("ui_getweapon.wav");
            CSActivity.pay(5);
            break;
         default:
            break;
         }
         break;
      // Leaving the story notifies GameHooks, sets tutorial step 3 and starts the game view.
      case 16:
         switch(msgid) {
         case 89:
            GameHooks.onGameStart();
            GameManager.setGuideStep((short)3);
            FormManager.switchForm("GameView", "gameform", false, new Object[0]);
            break;
         default:
            break;
         }
         break;
      // Starts payment 0 and closes the "vip" form in the same step.
      case 17:
         switch(msgid) {
         case 90:
            CSActivity.pay(0);
            FormManager.closeForm("vip");
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }

      return false;
   }
}
