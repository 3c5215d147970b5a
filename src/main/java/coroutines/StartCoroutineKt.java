/*
 * Starts a suspending function with a receiver: it builds the coroutine, wraps it with the
 * context's interceptor, and resumes it with Unit so the body begins running, with its result
 * delivered to completion.
 */
package coroutines;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public abstract class StartCoroutineKt {
    public static final void startCoroutine(Function2 function, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(function, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function, receiver, completion));
        continuation.resumeWith(Unit.INSTANCE);
    }
}
