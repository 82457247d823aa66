package n4;

/**
 * Stand-in for the Play services task's completion listener.
 */
public interface c_2<T> {

    void f(g_2<T> task);
}
