/*
 * Operation kinds, each with the name clients send in operType.
 */
package com.dranenex.myqdp.servlet.types;

import com.dranenex.myqdp.server.utils.StringUtils;

/**
 * 
 *         <p>
 *         内容摘要: 操作状态类型
 *         </p>
 *
 */
public enum OperationType implements ValueEnum {

  FETCH( "fetch" ), ADD( "add" ), UPDATE( "update" ), REMOVE( "remove" ), UPLOAD(
      "upload" ), DOWNLOAD( "download" ), VALIDATE( "validate" ), CLIENTEXPORT(
          "clientExport" ), CUSTOM( "custom" );

  private String value;

  private OperationType( String value ) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Upper-cases the input and looks it up among the constant names, so "Fetch" gives FETCH and
   * "clientExport" gives CLIENTEXPORT. Empty or unknown input falls back to CUSTOM instead of
   * throwing.
   */
  public static final OperationType getOperationType( String paramStr ) {
    if ( StringUtils.isNull( paramStr ) )
      return CUSTOM;

    try {
      return OperationType.valueOf( paramStr.toUpperCase() );
    }
    catch ( IllegalArgumentException e ) {
    }
    return CUSTOM;
  }

}
