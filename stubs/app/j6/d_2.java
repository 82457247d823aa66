package j6;

import java.util.concurrent.CompletableFuture;

import n4.g_2;

/**
 * Stand-in for Remote Config's activate step: the fetched values become current.
 */
public class d_2 implements g_2.a_2<Void, Boolean> {

    public final e_2 config;

    public d_2(e_2 config) {
        this.config = config;
    }

    @Override
    public g_2<Boolean> a(g_2<? extends Void> fetched) {
        config.values = config.f.e.values;
        return new g_2<>(CompletableFuture.completedFuture(true));
    }
}
