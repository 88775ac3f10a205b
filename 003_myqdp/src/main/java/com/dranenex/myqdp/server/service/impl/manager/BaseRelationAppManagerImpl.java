/*
 * Turns request parameters into one relation update. It reads the left key value, the
 * comma-separated right key values to link and the comma-separated ids to delete, builds two lists
 * from them, and passes those lists with the table and column names to the DAO in a single
 * setRelation call.
 */
package com.dranenex.myqdp.server.service.impl.manager;

import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.service.manager.BaseRelationManager;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("baseRelationAppManager")
public class BaseRelationAppManagerImpl implements BaseRelationManager {

	@Resource(name = "myQDPAppManager")
	protected MyQDPDAO<?> myQDPDaoSupport;
	
	@Override
	public void setRelation(Map<String, String> params, String table,
			String id, String leftId, String rightId) throws CustomException {
		String relationLeftIdValue = params.get("relationLeftIdValue");
		// A missing left value stops the call before the DAO is reached.
		if(StringUtils.isNull(relationLeftIdValue))
			throw new CustomException("", "左表关联值不能为空");
		
		String deleteIdstr = params.get("deleteIds");
		String relsId = params.get("relationRightIdValues");
		
		List<String> deleteIds = new ArrayList<String>();
		// An absent parameter leaves the list empty, never null. Pieces that StringUtils.isNull
		// flags are skipped, so only real ids reach the DAO.
		if(!StringUtils.isNull(deleteIdstr)){
			String deleteIdsp[] = deleteIdstr.split(",");
			for(int i = 0; i < deleteIdsp.length; i++){
				if(StringUtils.isNull(deleteIdsp[i]))
					continue;
				deleteIds.add(deleteIdsp[i]);
			}
		}
		
		List<String> relationRightIdValues = new ArrayList<String>();
		if(!StringUtils.isNull(relsId)){
			String relsIds[] = relsId.split(",");
			for(int i = 0; i < relsIds.length; i++){
				if(StringUtils.isNull(relsIds[i]))
					continue;
				relationRightIdValues.add(relsIds[i]);
			}
		}
		
		// Both lists go to the DAO in one call, so links and deletes are applied together.
		myQDPDaoSupport.setRelation(table, id, leftId, rightId, relationLeftIdValue, relationRightIdValues, deleteIds);
	}
}
