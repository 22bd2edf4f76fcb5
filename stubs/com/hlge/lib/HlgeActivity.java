// Stand-in for the engine's activity (the engine is not rebuilt; nothing is drawn): one content view
// whose touches go to the forms, and the engine's frame tick while the activity lives.
package com.hlge.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hlge.lib.nav.FormManager;

public class HlgeActivity extends Activity {
   public static HlgeActivity instance;

   @Override
   protected void onCreate(Bundle state) {
      super.onCreate(state);
      instance = this;
      View view = new View(this);
      view.setOnTouchListener((v, event) -> event.getActionMasked() == MotionEvent.ACTION_DOWN && FormManager.touch(event.getX(), event.getY()));
      setContentView(view);
      Engine.start();
   }

   @Override
   protected void onDestroy() {
      Engine.stop();
      super.onDestroy();
   }

   public void exitGame() {
      Log.i("HlgeActivity", "exit");
      finish();
   }

   public static void openMoreGames() {
      Log.i("HlgeActivity", "more games");
   }
}
