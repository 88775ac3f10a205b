/*
 * Base for request objects. It holds the data source, the operation type and ID, the service ID
 * and the logged-in person. The RPC router fills in the logged-in person after it builds a request
 * from JSON.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.servlet.types.OperationType;

/**
 * <p>
 * 类描述: 请求基类
 * </p>
 */

public abstract class BaseRequest {
  String ds;
  String operType;
  String operId;

  String operServiceId;

  Person loginPerson;

  public String toString() {
    // Prints the parsed type, so an unrecognised or empty operType shows as CUSTOM.
    return getOperType() + "==" + operId + "==" + ds + ">";
  }

  public void setDs( String ds ) {
    this.ds = ds;
  }

  /**
   * The stored raw string is converted on every call. An empty or unknown name yields CUSTOM.
   */
  public OperationType getOperType() {
    return OperationType.getOperationType( operType );
  }

  public void setOperType( String operType ) {
    this.operType = operType;
  }

  public String getOperId() {
    return operId;
  }

  public void setOperId( String operId ) {
    this.operId = operId;
  }

  public void setLoginPerson( Person loginPerson ) {
    this.loginPerson = loginPerson;
  }

  public Person getLoginPerson() {
    return this.loginPerson;
  }

  public String getOperServiceId() {
    return operServiceId;
  }

  public void setOperServiceId( String operServiceId ) {
    this.operServiceId = operServiceId;
  }

}
