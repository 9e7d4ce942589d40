package unnamed;

/**
 * Builds a FloatConfig holding up to two float parameters.
 */
public class FloatConfigBuilder extends ConfigBuilder<FloatConfig> {

    /**
     * 使用一个变换参数创建。
     *
     * @param targetName 进行变换的对象
     * @param target 目标值所属的属性
     * @param value1 变换的第一个参数
     */
    public <K> FloatConfigBuilder(K targetName, AnimationTarget<K> target, float value1) {
        super(targetName, target, new FloatConfig(value1));
    }

    /**
     * 使用两个变换参数创建。
     *
     * @param targetName 进行变换的对象
     * @param target 目标值所属的属性
     * @param value1 变换的第一个参数
     * @param value2 变换的第二个参数
     */
    public <K> FloatConfigBuilder(K targetName, AnimationTarget<K> target, float value1, float value2) {
        super(targetName, target, new FloatConfig(value1, value2));
    }

    @Override
    public void clearState() {
        // Clears the shared config in place. The builder stays usable afterwards.
        config.clear();
    }

    /**
     * 设置第一个变化参数。
     *
     * @param value1 第一个变化参数
     * @return builder
     */
    public FloatConfigBuilder withFirstParam(float value1) {
        // Returns this so that setter calls can be chained.
        config.setFirstParam(value1);
        return this;
    }

    /**
     * 设置第二个变化参数。
     *
     * @param value2 第二个变化参数
     * @return builder
     */
    public FloatConfigBuilder withSecondParam(float value2) {
        config.setSecondParam(value2);
        return this;
    }
}
