/*
 * Holds no state, so one instance can be shared and applied to any number of template activity
 * handlers.
 */
package unnamed;

import com.huawei.hilink.framework.template.activity.BaseTemplateActivity;

import java.util.function.Consumer;

/**
 * Forwards each handler to BaseTemplateActivity.sendResetQuickLinkState, usable wherever a
 * Consumer is expected.
 */
public final class TemplateHandlerConsumer implements Consumer<BaseTemplateActivity.FaTemplateActivityHandler> {
    public TemplateHandlerConsumer() {}

    @Override
    public final void accept(BaseTemplateActivity.FaTemplateActivityHandler eventHandler) {
        BaseTemplateActivity.sendResetQuickLinkState(eventHandler);
    }

    /**
     * The int argument is unused; the result matches the no-argument constructor.
     */
    public TemplateHandlerConsumer(int ignored) {}
}
