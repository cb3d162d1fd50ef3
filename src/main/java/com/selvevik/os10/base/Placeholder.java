/*
 * Declares an empty final class with no fields or methods.
 */
package com.selvevik.os10.base;

public final class Placeholder {
}
