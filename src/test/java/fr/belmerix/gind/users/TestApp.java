/*
 * Starts the users application once per JVM through the launcher, on fixed ports, and sends it
 * HTTP requests for the tests. Every call goes to one base URL. It can carry AES-encrypted
 * credentials in the Authorization header. start must run before call or createUser.
 */
package fr.belmerix.gind.users;

import fr.belmerix.gind.commons.utils.crypt.AES;
import fr.belmerix.gind.launcher.Launcher;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;

/**
 * Starts the users application once, as the launcher does, and calls it over HTTP
 */
public class TestApp {
	/**
	 * Administrator credentials in the email:password form that call encrypts.
	 */
	public static final String ADMIN = "platform@university.example:21232f297a57a5a743894a0e4a801fc3";
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	/**
	 * Guarded by the synchronized start, so test classes sharing the JVM launch the server only
	 * once.
	 */
	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (!started) {
			// Dropwizard reads system properties with the "dw." prefix as overrides of its
			// configuration. They must be set before Launcher.main reads it.
			System.setProperty("dw.server.applicationConnectors[0].port", "18080");
			System.setProperty("dw.server.adminConnectors[0].port", "18081");
			Launcher.main(new String[0]);
			// Set only after main returns, so a failed launch is tried again on the next start.
			started = true;
		}
	}

	public static HttpResponse<String> call(String method, String path, String credentials, String body) throws Exception {
		// A body that starts with "{" is sent as application/json. Anything else, such as an
		// encrypted text or a bare id, goes as text/plain. A null body sends no content.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:18080/users-application/" + path))
				.method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body))
				.header("Content-Type", body != null && body.startsWith("{") ? "application/json" : "text/plain");
		// With null credentials no Authorization header is sent. createUser relies on this, and so
		// does the 401 login test.
		if (credentials != null) {
			request.header("Authorization", "AES " + new AES().encrypt(credentials));
		}
		return HTTP.send(request.build(), BodyHandlers.ofString());
	}

	/** creates a user through createUser, and answers its id */
	public static String createUser(String email, String password) throws Exception {
		// Values are pasted in without escaping, so email and password must not contain quotes or
		// backslashes.
		String user = "{\"user\":{\"email\":\"" + email + "\",\"firstname\":\"First\",\"lastname\":\"Last\",\"password\":\"" + password + "\"}}";
		// The user JSON is AES-encrypted, sent without credentials, and answered with the new id
		// under "userId".
		return new org.json.JSONObject(call("POST", "users/createUser", null, new AES().encrypt(user)).body()).getString("userId");
	}
}
