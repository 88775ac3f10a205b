package com.dranenex.myqdp.entity.orga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.dranenex.myqdp.entity.myqdp.system.Application;

/**
 * toApp: which application a signed-in person's page or request is served under; toPersonSimple:
 * the copy without the password.
 */
public class PersonTest {

	/**
	 * Only the id is set, since toApp matches applications by id.
	 */
	private static Application app(String id) {
		Application app = new Application();
		app.setId(id);
		return app;
	}

	/**
	 * The app set by setResource wins over an entry of apps with the same id; other ids are
	 * searched in apps; unknown and null ids give null; toApp() gives only the cached app.
	 */
	@Test
	public void toAppCachedFirstThenApps() {
		Person person = new Person();
		Application listed = app("a1");
		Application other = app("a2");
		person.setApps(Arrays.asList(listed, other));
		// Before setResource, toApp() is null even though apps is filled.
		assertNull(person.toApp());
		assertSame(listed, person.toApp("a1"));

		Application cached = app("a1");
		// cached has the same id as listed but is another object, so assertSame tells which one
		// toApp returns.
		person.setResource(cached, Collections.emptySet());
		assertSame(cached, person.toApp("a1"));
		assertSame(other, person.toApp("a2"));
		assertNull(person.toApp("zz"));
		// A null id gives null rather than an exception.
		assertNull(person.toApp(null));
		assertSame(cached, person.toApp());
	}

	/**
	 * The copy keeps an active, unlocked, enabled person's statuses, and drops the password.
	 */
	@Test
	public void toPersonSimpleKeepsStatuses() {
		Person person = new Person();
		person.setPassword("secret");
		person.setUseStatus(1);
		person.setLockStatus(1);
		person.setBanStatus(1);
		// Statuses of 1 are set on all three, and the copy must carry them over.
		Person copy = person.toPersonSimple();
		assertEquals(1, copy.getUseStatus());
		assertEquals(1, copy.getLockStatus());
		assertEquals(1, copy.getBanStatus());
		assertNull(copy.getPassword());
	}
}
