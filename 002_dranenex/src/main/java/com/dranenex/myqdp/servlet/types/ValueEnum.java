/*
 * Contract for enums that expose a string value, as OperationType does for its names.
 */
package com.dranenex.myqdp.servlet.types;

public interface ValueEnum {
  String getValue();
}
