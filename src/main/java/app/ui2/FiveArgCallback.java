/*
 * A generic callback that takes five typed arguments and returns nothing.
 */
package app.ui2;

public interface FiveArgCallback<A, B, C, D, E> {
    void apply(A a, B b, C c, D d, E e);
}
