package com.fennoro.cake.second.common.constants;

/**
 * Default values shared by the utilities.
 */
public interface ConstantKey {

    /** Stands in for a null Integer. */
    Integer EMPTY_INTEGER = 0;
}
