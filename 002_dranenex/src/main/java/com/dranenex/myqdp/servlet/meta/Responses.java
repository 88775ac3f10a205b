/*
 * Shared status codes, each paired with a ready-made JSON response string or exception, so
 * handlers can return a fixed body or throw without building one. The JSON strings are serialised
 * once, when the class loads, from WebResponse objects that carry the code as status and the text
 * as error. Each exception pairs the same code, as a string, with the same message.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.server.utils.exception.CustomException;

public class Responses {

  /**
   * This is negative, unlike the other error codes. Both the session JSON string and the session
   * exception use it.
   */
  public static final int USER_SESSION_ERROR_STATUS = -4;

  public static final int OPER_SUCCESS = 0;
  // 操作失败状态
  public static final int OPER_FAIL = 1008;

  public static final int USER_PASS_NULL_CODE = 1006;

  // 用户名和密码错误
  public static final int USER_PASS_ERROR_CODE = 1005;
  public static final String SERVICE_METHOD_NULL = JsonUtil
      .objecte2JsonString( new WebResponse( 1001, "服务名和方法不能为空" ) );
  // 用户未登录错误
  public static final String USER_SESSION_ERROR = JsonUtil
      .objecte2JsonString( new WebResponse( USER_SESSION_ERROR_STATUS, "您未登录或者登录状态过期,请重新登录" ) );

  /**
   * Only one instance is created, at class load, and every throw reuses this same object.
   */
  public static final CustomException USER_SESSION_EXCEPTION = new CustomException(
      USER_SESSION_ERROR_STATUS + "", "您未登录或者登录状态过期,请重新登录" );

  /**
   * Code 1004 also appears as a literal in PARAM_NULL_CUSTOMEXCEPTION, so change both together;
   * 1007 is likewise repeated in PARAM_ERROR_CUSTOMEXCEPTION.
   */
  public static final String PARAM_NULL = JsonUtil
      .objecte2JsonString( new WebResponse( 1004, "缺少必要的参数" ) );

  // 用户名和密码错误
  public static final String USER_PASS_ERROR = JsonUtil
      .objecte2JsonString( new WebResponse( USER_PASS_ERROR_CODE, "您输入的用户名和密码不匹配" ) );

  // 用户名或密码没填写
  public static final String USER_PASS_NULL = JsonUtil
      .objecte2JsonString( new WebResponse( USER_PASS_NULL_CODE, "您的用户名或密码没有填写" ) );

  public static final CustomException USER_PASS_NULL_CUSTOMEXCEPTION = new CustomException(
      USER_PASS_NULL_CODE + "", "您的用户名或密码没有填写" );

  // 参数格式不对
  public static final String PARAM_ERROR = JsonUtil
      .objecte2JsonString( new WebResponse( 1007, "参数格式不对" ) );
  // 必要的参数为空
  public static final CustomException PARAM_NULL_CUSTOMEXCEPTION = new CustomException( "1004",
      "缺少必要的参数" );

  // 用户名或密码没填写
  public static final CustomException USER_PASS_CUSTOMEXCEPTION = new CustomException(
      USER_PASS_NULL_CODE + "", "您的用户名或密码没有填写" );

  // 参数格式不对
  public static final CustomException PARAM_ERROR_CUSTOMEXCEPTION = new CustomException( "1007",
      "参数格式不对" );

}
