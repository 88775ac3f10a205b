/*
 * Declares area-node lookups: the full list, one node by id, and a parent's child nodes or child
 * ids, each able to throw CustomException.
 */
package com.dranenex.myqdp.service.cache;

import com.dranenex.myqdp.entity.orga.AreaNode;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface IAreaNodeCache {
    List<AreaNode> getAllAreaNode() throws CustomException;

    AreaNode getAreaNodeCache(String areaId) throws CustomException;

    List<AreaNode> getAreaNodeByParentId(String parentAreaId) throws CustomException;

    List<String> getChildAreaId(String parentAreaId) throws CustomException;
}
