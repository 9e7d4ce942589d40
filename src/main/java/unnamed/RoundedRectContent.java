/*
 * Builds the outline path of an animated rounded rectangle from position, size and corner-radius
 * animations that the owning layer drives. It listens to all three, and to any simultaneous trim
 * paths; each change clears the cached-path flag and asks the drawable to redraw. getPath rebuilds
 * the path only when that flag is clear, traces four edges with quarter-arc corners, then lets the
 * trim paths cut it. A corner-radius content found before this one in the shape group supplies a
 * radius used when the own radius is zero.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

public class RoundedRectContent implements BaseKeyframeAnimation.AnimationListener, KeyPathElement2, HasPath {

   @Nullable
   public BaseKeyframeAnimation<Float, Float> cornerRadiusAnimation = null;
   public final BaseKeyframeAnimation<?, PointF> positionAnimation;
   public final BaseKeyframeAnimation<?, PointF> sizeAnimation;
   public final BaseKeyframeAnimation<?, Float> cornerAnimation;
   public final String name;
   public final AnimationContext2 drawable;
   public final Path path = new Path();
   public final RectF rect = new RectF();
   public final PathBuilder pathBuilder = new PathBuilder();
   /**
    * True means the cached path is current and getPath returns it unchanged; any value change sets
    * it back to false.
    */
   public boolean pathDirty;
   public final boolean hidden;

   public RoundedRectContent(AnimationContext2 drawable, BaseLayer layer, RoundedRectModel model) {
      this.name = model.getName();
      this.hidden = model.isHidden();
      this.drawable = drawable;
      this.positionAnimation = model.getPosition().createAnimation();
      this.sizeAnimation = model.getSize().createAnimation();
      this.cornerAnimation = model.getCornerRadius().createAnimation();
      // Adding the animations to the layer lets the layer advance their progress; the listeners
      // below then learn of each new value.
      layer.addAnimation(this.positionAnimation);
      layer.addAnimation(this.sizeAnimation);
      layer.addAnimation(this.cornerAnimation);
      this.positionAnimation.addUpdateListener(this);
      this.sizeAnimation.addUpdateListener(this);
      this.cornerAnimation.addUpdateListener(this);
   }

   private void invalidate() {
      // Clearing the flag makes the next getPath rebuild the outline from the current values.
      this.pathDirty = false;
      this.drawable.invalidateSelf();
   }

   @Override
   public void onValueChanged() {
      this.invalidate();
   }

   @Override
   public void collectRelations(List<NamedNode> contentsBefore, List<NamedNode> contentsAfter) {
      // Only trim paths of type SIMULTANEOUSLY are collected, to be applied after the outline is
      // built; if several corner-radius contents precede this one, the last one wins.
      for(int index = 0; index < contentsBefore.size(); ++index) {
         NamedNode content = contentsBefore.get(index);
         if(content instanceof TrimPathContent) {
            TrimPathContent trimPath = (TrimPathContent)content;
            if(trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
               this.pathBuilder.addTrimPath(trimPath);
               trimPath.addListener(this);
            }
         } else if(content instanceof CornerRadiusContent) {
            this.cornerRadiusAnimation = ((CornerRadiusContent)content).createAnimation();
         }
      }

   }

   /**
    * Properties other than size, position and corner radius are ignored; the callback is passed on
    * unchanged, including null.
    */
   @Override
   public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
      if(property == LottieProperty.SIZE) {
         this.sizeAnimation.setValueCallback((LottieValueCallback<PointF>)callback);
      } else if(property == LottieProperty.POSITION) {
         this.positionAnimation.setValueCallback((LottieValueCallback<PointF>)callback);
      } else if(property == LottieProperty.CORNER_RADIUS) {
         this.cornerAnimation.setValueCallback((LottieValueCallback<Float>)callback);
      }

   }

   @Override
   public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
      GeometryUtil.collectMatching(keyPath, depth, accumulator, currentPartialKeyPath, this);
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public Path getPath() {
      if(this.pathDirty) {
         return this.path;
      }
      this.path.reset();
      // A hidden shape yields an empty path, which is still cached until the next value change.
      if(this.hidden) {
         this.pathDirty = true;
         return this.path;
      }
      PointF size = this.sizeAnimation.getValue();
      float halfWidth = size.x / 2.0F;
      float halfHeight = size.y / 2.0F;
      BaseKeyframeAnimation<?, Float> corner = this.cornerAnimation;
      float radius;
      if(corner == null) {
         radius = 0.0F;
      } else {
         radius = ((FloatKeyframeAnimator)corner).getFloatValue();
      }
      // Fallback radius example: size 100x40 with own radius 0 and a corner-radius content of 30
      // gives min(30, min(50, 20)) = 20.
      if(radius == 0.0F) {
         BaseKeyframeAnimation<Float, Float> roundedCorners = this.cornerRadiusAnimation;
         if(roundedCorners != null) {
            radius = Math.min(roundedCorners.getValue().floatValue(), Math.min(halfWidth, halfHeight));
         }
      }
      // Clamping stops opposite arcs from overlapping; with size 100x40 a radius of 35 becomes 20,
      // making each short side a half circle.
      float maxRadius = Math.min(halfWidth, halfHeight);
      if(radius > maxRadius) {
         radius = maxRadius;
      }
      // Outline is traced clockwise from the right edge, each corner rounded by a quarter arc.
      PointF position = this.positionAnimation.getValue();
      this.path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
      this.path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
      if(radius > 0.0F) {
         RectF bounds = this.rect;
         float x = position.x;
         float diameter = radius * 2.0F;
         float y = position.y;
         // The arc box is a 2r square in the bottom-right corner; for position (0,0), size 100x40
         // and radius 10 it is (30, 0, 50, 20), and 0 to 90 degrees sweeps from the right side
         // down to the bottom in Android's y-down coordinates.
         bounds.set(x + halfWidth - diameter, y + halfHeight - diameter, x + halfWidth, y + halfHeight);
         // forceMoveTo is false, so the arc joins the current point with a line instead of
         // starting a new contour.
         this.path.arcTo(this.rect, 0.0F, 90.0F, false);
      }
      this.path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
      if(radius > 0.0F) {
         RectF bounds = this.rect;
         float x = position.x;
         float y = position.y;
         float diameter = radius * 2.0F;
         bounds.set(x - halfWidth, y + halfHeight - diameter, x - halfWidth + diameter, y + halfHeight);
         this.path.arcTo(this.rect, 90.0F, 90.0F, false);
      }
      this.path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
      if(radius > 0.0F) {
         RectF bounds = this.rect;
         float x = position.x;
         float y = position.y;
         float diameter = radius * 2.0F;
         bounds.set(x - halfWidth, y - halfHeight, x - halfWidth + diameter, y - halfHeight + diameter);
         this.path.arcTo(this.rect, 180.0F, 90.0F, false);
      }
      this.path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
      if(radius > 0.0F) {
         RectF bounds = this.rect;
         float x = position.x;
         float diameter = radius * 2.0F;
         float y = position.y;
         bounds.set(x + halfWidth - diameter, y - halfHeight, x + halfWidth, y - halfHeight + diameter);
         this.path.arcTo(this.rect, 270.0F, 90.0F, false);
      }
      this.path.close();
      // Trims are applied to the closed outline, so they cut the finished shape rather than single
      // edges.
      this.pathBuilder.apply(this.path);
      this.pathDirty = true;
      return this.path;
   }
}
