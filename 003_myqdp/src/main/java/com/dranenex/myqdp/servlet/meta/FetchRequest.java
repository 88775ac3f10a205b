/*
 * Extends the data-source request with paging (startRow, endRow, totalRow), sort order, selected
 * columns and a list of criteria. getWhereMap turns the criteria and the plain data map into keys
 * of the form "field operator" with their values, for building a query. getAllData and
 * getCriteriaMap give other views of the same criteria.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.types.OperatorId;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FetchRequest extends DSRequest{
	private int startRow;
	private int endRow;
	private int totalRow=-1;
	private List<String> select;

	@Override
	public String toString() {
		return super.toString()+">>；排序="+getSortBy()+";startRow="+startRow +";endRow="+endRow;
	}
	
	private LinkedHashMap<String, String> sortBy;
	
	private CriteriaData  datas;

	public CriteriaData getDatas() {
		// Created on first use, so callers can add criteria without a null check.
		if(datas==null){
			datas=new CriteriaData();
		}
		return datas;
	}
	
	public Map<String,String> getAllData(){
		// The plain data map wins: if it has entries, criteria are not merged. Otherwise each
		// criterion's field and value are copied into it, and a later criterion on the same field
		// overwrites an earlier one.
		if(!StringUtils.isNull(getData())){
			return getData();
		}
		if(datas==null){
			return getData();
		}
		List<Criterion> criteria= datas.getCriteriaList();
		if(!StringUtils.isNull(criteria)){
			for(Criterion c:criteria){
				getData().put(c.getFieldName(),c.getValue());
			}
		}
		return getData();
	}
	
	
	/**
	 * 通过条件返回 whereMap
	 * @return
	 * @throws CustomException
	 */
	public Map<String,Object> getWhereMap() throws CustomException{
		Map<String,Object> whereMap=new HashMap<String,Object>();
		List<Criterion> criterionList=getDatas().getCriteriaList();
		if(!StringUtils.isNull(criterionList)){
			for(Criterion criterion :criterionList){
				String fieldName=criterion.getFieldName();
				String operator=criterion.getOperator();
				String value=criterion.getValue();
				// Example: field age, the greater-than operator and value 18 give key "age > " and
				// value 18. Because the operator is part of the key, two criteria on one field
				// with different operators both survive; with the same operator, only the last is
				// kept.
				if(OperatorId.EQUALS.getValue().equals(operator)){
					whereMap.put(fieldName +" = ", value);
				}else if(OperatorId.GREATER_THAN.getValue().equals(operator)){
					whereMap.put(fieldName +" > ", value);
				}else  if(OperatorId.GREATER_OR_EQUAL.getValue().equals(operator)){
					whereMap.put(fieldName +" >= ", value);
				}else if(OperatorId.LESS_THAN.getValue().equals(operator)){
					whereMap.put(fieldName +" < ", value);
				}else  if(OperatorId.LESS_OR_EQUAL.getValue().equals(operator)){
					whereMap.put(fieldName +" <= ", value);
				}else  if(OperatorId.CONTAINS.getValue().equals(operator)){
					// The three text operators wrap the value in % wildcards for a like match; for
					// example, contains ab gives %ab%.
					whereMap.put(fieldName +" like ", "%"+value+"%");
				}else  if(OperatorId.STARTS_WITH.getValue().equals(operator)){
					whereMap.put(fieldName +" like ", value+"%");
				}else  if(OperatorId.ENDS_WITH.getValue().equals(operator)){
					whereMap.put(fieldName +" like ", "%"+value);
				} else{
					// Any other operator, null included, aborts the whole call with a
					// CustomException.
					throw new CustomException("",operator+"匹配类型暂时不支持！");
				}
			}
		}
		// Plain data entries become contains matches and are removed from the data map as they are
		// read, so a second call will not see them. Example: name=li gives "name like " with %li%,
		// which replaces a contains criterion on the same field.
		Map<String,String> map=getData();
		if(!StringUtils.isNull(map)){
			Iterator<String> it=map.keySet().iterator() ;
			while(it.hasNext()){
				String fieldName=it.next();
				whereMap.put(fieldName +" like ", "%"+map.get(fieldName)+"%");
				it.remove();
			}
		} 
		return whereMap;
	}
	
	public Map<String,Criterion> getCriteriaMap(){
		Map<String,Criterion> map=new LinkedHashMap<>();
		// Keyed by field name, so with duplicate fields the last criterion wins. No criteria
		// object gives an empty map.
		if(datas==null){
			return map;
		}
		List<Criterion> criteria= datas.getCriteriaList();
		if(!StringUtils.isNull(criteria)){
			for(Criterion c:criteria){
				map.put(c.getFieldName(), c);
			}
			return map;
		}
		return map;
	}

	public void setDatas(CriteriaData datas) {
		this.datas = datas;
	}

	public FetchRequest() {
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public LinkedHashMap<String, String> getSortBy() {
		// Each direction is normalised in place. A value equal to desc, ignoring case and
		// surrounding spaces, becomes " desc" with a leading space; anything else, null included,
		// becomes "asc". Replacing values of existing keys does not disturb the iteration.
		if(!StringUtils.isNull(sortBy)){
			for(String key: sortBy.keySet()){
				sortBy.put(key, "desc".equals(String.valueOf(sortBy.get(key)).toLowerCase().trim())?" desc" : "asc" );
			}
		}
		return sortBy;
	}

	public void setSortBy(LinkedHashMap<String, String> sortBy) {
		this.sortBy = sortBy;
	}
	public static void main(String[] args) {
		System.err.println(true);
		System.err.println(new BigDecimal(10).doubleValue());
		Map<String,Object> p=new HashMap<>();
		p.put("name", "asd");
		p.put("z", new BigDecimal(10.0d));
		p.put("c", null);
		System.err.println("="+JsonUtil.objecte2JsonString(p));
		
	}

	public List<String> getSelect() {
		return select;
	}

	public void setSelect(List<String> select) {
		this.select = select;
	}
	
}
