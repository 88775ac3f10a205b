/*
 * Declares person lookups by department id, by name and by id; only the department lookup declares
 * no CustomException.
 */
package com.dranenex.myqdp.service.cache;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface IPersonCache {
    List<Person> getPersonsByDepId(String depId);

    Person getPersonCache(String personName) throws CustomException;

    Person getPersonCacheById(String personId) throws CustomException;
}
