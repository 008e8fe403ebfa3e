/*
 * Declares an empty interface with no members, so it adds no behavior to implementers.
 */
package com.fentera.comi.data;

public interface IUnProguardComi {
}
