// Stand-in for the engine's widget (the engine is not rebuilt; nothing is drawn): a tree of boxes in
// screen coordinates with a component, a message id and listeners.
package com.hlge.lib.ui;

import java.util.ArrayList;

public class Widget {
   public final Widget parent;
   public final ArrayList<Widget> children = new ArrayList<>();
   public String name;
   public int id;
   public byte msg;
   /** The engine's own action for a tap that onEvent leaves unhandled: close, exit, open:NAME, go:NAME. */
   public String action;
   public float x, y, width, height, alpha = 1;
   public Object component;
   public boolean visible = true, enabled = true;
   /** Set by the engine once listener type 4 has fired. */
   public boolean started;
   private final WidgetListener[] listeners = new WidgetListener[8];

   public Widget(Widget parent) {
      this.parent = parent;
      if(parent != null) {
         parent.children.add(this);
      }
   }

   public Widget findChild(String name) {
      for(Widget child : children) {
         Widget found = name.equals(child.name) ? child : child.findChild(name);
         if(found != null) {
            return found;
         }
      }
      return null;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   /** Moves the widget and everything it holds. */
   public void setPosition(float x, float y) {
      float dx = x - this.x, dy = y - this.y;
      this.x = x;
      this.y = y;
      for(Widget child : children) {
         child.setPosition(child.x + dx, child.y + dy);
      }
   }

   public void alignTo(Widget other) {
      setPosition(other.x, other.y);
   }

   public boolean contains(float px, float py) {
      return px >= x && py >= y && px < x + width && py < y + height;
   }

   public void addListener(int type, WidgetListener listener) {
      listeners[type] = listener;
   }

   public void fire(int type) {
      WidgetListener listener = listeners[type];
      if(listener != null) {
         listener.onEvent(this);
      }
   }

   /** Touch hook: a view that handles a tap at (x, y) itself returns true. */
   public boolean onTouch(float x, float y) {
      return false;
   }

   /** Update hook, called once a frame. */
   public void onUpdate() {
   }

   /** One engine frame for this widget and all it holds. */
   public void tick() {
      if(component instanceof AnimationComponent && ((AnimationComponent)component).advance()) {
         fire(2);
      }
      onUpdate();
      for(Widget child : children) {
         child.tick();
      }
   }
}
