package unnamed;

/**
 * 绘制监听
 *
 */
public interface BoundsListener {
    /**
     * 设置绘制边界
     *
     * @param l 左坐标值
     * @param t 上坐标值
     * @param r 右坐标值
     * @param b 下坐标值
     */
    void setBounds(float l, float t, float r, float b);
}
