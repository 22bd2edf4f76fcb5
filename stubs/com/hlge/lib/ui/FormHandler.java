// Stand-in for the engine's form handler base (the engine is not rebuilt).
package com.hlge.lib.ui;

public abstract class FormHandler {
   /** The form whose widget sent the message being handled. */
   public Widget currentForm;

   public abstract Widget createView(Widget parent, String name);

   public abstract void initForm(Widget form);

   protected abstract boolean onEvent(byte msgid);

   public final boolean dispatch(Widget form, byte msgid) {
      currentForm = form;
      return onEvent(msgid);
   }
}
