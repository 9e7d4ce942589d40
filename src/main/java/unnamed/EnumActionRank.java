/*
 * Maps an EnumAction to its int rank. Any other argument type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;

import java.util.function.ToIntFunction;

public final class EnumActionRank implements ToIntFunction {
  public EnumActionRank() {}

  @Override
  public final int applyAsInt(Object o) {
    return ((EnumAction)o).getRank();
  }

  public EnumActionRank(int i) {}
}
