/*
 * Base for objects carrying a mutable name; each subclass must define its own equality.
 */
package unnamed;

public abstract class Named {

   public String name;

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @Override
   public abstract boolean equals(Object other);
}
