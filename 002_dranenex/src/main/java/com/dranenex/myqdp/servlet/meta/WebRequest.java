/*
 * A request whose typed payload is in data, alongside the common fields inherited from
 * BaseRequest.
 */
package com.dranenex.myqdp.servlet.meta;

/**
 * <p>
 * 类描述: 请求
 * </p>
 */

public class WebRequest<T> extends BaseRequest {
  T data;

  public T getData() {
    return data;
  }

  public void setData( T data ) {
    this.data = data;
  }

}
