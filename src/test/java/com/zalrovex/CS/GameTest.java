/*
 * A base for Robolectric tests that resets static game state, starts the activity, lets the
 * delayed switch to the main menu run and ends the intro, then offers helpers to open forms, read
 * the current form's widgets and tap them by name or point. Static state in the engine and handler
 * outlives each activity, which is why every test starts by resetting it.
 */
package com.zalrovex.CS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hlge.lib.audio.SoundManager;
import com.hlge.lib.nav.FormManager;
import com.hlge.lib.ui.AnimationComponent;
import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;
import com.vendor.sdk.GameHooks;
import com.zalrovex.CS.forms.MainFormHandler;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game to its main menu with the intro skipped, and taps as a player does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
   protected CSActivity activity;

   @Before
   public void startGame() {
      // These statics keep their values across tests, so each is reset before the activity starts.
      GameHooks.paid = false;
      SoundManager.setSoundEnabled(true);
      SoundManager.setMusicEnabled(true);
      MainFormHandler.inStageShop = false;
      MainFormHandler.dailyRewardClaimed = false;
      activity = Robolectric.setupActivity(CSActivity.class);
      // 4100 ms passes the activity's 4000 ms delayed switch to the main form.
      idle(4100);
      endIntro();
   }

   /** The intro's loop runs on a timer thread until message 49 of the main form ends it. */
   @After
   public void endIntro() {
      Widget main = new Widget(null);
      main.id = 10;
      // Also run after each test, so no intro timer outlives it.
      FormManager.handler.dispatch(main, (byte)49);
   }

   protected static void idle(long millis) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
   }

   /** Lets the timer threads and the engine run until the condition holds. */
   protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // Up to 300 rounds of 20 ms sleep and 100 ms of looper time, then the condition must hold.
      for(int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
         Thread.sleep(20);
         idle(100);
      }
      assertTrue(condition.getAsBoolean());
   }

   protected static void open(String view, String name) {
      FormManager.switchForm(view, name, false, new Object[0]);
   }

   protected static String form() {
      return FormManager.currentForm().name;
   }

   protected static Widget find(String name) {
      return FormManager.currentForm().findChild(name);
   }

   protected static String text(String name) {
      return ((TextComponent)find(name).component).text;
   }

   protected static int action(String name) {
      return ((AnimationComponent)find(name).component).action;
   }

   protected void tap(String name) {
      Widget widget = find(name);
      // Taps the widget's centre in its own coordinates.
      tap(widget.x + widget.width / 2, widget.y + widget.height / 2);
   }

   protected void tap(float x, float y) {
      ViewGroup content = activity.findViewById(android.R.id.content);
      // Only a down event is sent, to the content view's first child.
      content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
   }
}
