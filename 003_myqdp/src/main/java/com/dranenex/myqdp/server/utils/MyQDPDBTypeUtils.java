/*
 * Converts data-source field type strings to MyQDPDBType values, derives default column lengths
 * and scales, and names a database from a JDBC driver class name. Type mapping first trims and
 * lowercases the input. An exact match in getMyQDPDBStringTypeList counts as String, and only
 * other values go through ordered prefix checks. The methods share no state, and each call works
 * only on its arguments.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.myqdp.db.MyQDPDBType;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.List;

public final class MyQDPDBTypeUtils {

    private MyQDPDBTypeUtils() {
    }

    /**
     * 获取字段的长度：长度无法解析时，Integer与Float默认为11，其余默认为255
     */
    public static int getDefaultDBlength(MyQDPDBType type, Object length) {
        // Whatever parses is returned for any type, e.g. (Float, " 20 ") gives 20. When parsing
        // fails, Integer and Float fall back to 11 and every other type keeps 255. A null length
        // becomes the text "null", which fails to parse.
        int len = 255;
        try {
            len = Integer.parseInt((length + "").trim());
        } catch (Exception e) {
            if ((MyQDPDBType.Integer == type) || (MyQDPDBType.Float == type)) {
                len = 11;
            }
        }
        return len;
    }

    /**
     * 获取小数点后的长度：仅Float类型解析精度，否则为0
     */
    public static int getDefaultDBAccuracy(MyQDPDBType type, Object accuracy) {
        // Non-Float types return 0 without parsing, and a Float whose accuracy fails to parse also
        // gets 0, e.g. (Float, "2") gives 2 and (Float, "x") gives 0.
        int acc = 0;
        try {
            if (type == MyQDPDBType.Float) {
                acc = Integer.parseInt((accuracy + "").trim());
            }
        } catch (Exception e) {
        }
        return acc;
    }

    /**
     * 根据数据源驱动类型获取数据库类型
     *
     * @param driver
     * @return
     * @throws CustomException
     */
    public static String getDatabaseTypeByDriver(String driver) throws CustomException {
        if (StringUtils.isNull(driver)) {
            throw new CustomException("", "驱动类型不能为空");
        }
        // Substring checks run in this order and are case-sensitive, so the first match wins:
        // "com.mysql.jdbc.Driver" gives "mysql", while an all-uppercase driver name matches
        // nothing and throws.
        if (driver.contains("oracle"))
            return "oracle";
        else if (driver.contains("mysql"))
            return "mysql";
        else if (driver.contains("sqlserver"))
            return "sqlserver";
        else if (driver.contains("postgresql"))
            return "postgresql";
        else if (driver.contains("db2"))
            return "db2";
        throw new CustomException("", "未知驱动【"+driver+"】");
    }

    /**
     * 获取数据库字段类型
     *
     * @param dsFieldType
     * @return
     */
    public static MyQDPDBType getMyQDPDBType(String dsFieldType) throws CustomException {
        if (StringUtils.isNull(dsFieldType)) {
            return MyQDPDBType.String;
        }
        dsFieldType = dsFieldType.trim();
        // Lowercasing lets input such as "VARCHAR2" match the lowercase list entry "varchar2".
        dsFieldType = dsFieldType.toLowerCase();
        if (dsFieldType != null && !getMyQDPDBStringTypeList().contains(dsFieldType.toLowerCase())) {
            // Prefix matching maps "integer(11)", "number(10)" and "decimal(8,0)" to Integer; a
            // number or decimal with a nonzero scale, such as "decimal(8,2)", is a Float.
            if ((dsFieldType.startsWith("number") || dsFieldType.startsWith("decimal"))
                    && dsFieldType.matches("[^,]*,\\s*0*[1-9].*")) {
                return MyQDPDBType.Float;
            } else if (dsFieldType.startsWith("int") || dsFieldType.startsWith("integer") || dsFieldType.startsWith("number")
                    || dsFieldType.startsWith("整数") || dsFieldType.startsWith("decimal") || dsFieldType.startsWith("serial")
                    || dsFieldType.startsWith("Long") || dsFieldType.startsWith("long")) {
                return MyQDPDBType.Integer;
            } else if (dsFieldType.startsWith("double") || dsFieldType.startsWith("float") || dsFieldType.startsWith("小数")) {
                return MyQDPDBType.Float;
            } else if (dsFieldType.startsWith("date") || dsFieldType.startsWith("日期")) {
                return MyQDPDBType.Date;
            } else if (dsFieldType.startsWith("timestam") || dsFieldType.startsWith("时间戳")) {
                return MyQDPDBType.Timestam;
            } else if (dsFieldType.startsWith("blob") || dsFieldType.startsWith("binary")) {
                return MyQDPDBType.BLOB;
            } else if (dsFieldType.startsWith("clob") || dsFieldType.startsWith("mediumtext")) {
                return MyQDPDBType.CLOB;
            } else {
                // Any non-empty value that is neither a listed name nor a known prefix, such as
                // "xml", ends here.
                throw new CustomException("", "数据源XML文件中的字段暂时不支持【" + dsFieldType + "】数据类型！");
            }
        } else {
            return MyQDPDBType.String;
        }
    }

    /**
     * Builds a fresh list on every call, so callers may change it freely. Matching against it is
     * exact, so "varchar" hits and "varchar(50)" does not. The entries mix column types with form
     * control names like "combobox", and "boolean" is also mapped to String.
     */
    public static List<String> getMyQDPDBStringTypeList() {
        List<String> list = new ArrayList<String>();
        list.add("");
        list.add("null");
        list.add("text");
        list.add("textarea");
        list.add("combobox");

        list.add("char");
        list.add("varchar");
        list.add("varchar2");
        list.add("string");

        list.add("selectsimple");
        list.add("select");
        list.add("selectds");
        list.add("selectrelation");
        list.add("mydatetime");

        list.add("boolean");
        list.add("nvarchar2");
        list.add("字符串");
        return list;
    }
}
