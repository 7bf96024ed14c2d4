/*
 * Empty final class with no fields or methods.
 */
package com.samsung.samsungband;

public final class Attr
{
}
