/*
 * Shared setup for the Robolectric tests: one StandInServer per JVM, serving files under
 * stubs/server/data, receives all HTTP because the JVM's http proxy properties point at it. Before
 * each test, the server's state and the app's static AppConfig session fields are reset. Helpers
 * turn the network off in two ways, record fetches made on the main thread, and wait for answers
 * from background threads.
 */
package cn.briralin.insurance.affair;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.briralin.insurance.affair.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/**
 * Starts the stand-in server once, points the JVM's proxy at it, and gives each test the
 * application's own state afresh (preferences, HTTP session).
 */
public abstract class AppTestBase {

	/**
	 * Static, because JUnit builds a new instance for each test; the server is started once and
	 * kept.
	 */
	protected static StandInServer server;

	@Before
	public void setUpApp() throws IOException {
		if (server == null) {
			server = new StandInServer(new File("stubs/server/data")).start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
		}
		// Set for every test because breakNetwork changes it, and the previous test may have left
		// it that way.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		server.state.clear();
		AppConfig.prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.prfsName,
				Context.MODE_PRIVATE);
		// Cleared so the app builds a new client and cookie store, not the previous test's ones.
		AppConfig.httpAsyncClient = null;
		AppConfig.cookieStore = null;
	}

	/** Points the proxy at a closed port, so that each request fails as on a broken network. */
	protected static void breakNetwork() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Takes the device's network away, as in airplane mode. */
	protected static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the action and answers the addresses that were fetched on the main thread meanwhile. */
	protected static List<URI> fetchedOnMainThread(Runnable action) {
		List<URI> onMain = new ArrayList<URI>();
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() { // every connection asks the proxy selector
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					onMain.add(uri);
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		try {
			action.run();
		} finally {
			ProxySelector.setDefault(proxies);
		}
		return onMain;
	}

	/** Runs the main looper until the condition holds (answers arrive from other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds of wall-clock time, since answers come from real threads; the looper is
		// idled before each check so that posted results are delivered.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
