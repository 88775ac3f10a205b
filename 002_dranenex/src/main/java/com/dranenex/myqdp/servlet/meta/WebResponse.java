/*
 * Response object that is serialised to JSON. A status of 0 means success, and any other value is
 * an error code sent with a message. The no-argument and data constructors fix status to
 * OPER_SUCCESS, and the two-argument constructor sets an error. The static helpers build an error
 * body by string concatenation, without an object.
 */
package com.dranenex.myqdp.servlet.meta;

/**
 * <p>
 * 类描述: 响应的json对象
 * </p>
 */

public class WebResponse {

  /**
   * 0 表示成功
   */
  final int status;
  Object data;
  String error;

  /**
   * 成功
   */
  public WebResponse() {
    status = Responses.OPER_SUCCESS;
  }

  public WebResponse( Object data ) {
    this();
    this.data = data;
  }

  public WebResponse( int status, String error ) {
    this.status = status;
    this.error = error;
  }

  /**
   * Always reports status 1008 (OPER_FAIL). For example, toErrorJson("x") gives
   * {"error":"x","status":1008}.
   */
  public static String toErrorJson( String error ) {
    return new StringBuilder( "{\"error\":\"" ).append( error ).append( "\",\"status\":" )
        .append( Responses.OPER_FAIL ).append( "}" ).toString();
  }

  /**
   * status is appended without quotes, so it must be numeric text for the output to stay valid
   * JSON.
   */
  public static String toErrorJson( String status, String error ) {
    return new StringBuilder( "{\"error\":\"" ).append( error ).append( "\",\"status\":" )
        .append( status ).append( "}" ).toString();
  }

  public int getStatus() {
    return status;
  }

  public Object getData() {
    return data;
  }

  public String getError() {
    return error;
  }

  public void setError( String error ) {
    this.error = error;
  }

  /**
   * 用于链式设置
   * @param data
   */
  public WebResponse setData( Object data ) {
    this.data = data;
    return this;
  }

}
