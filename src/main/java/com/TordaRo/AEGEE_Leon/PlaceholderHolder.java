/*
 * Declares an empty final class with no members or behaviour.
 */
package com.TordaRo.AEGEE_Leon;

public final class PlaceholderHolder {
}
