package r5;

import java.util.concurrent.CompletableFuture;

import n4.g_2;

/**
 * Stand-in for the step that turns a finished fetch into a task with no result.
 */
public class f_2 implements g_2.a_2<Object, Void> {

    public static final f_2 f = new f_2();

    @Override
    public g_2<Void> a(g_2<?> fetched) {
        return new g_2<>(CompletableFuture.completedFuture(null));
    }
}
