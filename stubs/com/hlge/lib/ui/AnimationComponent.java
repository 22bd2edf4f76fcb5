// Stand-in for the engine's sprite animation (the engine is not rebuilt): keeps the action, the
// frames and the play state, with no sprite data and no drawing.
package com.hlge.lib.ui;

public class AnimationComponent {
   /** Every action of the stand-in lasts this many frames. */
   static final int FRAMES = 10;
   public final Sprite sprite = new Sprite();
   public short action;
   public byte mode;
   public short[] frames = {0};
   public boolean playing;
   private float speed;
   private float time;

   public static class Sprite {
      public int actionCount;
   }

   public void setAction(short action) {
      this.action = action;
      this.time = 0;
   }

   /** Mode 2 plays once and then fires listener type 2; mode 4 holds frames[0]; others loop. */
   public void setPlayMode(byte mode, short[] frames) {
      this.mode = mode;
      this.frames = frames;
      this.time = 0;
   }

   public void play(float speed) {
      this.speed = speed;
      this.time = 0;
      this.playing = true;
   }

   /** One engine frame; true when a play-once animation has just ended. */
   boolean advance() {
      if(!playing || mode == 4) {
         return false;
      }
      time += speed;
      if(mode == 2 && time >= FRAMES) {
         playing = false;
         return true;
      }
      return false;
   }
}
