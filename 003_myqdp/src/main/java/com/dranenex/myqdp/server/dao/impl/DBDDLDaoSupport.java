/*
 * Brings a database table's columns in line with a wanted list of field metadata. The public
 * alterTable picks a dialect-specific DBAlterSql from dbType, adds the scheme prefix and reads the
 * current columns through getFieldsFromTable. It creates the whole table when no columns come
 * back, or when the read throws an exception that the dialect judges to mean a missing table.
 * Otherwise the private alterTable keys both column lists by lower-cased name and splits them into
 * added, dropped and changed columns. getneratorMetaColumnUpdate turns each group into
 * MetaColumnUpdate entries, and the combined list goes to alterTable(metaColumnUpdates, dbAlter).
 * The class defaults to read-only transactions, and the public methods override that so the DDL
 * can write.
 */
package com.dranenex.myqdp.server.dao.impl;

import com.dranenex.myqdp.entity.myqdp.db.BigDataAlterOrcNoneSql;
import com.dranenex.myqdp.entity.myqdp.db.ColumnUpdateOperType;
import com.dranenex.myqdp.entity.myqdp.db.DBAlterSql;
import com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate;
import com.dranenex.myqdp.entity.myqdp.db.MyQDPDBType;
import com.dranenex.myqdp.entity.myqdp.db.MysqlAlterSQL;
import com.dranenex.myqdp.entity.myqdp.db.OracleAlterSql;
import com.dranenex.myqdp.server.dao.DBDDLDAO;
import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.service.impl.myqdp.MyQDPAppManagerImpl;
import com.dranenex.myqdp.server.utils.MyQDPDBTypeUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** 
 * @Title: DBDDLDaoSupport.java
 * @Description: 针对不同的数据库处理
 *
 */
@Service("dBDDLDaoSupport")
@Transactional(value="myqdpAppTM",rollbackFor=Exception.class, readOnly=true)
public class DBDDLDaoSupport extends MyQDPAppManagerImpl<Object> implements DBDDLDAO{
	/**
	 * The method-level annotation leaves out readOnly, so the DDL runs in a writable transaction;
	 * this form delegates with a null scheme.
	 */
	@Transactional(value="myqdpAppTM",rollbackFor=Exception.class)
	@Override
	public void alterTable(List<DBFieldMeta> newDBFieldMetaList,String tableName,String dbName,String dbType) throws CustomException {
		alterTable(newDBFieldMetaList,null,tableName,dbName,dbType);
	}

	@Transactional(value="myqdpAppTM",rollbackFor=Exception.class)
	@Override
	public void alterTable(List<DBFieldMeta> newDBFieldMetaList, String scheme, String tableName, String dbName,
			String dbType) throws CustomException {
		// When StringUtils.isNull reports the table name, database name or field list as empty,
		// the call returns without touching the database.
		if(!StringUtils.isNull(tableName)&&!StringUtils.isNull(dbName)&&!StringUtils.isNull(newDBFieldMetaList))
		{
			DBAlterSql dbAlter=null;
			// The dbType match ignores case.
			if("oracle".equalsIgnoreCase(dbType))
			{//oracle数据库
				dbAlter=new OracleAlterSql(dbName,scheme,tableName);
				// The dialect object is built from the name as passed, and only the local
				// tableName and scheme are upper-cased for the later lookup.
				tableName=tableName.toUpperCase();
				if(!StringUtils.isNull(scheme)){
					scheme =	scheme.toUpperCase();
				}
			}
			else if("mysql".equalsIgnoreCase(dbType))
			{//mysql数据库
				dbAlter=new MysqlAlterSQL(dbName,scheme,tableName);
			}
			else if("bigdata".equalsIgnoreCase(dbType))
			{//大数据
				dbAlter=new BigDataAlterOrcNoneSql(dbName,scheme,tableName);
			}
			else
			{
				// Because the literal is the receiver of equalsIgnoreCase, a null dbType also
				// lands here and throws instead of raising a NullPointerException.
				throw new CustomException("","暂时不支持数据库类型【"+dbType+"】");
			}
			if(!StringUtils.isNull(scheme)) {
				// For example, scheme "hr" and table "emp" become "hr.emp", which is read as
				// "HR.EMP" below.
				tableName = scheme+"."+tableName;
			}
			List<DBFieldMeta> oldDBFieldMetaList=new ArrayList<>();
			if(!StringUtils.isNull(tableName))
			{//通过表明打开数据库
				// If reading the columns fails and the exception means the table does not exist,
				// the table is created. Otherwise the CustomException is thrown on.
				try {
					//打开有生成保存数据库原字段
					oldDBFieldMetaList=getFieldsFromTable(tableName.toUpperCase());
					//执行升降级
					if(oldDBFieldMetaList.isEmpty())
					{//直接生成新的表
						toExecuteSQL(dbAlter.createTable(newDBFieldMetaList));
					}
					else
					{//升降级操作
						alterTable(newDBFieldMetaList, oldDBFieldMetaList, dbAlter);
					}
				} catch (CustomException e) {
					// Only an exception that isTableExist rejects leads to a create; any other
					// failure is rethrown unchanged.
					if(!dbAlter.isTableExist(e))
					{
						toExecuteSQL(dbAlter.createTable(newDBFieldMetaList));
					}
					else
					{
						throw e;
					}
				}
			}
		}
	}
	
	/**
	 * 修改表结构
	 * @param newDBFieldMetaList
	 * @param oldDBFieldMetaList
	 * @param dbAlter
	 * @throws CustomException
	 */
	private boolean alterTable(List<DBFieldMeta> newDBFieldMetaList,List<DBFieldMeta> oldDBFieldMetaList,DBAlterSql dbAlter) throws CustomException
	{
		// Returns false and changes nothing when either list is empty or no dialect is given; the
		// public caller ignores this result.
		if(StringUtils.isNull(newDBFieldMetaList)||StringUtils.isNull(oldDBFieldMetaList)||dbAlter==null)
		{
			return false;
		}
		//同名字的求取不同，还有新增，删除
		Map<String, DBFieldMeta> newFiledsMap=new LinkedHashMap<>();
		Map<String, DBFieldMeta> oldFiledsMap=new LinkedHashMap<>();
		for (DBFieldMeta fieldMeta: newDBFieldMetaList)
		{
			System.err.println("新的======"+fieldMeta.getName());
			// Lower-cased keys make the comparison ignore case. If two names differ only in case,
			// the later entry's metadata replaces the earlier one under the same key.
			newFiledsMap.put(fieldMeta.getName().toLowerCase(),fieldMeta);
		}
		for (DBFieldMeta fieldMeta: oldDBFieldMetaList)
		{
			System.err.println("就的======"+fieldMeta.getName());
			oldFiledsMap.put(fieldMeta.getName().toLowerCase(),fieldMeta);
		}
		List<MetaColumnUpdate> metaColumnUpdates=new ArrayList<>();
		//新增
		List<String> tempNew=new ArrayList<>(newFiledsMap.keySet());
		// A second copy of the new keys is needed because tempNew is cut down below, while temp
		// must still hold every new name.
		List<String> temp=new ArrayList<>(newFiledsMap.keySet());
		//删除
		List<String> tempOld=new ArrayList<>(oldFiledsMap.keySet());
		//新增
		System.err.println("新的："+newFiledsMap);
		System.err.println("旧的："+oldFiledsMap);
		System.err.println("新的："+tempNew);
		System.err.println("旧的："+tempOld);
		// Worked example: new {id,name,age} and old {id,name,sex} give tempNew={age} to add,
		// tempOld={sex} to drop, and temp={id,name} common to both.
		tempNew.removeAll(tempOld);
		//删除
		tempOld.removeAll(temp);
		//修改
		temp.removeAll(tempNew);
		//修改列产生一个
		List<String> noUpdate=new ArrayList<>();
		// A common column is left alone only if its type, its length after getDefaultDBlength for
		// its type, its raw accuracy, its remark and its pk flag all match. Remarks are compared
		// as strings, so a null remark equals "null". Default value and nullability take no part
		// in this test.
		for(String key:temp) {
			DBFieldMeta newField=newFiledsMap.get(key);
			DBFieldMeta oldField=oldFiledsMap.get(key);
			MyQDPDBType newType=newField.getType();
			int newLength=MyQDPDBTypeUtils.getDefaultDBlength(newType, newField.getLength());
			MyQDPDBType oldType=oldField.getType();
			int oldLength=MyQDPDBTypeUtils.getDefaultDBlength(oldType, oldField.getLength());
			//验证是否修改
			if(newField!=null&&
					oldField!=null&&
					newField.getName()!=null&&
					oldField.getName()!=null&&
					newField.getName().equalsIgnoreCase(oldField.getName())&&
					newType==oldType&&
					newLength==oldLength&&
					oldField.getAccuracy()==newField.getAccuracy()&&
					(oldField.getRemark()+"").equals(newField.getRemark()+"")&&
					newField.isPk()==oldField.isPk()) 
			{
				noUpdate.add(key);
				continue;
			}
		}
		// After this, temp holds only the common columns that differ and so need a Modify.
		temp.removeAll(noUpdate);
		// 修改
		System.out.println("增加列："+tempNew);
		System.out.println("删除列："+tempOld);
		System.out.println("修改列："+temp);
		// Entries are gathered in Add, Drop, Modify order. Dropped columns take their metadata
		// from the old map, while added and modified ones take theirs from the new map.
		metaColumnUpdates.addAll(getneratorMetaColumnUpdate(tempNew, newFiledsMap, ColumnUpdateOperType.Add,dbAlter));
		metaColumnUpdates.addAll(getneratorMetaColumnUpdate(tempOld, oldFiledsMap, ColumnUpdateOperType.Drop,dbAlter));
		metaColumnUpdates.addAll(getneratorMetaColumnUpdate(temp, newFiledsMap, ColumnUpdateOperType.Modify,dbAlter));
		//升降级
		alterTable(metaColumnUpdates, dbAlter);
		return true;
	}
	/**
	 * 生成列结构升降级
	 * @param columns 生成升降级的列
	 * @param fieldMetaMap 列名称和值的对照
	 * @param operType 操作类型Add Drop Modify
	 * @param dbAlter 操作的数据库类型Oracle mySql
	 * @throws CustomException 生成异常
	 */
	private List<MetaColumnUpdate> getneratorMetaColumnUpdate(List<String> columns,Map<String, DBFieldMeta> fieldMetaMap,ColumnUpdateOperType operType,DBAlterSql dbAlter) throws CustomException
	{
		// A null column list yields an empty list. Each entry gets its length and accuracy through
		// the MyQDPDBTypeUtils defaults for its type.
		List<MetaColumnUpdate> list=new ArrayList<>();
		if(columns!=null)
		{
			for(String column:columns)
			{
				DBFieldMeta dbFieldMeta=fieldMetaMap.get(column);
				if(dbFieldMeta==null)
				{
					System.err.println("有控制："+column);
				}
				MyQDPDBType myType=dbFieldMeta.getType();
				int length=MyQDPDBTypeUtils.getDefaultDBlength(myType, dbFieldMeta.getLength());
				int accuracy=MyQDPDBTypeUtils.getDefaultDBAccuracy(myType, dbFieldMeta.getAccuracy());
				System.err.println(dbFieldMeta.getName()+">1>"+myType+">1>"+length+">3>"+accuracy+"----缺省值："+dbFieldMeta.getDefaultValue());
				MetaColumnUpdate metaColumnUpdate=new MetaColumnUpdate(dbFieldMeta.getName(),
						myType,
						length,
						accuracy,
						operType,
						dbFieldMeta.isPk(),dbFieldMeta.isAbleNull(),dbFieldMeta.getRemark());
				// The default value is not a constructor argument, so it is set on each entry
				// afterwards.
				metaColumnUpdate.setDefaultValue(dbFieldMeta.getDefaultValue());
				list.add(metaColumnUpdate);
			}
			return list;
		}
		return list;
	}
}
