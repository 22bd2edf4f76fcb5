// Stand-in for the engine's widget listener type (the engine is not rebuilt).
package com.hlge.lib.ui;

public interface WidgetListener {
   /** Types: 2 the end of a play-once animation, 4 a form that has just opened. */
   boolean onEvent(Widget source);
}
