package unnamed;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt__MigrationKt;

public final class TodoKt {
    /**
     * Calls a stub that never returns normally; the returned exception only satisfies callers that expect a value.
     */
    public static KotlinNothingValueException todo() {
        FlowKt__MigrationKt.noImpl();
        // Reached only if noImpl returns normally.
        return new KotlinNothingValueException();
    }
}
