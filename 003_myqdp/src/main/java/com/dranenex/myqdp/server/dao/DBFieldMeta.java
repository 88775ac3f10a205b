/*
 * Describes one database column for the table reads and ALTER methods in DAT. The constructors all
 * lead to the (name, MyQDPDBType, String, String) form. That form gets the length from
 * MyQDPDBTypeUtils.getDefaultDBlength and keeps accuracy only for Float. The String-type
 * constructors first map the type name through MyQDPDBTypeUtils.getMyQDPDBType. toString joins
 * every field with semicolons.
 */
package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.entity.myqdp.db.MyQDPDBType;
import com.dranenex.myqdp.server.utils.MyQDPDBTypeUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

public class DBFieldMeta {
  private String name;
  private MyQDPDBType type;
  private int length;
  private int accuracy;
  /**
   * A column starts as non-key and nullable until the setters change it.
   */
  private boolean isPk = false;
  private boolean ableNull = true;
  private String remark;
  private String defaultValue;

  /**
   * Output order is name;type;length;accuracy;isPk;ableNull;defaultValue;remark, so defaultValue
   * comes before remark. Null fields print as "null", for example
   * "code;String;32;0;false;true;null;null".
   */
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append(this.name).append(";");
    str.append(this.type).append(";");
    str.append(this.length).append(";");
    str.append(this.accuracy).append(";");
    str.append(this.isPk).append(";");
    str.append(this.ableNull).append(";");
    str.append(this.defaultValue).append(";");
    str.append(this.remark);
    return str.toString();
  }

  public DBFieldMeta() {
  }

  /**
   * Shortcut for a text column: the type is fixed to MyQDPDBType.String, and accuracy stays 0
   * because nothing sets it.
   */
  public DBFieldMeta(String name, int length) {
    this.name = name;
    this.length = length;
    this.type = MyQDPDBType.String;
  }

  public DBFieldMeta(String name, MyQDPDBType type, String length, String accuracy)
      throws CustomException {
    this.name = name;
    this.type = type;

    this.length = MyQDPDBTypeUtils.getDefaultDBlength(type, length);

    // Accuracy is parsed only for Float, and every other type keeps 0. For example, ("price",
    // Float, 10, 2) gets accuracy 2, while the same numbers with MyQDPDBType.String leave it at 0.
    if (!StringUtils.isNull(accuracy) && type == MyQDPDBType.Float)
      this.accuracy = StringUtils.toInt(accuracy, 0);
  }

  /**
   * Converting the ints to strings sends them down the same path as text input. Accuracy 0 becomes
   * "0", never a null string.
   */
  public DBFieldMeta(String name, MyQDPDBType type, int length, int accuracy)
      throws CustomException {
    this(name, type, String.valueOf(length), String.valueOf(accuracy));
  }

  public DBFieldMeta(String name, String type, String length, String accuracy)
      throws CustomException {
    this(name, MyQDPDBTypeUtils.getMyQDPDBType(type), length, accuracy);
  }

  public DBFieldMeta(String name, String type, int length, int accuracy)
      throws CustomException {
    this(name, type, String.valueOf(length), String.valueOf(accuracy));
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Declares CustomException even though it only returns the field, so callers must still handle
   * it.
   */
  public MyQDPDBType getType() throws CustomException {
    return this.type;
  }

  public void setType(MyQDPDBType type) {
    this.type = type;
  }

  public int getLength() {
    return this.length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public int getAccuracy() {
    return this.accuracy;
  }

  public void setAccuracy(int accuracy) {
    this.accuracy = accuracy;
  }

  public boolean isAbleNull() {
    return this.ableNull;
  }

  public void setAbleNull(boolean ableNull) {
    this.ableNull = ableNull;
  }

  public boolean isPk() {
    return this.isPk;
  }

  public void setPk(boolean isPk) {
    this.isPk = isPk;
  }

  public String getRemark() {
    return this.remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }
}
