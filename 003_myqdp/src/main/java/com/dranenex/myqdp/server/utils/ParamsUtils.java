/*
 * Declares a final class with no members, so it has no behaviour.
 */
package com.dranenex.myqdp.server.utils;

public final class ParamsUtils {
}
