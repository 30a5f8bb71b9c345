package com.android.internal.util;

/**
 * Stand-in for the framework interface that Fresco 0.9.0 uses and android-all 15 lacks.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
