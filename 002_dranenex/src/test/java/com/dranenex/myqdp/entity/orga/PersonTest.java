package com.dranenex.myqdp.entity.orga;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.dranenex.myqdp.entity.myqdp.system.Application;

/**
 * toApp: which application a signed-in person's page or request is served under.
 */
public class PersonTest {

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
		assertNull(person.toApp());
		assertSame(listed, person.toApp("a1"));

		Application cached = app("a1");
		person.setResource(cached, Collections.emptySet());
		assertSame(cached, person.toApp("a1"));
		assertSame(other, person.toApp("a2"));
		assertNull(person.toApp("zz"));
		assertNull(person.toApp(null));
		assertSame(cached, person.toApp());
	}
}
