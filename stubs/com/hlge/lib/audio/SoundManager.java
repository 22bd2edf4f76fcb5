// Stand-in for the engine's audio (the engine is not rebuilt): plays nothing, keeps the flags and the
// current music, and logs what would play.
package com.hlge.lib.audio;

import android.util.Log;

public class SoundManager {
   private static boolean soundEnabled = true;
   private static boolean musicEnabled = true;
   public static String music;

   public static void play(String name, boolean loop) {
      if(loop) {
         music = name;
         resumeMusic();
      } else if(soundEnabled) {
         Log.i("SoundManager", "sound " + name);
      }
   }

   public static void playSound(String name) {
      play(name, false);
   }

   public static void setSoundEnabled(boolean enabled) {
      soundEnabled = enabled;
   }

   public static void setMusicEnabled(boolean enabled) {
      musicEnabled = enabled;
      resumeMusic();
   }

   public static void resumeMusic() {
      if(musicEnabled && music != null) {
         Log.i("SoundManager", "music " + music);
      }
   }
}
