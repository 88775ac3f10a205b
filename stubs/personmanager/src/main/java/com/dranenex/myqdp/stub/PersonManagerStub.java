/*
 * Signs in by looking up a person by user name and comparing the stored password with equals. It
 * loads a person's single application, with that application's nodes and pages, onto the person
 * object.
 */
package com.dranenex.myqdp.stub;

import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.myqdp.system.FormField;
import com.dranenex.myqdp.entity.myqdp.system.ListField;
import com.dranenex.myqdp.entity.myqdp.system.Node;
import com.dranenex.myqdp.entity.myqdp.system.Page;
import com.dranenex.myqdp.entity.myqdp.system.RowFilterScheme;
import com.dranenex.myqdp.entity.myqdp.system.SearchField;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.dao.impl.MyQDPDaoSupport;
import com.dranenex.myqdp.server.service.power.PersonManager;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's organisation and sign-in service (PersonManager), which is not
 * rebuilt here. It signs in against the platform's person table and hands out a person's
 * application with its nodes and pages from the platform's tables; every other member throws
 * UnsupportedOperationException.
 */
@Service("personManager")
@Transactional(value = "myqdpTM", rollbackFor = Exception.class, readOnly = true)
public class PersonManagerStub extends MyQDPDaoSupport<Person> implements PersonManager {

	@Override
	public Person login(String userName, String password) throws CustomException {
		Person person = getPersonByUserName(userName);
		if (person == null || !person.getPassword().equals(password)) {
			throw new CustomException("", "用户名或密码错误！");
		}
		return person;
	}

	@Override
	public Person getPersonByUserName(String userName) throws CustomException {
		List<?> persons = getEm().createQuery("select o from Person o where o.userName = ?1")
				.setParameter(1, userName).getResultList();
		// The query has no ORDER BY, so if user names repeat, which row comes first is up to the
		// database.
		return persons.isEmpty() ? null : (Person) persons.get(0);
	}

	/**
	 * The first argument is the user name, as MyqdpEncryptImpl.toApplication passes it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Person getPersonResource1(String userName, String appId) throws CustomException {
		Person person = getPersonByUserName(userName);
		Application app = find1(Application.class, appId);
		if (person == null || app == null) {
			throw new CustomException("", "人员【" + userName + "】或应用【" + appId + "】不存在！");
		}
		List<Node> nodes = getEm().createQuery("select o from Node o where o.applicationId = ?1")
				.setParameter(1, appId).getResultList();
		Map<String, Page> pages = new HashMap<String, Page>();
		for (Page page : (List<Page>) getEm().createQuery("select o from Page o where o.applicationId = ?1")
				.setParameter(1, appId).getResultList()) {
			pages.put(page.getId(), page);
		}
		// The person gets exactly one application, and the nodes and pages are all those rows with
		// that application id, with no per-person filtering in this stub.
		person.setApps(Arrays.asList(app));
		person.setResource(app, new HashSet<Node>(nodes));
		person.setPages(pages);
		return person;
	}

	@Override
	public List<Person> getPersonByDepId(String depFullId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Person> getPersonsBydepId(Person person, String depFullId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getPersonNum() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Person loginAndGetResource(String userName, String password, String appId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Person registerPerson(Person person) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean updatePassword(String userName, String oldPassword, String newPassword) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<ListField> getListFieldsByPersonId(String personId, String appId, Collection<String> depFullIds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<FormField> getFormFieldsByPersonId(String personId, String appId, Collection<String> depFullIds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<SearchField> getSearchFieldsByPersonId(String personId, String appId, Collection<String> depFullIds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<RowFilterScheme> getRowFilterSchemesByPersonId(String personId, String appId,
			Collection<String> depFullIds) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Person getPersonResource(String personId, String appId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPersonButton(String personId, String buttonId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPersonSearchField(String personId, String searchFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPersonListField(String personId, String listFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPersonFormField(String personId, String formFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addPersonRowFilterScheme(String personId, String rowFilterSchemeId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deletePersonButton(String personId, String buttonId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deletePersonSearchField(String personId, String searchFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deletePersonListField(String personId, String listFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deletePersonFormField(String personId, String formFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void deletePersonRowFilterScheme(String personId, String rowFilterSchemeId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Person> getAllPersonList() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<String> toGetCustPersonResource(Map<String, String> params) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toSetCustPersonResource(String personId, List<String> appIds, List<String> nodeIds, String dsId, String pageId, String custId, String custBtnId, String custFormFieldId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public QueryResult<Person> getPersonsByApplicationId(String appId, int page, int size) {
		throw new UnsupportedOperationException();
	}

	@Override
	public QueryResult<Person> getPersonsBydepId(String appId, String depId, String keyword, String userType, int page, int size) {
		throw new UnsupportedOperationException();
	}

	@Override
	public QueryResult<Person> getChildsPersonsBydepId(String appId, String depFullId, String keyword, String userType, int page, int size, int flag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Person toAddPerson(String appId, Person person) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toAddPersonList(String appId, List<Person> persons) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toUpdatePerson(String appId, Person person) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toDeletePerson(String ids, String appId, Person person) {
		throw new UnsupportedOperationException();
	}

	@Override
	public QueryResult<Person> getAllPerson(String appId, String keyword, int page, int size) {
		throw new UnsupportedOperationException();
	}

	@Override
	public QueryResult<Person> getPersonsByPersonId(String appCode, String personId, String keyword, int page, int size) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Person> getPowerPersonsByPersonId(String personId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Person> getAllDepartmentPerson(String appId, String depFullId, Person person) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Person> getRelPersonByAppAndDep(List<Person> list, String depFullId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public QueryResult<Person> getDepPersonByDepId(String appId, String depId, String keyword, int page, int size) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toDeletePersonList(List<String> ids, String appId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void updatePersonStatus(Person person, int status, String... fields) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void toDeleteAndUpdateAddPersonList(List<String> delList, List<Person> up, List<Person> add, String appId) {
		throw new UnsupportedOperationException();
	}
}
