/*
 * Propagates types and locals through the phi values of ssaMethod until nothing changes.
 * processWorklist marks every register whose definition still has an empty type. It then
 * repeatedly takes the lowest marked register and recomputes that phi's type and local from its
 * sources with resolvePhi. When the result changed, it marks the result registers of the phi users
 * of that register. The pending BitSet, sized by ssaMethod.d, is the state the two methods share.
 */
package unnamed;

import java.util.BitSet;
import java.util.List;

public class PhiTypeResolver {
   public final BitSet pending;
   public com.android.dx.ssa.k ssaMethod;

   public PhiTypeResolver(com.android.dx.ssa.k ssaMethod) {
      this.ssaMethod = ssaMethod;
      this.pending = new BitSet(ssaMethod.d);
   }

   /**
    * Entry point: builds a resolver and runs its worklist once.
    */
   public static void propagate(com.android.dx.ssa.k ssaMethod) {
      (new PhiTypeResolver(ssaMethod)).processWorklist();
   }

   /**
    * Returns true only when it stores a new type or local through phi.E. Sources with an empty
    * type are ignored, and if every source is untyped, nothing is written and false is returned.
    */
   public boolean resolvePhi(com.android.dx.ssa.g phi) {
      phi.L(this.ssaMethod);
      ArgArray sources = phi.p();
      int count = sources.items.length;
      int chosenIndex = -1;
      BlockInfo chosen = null;

      // the last source with a known type seeds the merge
      for(int index = 0; index < count; ++index) {
         BlockInfo source = (BlockInfo)sources.get(index);
         if(source.type.getLength() != 0) {
            chosen = source;
            chosenIndex = index;
         }
      }

      if(chosen == null) {
         return false;
      } else {
         TypePair local = chosen.local;
         TypedNode mergedType = chosen.type.getType();
         boolean sameLocal = true;

         // Folds every other typed source into the seed's type. sameLocal turns false at the first
         // local that differs from the seed's and stays false. For example, typed locals L, L, M
         // end with a null local, while L, untyped, L keep L.
         for(int index = 0; index < count; ++index) {
            if(index != chosenIndex) {
               BlockInfo source = (BlockInfo)sources.get(index);
               boolean stillSame;
               if(source.type.getLength() != 0) {
                  if(sameLocal && sameValue(local, source.local)) {
                     stillSame = true;
                  } else {
                     stillSame = false;
                  }

                  TypedNode merged = TypeMerger.merge(mergedType, source.type.getType());
                  sameLocal = stillSame;
                  mergedType = merged;
               }
            }
         }

         // A null merge means some source types could not be combined; the exception lists every
         // source's display string.
         if(mergedType == null) {
            StringBuilder sourcesText = new StringBuilder();

            for(int index = 0; index < count; ++index) {
               sourcesText.append(((BlockInfo)sources.get(index)).toDisplayString(false));
               sourcesText.append(' ');
            }

            StringBuilder message = new StringBuilder();
            message.append("Couldn't map types in phi insn:");
            message.append(sourcesText);
            throw new RuntimeException(message.toString());
         } else {
            TypePair resultLocal;
            if(sameLocal) {
               resultLocal = local;
            } else {
               resultLocal = null;
            }

            BlockInfo result = phi.b;
            // The type is compared by identity, so an equal but distinct merged object still
            // counts as a change and is written.
            if(result.type != mergedType || !sameValue(resultLocal, result.local)) {
               phi.E(mergedType, resultLocal);
               return true;
            } else {
               return false;
            }
         }
      }
   }

   /**
    * Null-safe equality: two nulls match, a single null never matches, and otherwise equals
    * decides.
    */
   public static boolean sameValue(TypePair first, TypePair second) {
      boolean same;
      if(first == second || first != null && first.equals(second)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public final void processWorklist() {
      int registerCount = this.ssaMethod.d;

      int register;
      for(register = 0; register < registerCount; ++register) {
         com.android.dx.ssa.j definition = this.ssaMethod.o(register);
         if(definition != null && definition.m().type.getLength() == 0) {
            this.pending.set(register);
         }
      }

      while(true) {
         // The register is cleared before it is resolved, so a later change among its sources can
         // mark it again.
         register = this.pending.nextSetBit(0);
         if(register < 0) {
            return;
         }

         this.pending.clear(register);
         if(this.resolvePhi((com.android.dx.ssa.g)this.ssaMethod.o(register))) {
            List<com.android.dx.ssa.j> uses = this.ssaMethod.x(register);
            int useCount = uses.size();

            for(int index = 0; index < useCount; ++index) {
               com.android.dx.ssa.j use = uses.get(index);
               BlockInfo useResult = use.m();
               // Only users that are phis with a non-null result are re-marked, since only phis
               // are recomputed here.
               if(useResult != null && use instanceof com.android.dx.ssa.g) {
                  this.pending.set(useResult.register);
               }
            }
         }
      }
   }
}
