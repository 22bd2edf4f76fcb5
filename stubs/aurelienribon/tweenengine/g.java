// Stand-in: the short name under which the game calls the Tween Engine; each call is handed on to
// the real Tween of org.mini2Dx:universal-tween-engine.
package aurelienribon.tweenengine;

public class g {
   private final Tween tween;

   private g(Tween tween) {
      this.tween = tween;
   }

   public static g a(Object target, int type, float duration) {
      return new g(Tween.to(target, type, duration));
   }

   public g a(float x, float y) {
      tween.target(x, y);
      return this;
   }

   /** Fully opaque: the intro's fade-in ends at alpha 1. */
   public g o() {
      tween.target(1F);
      return this;
   }

   public g a(TweenManager manager) {
      tween.start(manager);
      return this;
   }

   public g a(TweenCallback callback) {
      tween.setCallback(callback);
      return this;
   }
}
