/*
 * Joins the generic Person DAO and IPersonManager into one type, adding no methods.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.dao.DAO;

public interface PersonManager extends DAO<Person>, IPersonManager {
}
