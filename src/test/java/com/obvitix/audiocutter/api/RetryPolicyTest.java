/*
 * Tests RetryPolicy as a retryWhen handler, using an Observable that throws IOException on each of
 * its first failures calls and counts every call in an AtomicInteger.
 */
package com.obvitix.audiocutter.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RetryPolicyTest {
    /** Fails on each of the first `failures` subscriptions, then gives "done". */
    private static Observable<String> failing(final AtomicInteger calls, final int failures) {
        return Observable.fromCallable(() -> {
            // incrementAndGet runs before the comparison, so the first call counts as 1 and its
            // message reads "call 1".
            if (calls.incrementAndGet() <= failures) {
                throw new IOException("call " + calls.get());
            }
            return "done";
        });
    }

    @Test
    public void givesUpAfterMaxRetries() {
        AtomicInteger calls = new AtomicInteger();
        // With ten failures and RetryPolicy(2, 10), calls 1 to 3 fail; after two retries the third
        // error reaches the subscriber, giving "call 3" and a count of 3.
        failing(calls, 10).retryWhen(new RetryPolicy(2, 10)).test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(e -> e.getMessage().equals("call 3"));
        assertEquals(3, calls.get());
    }

    @Test
    public void aLaterSuccessGetsThrough() {
        AtomicInteger calls = new AtomicInteger();
        // Two failures with up to five retries: the third call returns "done", and no further call
        // is made.
        failing(calls, 2).retryWhen(new RetryPolicy(5, 10)).test().awaitDone(5, TimeUnit.SECONDS)
                .assertResult("done");
        assertEquals(3, calls.get());
    }
}
