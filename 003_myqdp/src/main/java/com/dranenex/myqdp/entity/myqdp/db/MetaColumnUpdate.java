/*
 * Holds one column change for a table, which DBAlterSql turns into SQL. The five-argument
 * constructor sets name, type, length, scale and kind of change, and leaves the column nullable
 * and not a key. The eight-argument constructor also sets key, nullability and comment. Only the
 * default value can change after construction.
 */
package com.dranenex.myqdp.entity.myqdp.db;

/**
 * <b><code>MetaColumnUpdate</code></b>
 * <p/>
 * 数据表中一个字段的变更信息（增加、修改、删除），由{@link DBAlterSql}转成对应的sql语句。
 */
public class MetaColumnUpdate {
	/**
	 * 字段名
	 */
	private String name;
	/**
	 * 字段类型
	 */
	private MyQDPDBType type;
	/**
	 * 字段长度
	 */
	private int length;
	/**
	 * 小数位数
	 */
	private int accuracy;
	/**
	 * 变更方式
	 */
	private ColumnUpdateOperType columnUpdateOperType;
	/**
	 * 是否主键
	 */
	private boolean pk;
	/**
	 * 是否可空，默认可空
	 */
	private boolean nullAble = true;
	/**
	 * 字段备注
	 */
	private String comments;
	/**
	 * 字段默认值
	 */
	private String defaultValue;

	public MetaColumnUpdate(String name, MyQDPDBType type, int length, int accuracy,
			ColumnUpdateOperType columnUpdateOperType) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.accuracy = accuracy;
		this.columnUpdateOperType = columnUpdateOperType;
	}

	/**
	 * This constructor calls the shorter one first, so the key, nullability and comment given here
	 * replace its defaults.
	 */
	public MetaColumnUpdate(String name, MyQDPDBType type, int length, int accuracy,
			ColumnUpdateOperType columnUpdateOperType, boolean pk, boolean nullAble, String comments) {
		this(name, type, length, accuracy, columnUpdateOperType);
		this.pk = pk;
		this.nullAble = nullAble;
		this.comments = comments;
	}

	public String getName() {
		return name;
	}

	public MyQDPDBType getType() {
		return type;
	}

	public int getLength() {
		return length;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public ColumnUpdateOperType getColumnUpdateOperType() {
		return columnUpdateOperType;
	}

	public boolean isNullAble() {
		return nullAble;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Null unless setDefaultValue has been called, since neither constructor sets it.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
