package fr.belmerix.gind.users;

import static fr.belmerix.gind.users.TestApp.ADMIN;
import static fr.belmerix.gind.users.TestApp.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class HumanTaskResourceTest {
	/**
	 * Credentials in the email:password form that TestApp.call encrypts into the Authorization
	 * header.
	 */
	private static final String WORKER = "worker@example.org:secret";

	@BeforeAll
	public static void start() throws Exception {
		TestApp.start();
		// The worker is created once per class. The application keeps it between tests because it
		// starts only once per JVM.
		TestApp.createUser("worker@example.org", "secret");
	}

	private static String addTask(String name, String email) throws Exception {
		// The task JSON is stringified and sent as the string value of "task", not as a nested
		// object. The body looks like {"task":"{\"task\":{...}}"}.
		String task = new JSONObject().put("task", new JSONObject().put("name", name).put("userEmail", email)).toString();
		String response = call("POST", "humantask/addTaskASync", WORKER, new JSONObject().put("task", task).toString()).body();
		// The new id comes back under addTaskASyncResponse.id.
		return new JSONObject(response).getJSONObject("addTaskASyncResponse").getString("id");
	}

	private static JSONObject getTask(String id) throws Exception {
		// The read takes {"taskId": id} and answers the task under getTaskResponse.task.
		String response = call("POST", "humantask/getTaskById", WORKER, new JSONObject().put("taskId", id).toString()).body();
		return new JSONObject(response).getJSONObject("getTaskResponse").getJSONObject("task");
	}

	@Test
	public void getTODOListOfTheSessionUser() throws Exception {
		String mine = addTask("Review the report", "worker@example.org");
		// This task belongs to the administrator's email, so it must not appear in the worker's
		// list.
		String other = addTask("Approve the budget", "platform@university.example");
		String todo = call("GET", "humantask/getTODOList", WORKER, null).body();
		assertTrue(todo.contains(mine));
		assertTrue(!todo.contains(other));
		// The administrator sees the task in their own list, because it is meant for their email.
		assertTrue(call("GET", "humantask/getTODOList", ADMIN, null).body().contains(other));
		assertEquals(403, call("POST", "humantask/getTaskById", WORKER, new JSONObject().put("taskId", other).toString()).statusCode());
		// Reassigning the administrator's task to the worker is still refused. A user can't take
		// over a task by naming themselves in userEmail.
		String task = new JSONObject().put("task", new JSONObject().put("id", other).put("name", "Taken").put("userEmail", "worker@example.org")).toString();
		assertEquals(403, call("POST", "humantask/updateTask", WORKER, new JSONObject().put("task", task).toString()).statusCode());
	}

	@Test
	public void addThenGetTaskById() throws Exception {
		String id = addTask("Sign the form", "worker@example.org");
		assertEquals("Sign the form", getTask(id).getString("name"));
	}

	@Test
	public void updateTask() throws Exception {
		String id = addTask("Draft", "worker@example.org");
		String task = new JSONObject().put("task", new JSONObject().put("id", id).put("name", "Final").put("userEmail", "worker@example.org")).toString();
		assertEquals(200, call("POST", "humantask/updateTask", WORKER, new JSONObject().put("task", task).toString()).statusCode());
		assertEquals("Final", getTask(id).getString("name"));
	}

	@Test
	public void bodyWithoutTask() throws Exception {
		// "{}" starts with a brace, so it goes out as application/json. Having no task makes the
		// server answer 500.
		assertEquals(500, call("POST", "humantask/addTaskASync", WORKER, "{}").statusCode());
	}
}
