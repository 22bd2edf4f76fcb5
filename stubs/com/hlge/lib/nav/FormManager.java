// Stand-in for the engine's form navigation (the engine is not rebuilt; nothing is drawn): builds each
// form afresh from the layout asset forms.txt, keeps the stack of open forms and routes taps.
package com.hlge.lib.nav;

import android.util.Log;

import com.hlge.lib.HlgeActivity;
import com.hlge.lib.ui.AnimationComponent;
import com.hlge.lib.ui.FormHandler;
import com.hlge.lib.ui.TextComponent;
import com.hlge.lib.ui.Widget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FormManager {
   public static FormHandler handler;
   /** Open forms, the top one last. */
   public static final ArrayList<Widget> forms = new ArrayList<>();
   private static List<String> layout;

   public static Widget currentForm() {
      return forms.isEmpty() ? null : forms.get(forms.size() - 1);
   }

   public static void openForm(String view, String name) {
      Widget form = build(view, name);
      forms.add(form);
      Log.i("FormManager", "open " + name);
      handler.initForm(form);
   }

   public static void switchForm(String view, String name, boolean keep, Object[] args) {
      forms.clear();
      openForm(view, name);
   }

   public static void closeForm(String name) {
      for(int i = forms.size() - 1; i >= 0; i--) {
         if(name.equals(forms.get(i).name)) {
            forms.remove(i);
            Log.i("FormManager", "close " + name);
            return;
         }
      }
   }

   /** A tap on the screen, hit-tested on the top form. */
   public static boolean touch(float x, float y) {
      Widget form = currentForm();
      return form != null && form.contains(x, y) && touch(form, form, x, y);
   }

   /**
    * The topmost child holding the point covers those below it; a widget with no message and no
    * action leaves the tap to its parent.
    */
   private static boolean touch(Widget form, Widget widget, float x, float y) {
      for(int i = widget.children.size() - 1; i >= 0; i--) {
         Widget child = widget.children.get(i);
         if(child.visible && child.enabled && child.contains(x, y)) {
            if(touch(form, child, x, y)) {
               return true;
            }
            break;
         }
      }
      if(widget.onTouch(x, y)) {
         return true;
      }
      if(widget.msg == 0 && widget.action == null) {
         return false;
      }
      if((widget.msg == 0 || !handler.dispatch(form, widget.msg)) && widget.action != null) {
         String[] action = widget.action.split(":");
         if(action[0].equals("close")) {
            closeForm(form.name);
         } else if(action[0].equals("exit")) {
            HlgeActivity.instance.exitGame();
         } else if(action[0].equals("open")) {
            openForm(null, action[1]);
         } else {
            switchForm(null, action[1], false, new Object[0]);
         }
      }
      return true;
   }

   /**
    * A form's line is "=id name"; each widget's line below it is indented one space a level and reads
    * "name[:ViewType] x y width height msgid actions|t [hidden] [action]", t for a text widget.
    */
   private static Widget build(String view, String name) {
      ArrayList<Widget> path = new ArrayList<>();
      for(String line : layout()) {
         String[] t = line.trim().split(" +");
         if(line.startsWith("=")) {
            if(!path.isEmpty()) {
               break;
            }
            if(t[1].equals(name)) {
               Widget form = new Widget(null);
               form.id = Integer.parseInt(t[0].substring(1));
               form.name = name;
               form.width = 800;
               form.height = 480;
               form.component = new AnimationComponent();
               path.add(form);
            }
            continue;
         }
         if(path.isEmpty() || t[0].isEmpty()) {
            continue;
         }
         int depth = line.length() - line.replaceAll("^ +", "").length();
         while(path.size() > depth + 1) {
            path.remove(path.size() - 1);
         }
         String[] type = t[0].split(":");
         Widget parent = path.get(depth);
         Widget widget = type.length > 1 ? handler.createView(parent, type[1]) : new Widget(parent);
         widget.name = type[0];
         widget.x = Float.parseFloat(t[1]);
         widget.y = Float.parseFloat(t[2]);
         widget.width = Float.parseFloat(t[3]);
         widget.height = Float.parseFloat(t[4]);
         widget.msg = Byte.parseByte(t[5]);
         if(t[6].equals("t")) {
            widget.component = new TextComponent();
         } else {
            AnimationComponent animation = new AnimationComponent();
            animation.sprite.actionCount = Integer.parseInt(t[6]);
            widget.component = animation;
         }
         for(int i = 7; i < t.length; i++) {
            if(t[i].equals("hidden")) {
               widget.visible = false;
            } else {
               widget.action = t[i];
            }
         }
         path.add(widget);
      }
      Widget form = path.get(0);
      if(view != null) {
         // the view lies under the form's own widgets and can look them up as it is made
         Widget made = handler.createView(form, view);
         form.children.remove(made);
         form.children.add(0, made);
         made.width = form.width;
         made.height = form.height;
      }
      return form;
   }

   private static List<String> layout() {
      if(layout == null) {
         layout = new ArrayList<>();
         try(BufferedReader in = new BufferedReader(new InputStreamReader(HlgeActivity.instance.getAssets().open("forms.txt"), "UTF-8"))) {
            for(String line; (line = in.readLine()) != null; ) {
               layout.add(line);
            }
         } catch(IOException e) {
            throw new IllegalStateException("no layout asset forms.txt", e);
         }
      }
      return layout;
   }
}
