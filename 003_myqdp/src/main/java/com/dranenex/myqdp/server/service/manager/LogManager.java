package com.dranenex.myqdp.server.service.manager;

import com.dranenex.myqdp.entity.myqdp.system.Log;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Log queries scoped to one application, on top of the generic DAO operations.
 */
public interface LogManager extends DAO<Log>
{

	/**
	 * 查询日志列表
	 * @param appid 当前应用id
	 * @param pageno 页码
	 * @param pagesize 每页数据条数
	 * @param mtype 模块 0:全部模块 1:基础模块 2:实例模块
	 * @param obj 查询条件
	 * @param objs 排序字段
	 * @return
	 * @throws CustomException 
	 */
	public QueryResult<Log> getLogByAppId(String appid, int pageno, int pagesize, int mtype, Map<String,String> obj, String wherestr, LinkedHashMap<String,String> objs) throws CustomException;
}
