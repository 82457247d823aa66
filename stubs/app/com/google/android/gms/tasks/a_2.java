package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

import n4.g_2;

/**
 * Stand-in for the Play services task helpers that Remote Config runs on.
 */
public class a_2 {

    /** Runs callable on executor. */
    public static <T> g_2<T> c(Executor executor, Callable<T> callable) {
        return new g_2<>(CompletableFuture.supplyAsync(() -> {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new CompletionException(e);
            }
        }, executor));
    }
}
