/*
 * Detects fetch and download requests by a plain text search in a raw parameter string, without
 * parsing it as JSON. The four patterns are built once from the enum values and cover
 * double-quoted and single-quoted keys.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.myqdp.servlet.types.OperationType;

public class HttpRequestParam {

  /**
   * With the value fetch this is the text "operType":"fetch", so spaces around the colon will not
   * match.
   */
  private static final String fetchTypeQuoted = new StringBuilder( "\"operType\":\"" ).append( OperationType.FETCH.getValue() )
      .append( "\"" ).toString();

  private static final String fetchTypeSingleQuoted = new StringBuilder( "'operType':'" ).append( OperationType.FETCH.getValue() )
      .append( "'" ).toString();

  private static final String downloadTypeQuoted = new StringBuilder( "\"operType\":\"" )
      .append( OperationType.DOWNLOAD.getValue() ).append( "\"" ).toString();

  private static final String downloadTypeSingleQuoted = new StringBuilder( "'operType':'" )
      .append( OperationType.DOWNLOAD.getValue() ).append( "'" ).toString();

  public static boolean isFetchOpertype( String params ) {
    // A match must start past index 0. A null params throws NullPointerException.
    if ( params.indexOf( fetchTypeQuoted ) > 0 || params.indexOf( fetchTypeSingleQuoted ) > 0 ) {
      return true;
    }
    return false;
  }

  public static boolean isDownloadOpertype( String params ) {
    if ( params.indexOf( downloadTypeQuoted ) > 0 || params.indexOf( downloadTypeSingleQuoted ) > 0 ) {
      return true;
    }
    return false;
  }
}
