/*
 * Key that can be derived from a base key and carries a safeCast function. Derived keys point to
 * the base's top-level key, so a whole chain of AbstractKeys shares one root that isKeyOf accepts.
 */
package coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;

public abstract class AbstractKey implements CoroutineContext.Key {
    private final Function1 safeCast;
    private final CoroutineContext.Key topLevelKey;

    public AbstractKey(CoroutineContext.Key key, Function1 safeCast) {
        CoroutineContext.Key topLevel;
        Intrinsics.checkNotNullParameter(key, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        // a key derived from another AbstractKey shares its top-level key
        if (key instanceof AbstractKey) {
            topLevel = ((AbstractKey) key).topLevelKey;
        } else {
            topLevel = key;
        }
        this.topLevelKey = topLevel;
    }

    public final boolean isKeyOf(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Matches this key itself, or the top-level key it was derived from.
        return key == this || this.topLevelKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Delegates to safeCast and casts its result to an element.
        return (CoroutineContext.Element) this.safeCast.invoke(element);
    }
}
