package com.fenmetra.feature.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class or method for native compilation by the release tooling; it has no effect at run
 * time.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Dex2C {
}
