package unnamed;

/**
 * 占位类
 */
public class EmptyPlaceholder2 {
}
