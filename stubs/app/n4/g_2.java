package n4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services task that Remote Config runs on: a CompletableFuture underneath.
 */
public class g_2<T> {

    /** A continuation, handed the task before it. */
    public interface a_2<T, R> {
        g_2<R> a(g_2<? extends T> task) throws Exception;
    }

    public final CompletableFuture<T> future;

    public g_2(CompletableFuture<T> future) {
        this.future = future;
    }

    /** Whether the task succeeded. */
    public boolean l() {
        return future.isDone() && !future.isCompletedExceptionally();
    }

    /** The result. */
    public T k() {
        return future.join();
    }

    /** Runs next whether this task succeeds or fails. */
    public <R> g_2<R> f(Executor executor, a_2<? super T, R> next) {
        return then(executor, next, false);
    }

    /** Runs next on success, in the thread that completes this task. */
    public <R> g_2<R> n(a_2<? super T, R> next) {
        return then(Runnable::run, next, true);
    }

    /** Runs next on success. */
    public <R> g_2<R> m(Executor executor, a_2<? super T, R> next) {
        return then(executor, next, true);
    }

    private <R> g_2<R> then(Executor executor, a_2<? super T, R> next, boolean onSuccess) {
        return new g_2<>(future.handle((result, error) -> error).thenComposeAsync(error -> {
            if (onSuccess && error != null) {
                return CompletableFuture.failedFuture(error);
            }
            try {
                return next.a(this).future;
            } catch (Exception e) {
                return CompletableFuture.failedFuture(e);
            }
        }, executor));
    }

    /** Calls listener on the main thread once the task completes. */
    public g_2<T> b(Activity activity, c_2<T> listener) {
        future.whenComplete((result, error) -> new Handler(Looper.getMainLooper()).post(() -> listener.f(this)));
        return this;
    }
}
