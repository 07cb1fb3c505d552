/*
 * Stand-in for the payment terminal's system services. The real SDK ships with the
 * terminal and can't be had here; the app only declares fields of this type and never calls them.
 */
package com.pax.dal;

public interface ISys {
}
