// Stand-in for the game engine's core (the engine is not rebuilt; nothing is drawn): the real Tween
// Engine's manager and a frame tick on the main looper.
package com.hlge.lib;

import android.os.Handler;
import android.os.Looper;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenManager;

import com.hlge.lib.nav.FormManager;
import com.hlge.lib.ui.Widget;

import java.util.ArrayList;

public class Engine {
   static final int FRAME_MS = 33;
   public static final TweenManager tweenManager = new TweenManager();
   private static Handler handler;
   private static final Runnable tick = new Runnable() {
      @Override
      public void run() {
         tick();
         handler.postDelayed(this, FRAME_MS);
      }
   };

   static {
      // type 0 moves a widget to x, y; type 3 sets its alpha
      Tween.registerAccessor(Widget.class, new TweenAccessor<Widget>() {
         @Override
         public int getValues(Widget widget, int type, float[] values) {
            if(type == 3) {
               values[0] = widget.alpha;
               return 1;
            }
            values[0] = widget.x;
            values[1] = widget.y;
            return 2;
         }

         @Override
         public void setValues(Widget widget, int type, float[] values) {
            if(type == 3) {
               widget.setAlpha(values[0]);
            } else {
               widget.setPosition(values[0], values[1]);
            }
         }
      });
   }

   static void start() {
      stop();
      handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(tick, FRAME_MS);
   }

   static void stop() {
      if(handler != null) {
         handler.removeCallbacks(tick);
      }
   }

   /** Ends the running tweens. */
   public static void reset() {
      tweenManager.killAll();
   }

   private static void tick() {
      tweenManager.update(FRAME_MS / 1000F);
      for(Widget form : new ArrayList<>(FormManager.forms)) {
         if(!form.started) {
            form.started = true;
            form.fire(4);
         }
         form.tick();
      }
   }
}
