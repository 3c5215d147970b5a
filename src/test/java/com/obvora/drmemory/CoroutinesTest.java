/*
 * Checks that startCoroutine runs a Function2 body that never suspends straight through to its
 * completion, and how the local coroutine context classes answer lookups, additions and removals
 * by key. A Tag element sits under the plain key BASE, while SUB and SUBSUB are layered keys whose
 * base chain leads back to BASE. This lets the test compare isKeyOf and tryCast with get and
 * minusKey on the same element.
 */
package com.obvora.drmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import coroutines.AbstractCoroutineContextElement;
import coroutines.AbstractKey;
import coroutines.EmptyCoroutineContext;
import coroutines.StartCoroutineKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

/** Starting a coroutine on a Function2, and context elements and keys as callers use them. */
public class CoroutinesTest extends GameTestBase {
	static final CoroutineContext.Key<Tag> BASE = new CoroutineContext.Key<Tag>() { };
	/**
	 * SUB's cast keeps only Tag elements, and SUBSUB's cast rejects every element.
	 */
	static final AbstractKey SUB = new AbstractKey(BASE, e -> e instanceof Tag ? e : null) { };
	static final AbstractKey SUBSUB = new AbstractKey(SUB, e -> null) { };

	static class Tag extends AbstractCoroutineContextElement {
		Tag() { super(BASE); }
	}

	@Test
	public void coroutineCompletesAndContextsCombine() {
		Object[] got = new Object[1];
		Continuation<Object> completion = new Continuation<Object>() {
			public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
			public void resumeWith(Object result) { got[0] = result; }
		};
		// The body returns without suspending, so completion receives "job done" before
		// startCoroutine returns.
		Function2<Object, Object, Object> body = (receiver, cont) -> receiver + " done";
		StartCoroutineKt.startCoroutine(body, "job", completion);
		assertEquals("job done", got[0]);

		Tag tag = new Tag();
		assertSame(tag, tag.get(BASE));
		assertNull(tag.get(SUB));
		assertSame(tag, tag.plus(EmptyCoroutineContext.INSTANCE));
		assertSame(tag, EmptyCoroutineContext.INSTANCE.plus(tag));
		assertSame(tag, tag.minusKey(SUB));
		// Removing the element's own key leaves the Kotlin library's empty context, not the local
		// EmptyCoroutineContext.
		assertEquals(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, tag.minusKey(BASE));
		assertNull(EmptyCoroutineContext.INSTANCE.get(BASE));

		// SUBSUB reaches BASE through SUB, but a key is not a key of one layered below it.
		assertTrue(SUBSUB.isKeyOf(BASE));
		assertTrue(SUB.isKeyOf(SUB));
		assertFalse(SUB.isKeyOf(SUBSUB));
		assertSame(tag, SUB.tryCast(tag));
		assertNull(SUBSUB.tryCast(tag));
	}
}
