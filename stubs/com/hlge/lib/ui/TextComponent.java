// Stand-in for the engine's text component (the engine is not rebuilt; nothing is drawn).
package com.hlge.lib.ui;

public class TextComponent {
   public String text = "";

   public void setText(String text) {
      this.text = text;
   }
}
