/*
 * Declares department lookups by id and by parent id, plus the full list and a root id; the last
 * two declare no checked exception.
 */
package com.dranenex.myqdp.service.cache;

import com.dranenex.myqdp.entity.orga.Department;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface IDepartmentCache {
    List<String> getParentDepIds(String parentDepId) throws CustomException;

    List<Department> getChildDeps(String parentDepId) throws CustomException;

    Department getDepartmentCache(String depId) throws CustomException;

    List<Department> getAllDepartCache();

    String getRootId();
}
