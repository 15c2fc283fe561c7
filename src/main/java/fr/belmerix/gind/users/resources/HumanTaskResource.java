/*
 * Exposes human task operations as JSON endpoints for the authenticated user. Each endpoint builds
 * a request from the caller's email or the posted JSON map, calls the human task client passed at
 * construction, and marshals the client's response to a JSON string through the JSONJAXBContext
 * singleton. Client failures are wrapped as 500 errors tagged with the current method. Ownership
 * checks compare the caller's email with the task's user email and answer 403.
 */
package fr.belmerix.gind.users.resources;

import fr.belmerix.gind.commons.utils.jaxb.JSONJAXBContext;
import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.commons.utils.lang.reflect.ReflectionHelper;
import fr.belmerix.gind.generic.application.GindWebApplicationException;
import fr.belmerix.gind.humantask.GJaxbAddTaskASync;
import fr.belmerix.gind.humantask.GJaxbAddTaskASyncResponse;
import fr.belmerix.gind.humantask.GJaxbGetTask;
import fr.belmerix.gind.humantask.GJaxbGetTaskResponse;
import fr.belmerix.gind.humantask.GJaxbGetTodoList;
import fr.belmerix.gind.humantask.GJaxbGetTodoListResponse;
import fr.belmerix.gind.humantask.GJaxbTask;
import fr.belmerix.gind.humantask.GJaxbUpdateTask;
import fr.belmerix.gind.humantask.GJaxbUpdateTaskResponse;
import fr.belmerix.gind.humantask.ObjectFactory;
import fr.belmerix.gind.humantask.client.HumanTaskClient;
import fr.belmerix.gind.users.DWUser;

import io.dropwizard.auth.Auth;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/{genericApplication}/humantask")
@Produces(MediaType.APPLICATION_JSON)
public class HumanTaskResource {

	private static Logger LOG = LoggerFactory.getLogger(HumanTaskResource.class.getName());

	private HumanTaskClient client = null;
	private Map<String, Object> context = null;

	static {
		try {
			// Registers the human task object factory once, at class load, so the singleton
			// context can marshal and unmarshal these task types; a failure here aborts class
			// initialization.
			JSONJAXBContext.getInstance().addOtherObjectFactory(ObjectFactory.class);
		} catch (SOAException e) {
			throw new RuntimeException(e);
		}
	}

	public HumanTaskResource(HumanTaskClient client, Map<String, Object> context) {
		this.client = client;
		this.context = context;
	}

	@GET
	@Path("/getTODOList")
	public String getTODOList(@Auth DWUser user) throws Exception {

		GJaxbGetTodoListResponse response = null;
		try {
			GJaxbGetTodoList request = new GJaxbGetTodoList();
			request.setUserEmail(user.getUser().getEmail());
			response = client.getTodoList(request);
		} catch (Exception e) {
			throw new GindWebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR, ReflectionHelper.getCurrentMethod(this));
		}
		return JSONJAXBContext.getInstance().marshallAnyElement(response);
	}

	@POST
	@Path("/getTaskById")
	public String getTaskById(@Auth DWUser user, Map<String, Object> jsonObject) throws Exception {

		GJaxbGetTaskResponse response = null;
		try {
			// The body is expected as {"taskId": "..."}; a non-string value throws
			// ClassCastException inside the try and so becomes a 500.
			String taskId = (String) jsonObject.get("taskId");
			GJaxbGetTask request = new GJaxbGetTask();
			request.setId(taskId);
			response = client.getTask(request);
		} catch (Exception e) {
			throw new GindWebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR, ReflectionHelper.getCurrentMethod(this));
		}
		// The ownership check runs outside the try, so its 403 is not turned into a 500; equals is
		// case-sensitive, so an email differing only in case is refused.
		if (!user.getUser().getEmail().equals(response.getTask().getUserEmail())) {
			throw new WebApplicationException(Response.Status.FORBIDDEN);
		}
		return JSONJAXBContext.getInstance().marshallAnyElement(response);
	}

	@POST
	@Path("/updateTask")
	public String updateTask(@Auth DWUser user, Map<String, Object> jsonObject) throws Exception {

		GJaxbUpdateTaskResponse response = null;
		try {
			// The "task" field holds the task as a JSON string, not a nested object, and is parsed
			// with the JAXB context.
			String taskString = (String) jsonObject.get("task");

			GJaxbTask task = (GJaxbTask) JSONJAXBContext.getInstance().unmarshall(taskString, GJaxbTask.class);

			GJaxbGetTask stored = new GJaxbGetTask();
			stored.setId(task.getId());
			// The stored task is fetched by the incoming id, so ownership is judged by the saved
			// task's email, not by the email the caller sent.
			if (!user.getUser().getEmail().equals(client.getTask(stored).getTask().getUserEmail())) {
				throw new WebApplicationException(Response.Status.FORBIDDEN);
			}

			GJaxbUpdateTask request = new GJaxbUpdateTask();
			request.setId(task.getId());
			request.setTask(task);
			response = client.updateTask(request);

		} catch (WebApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new GindWebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR, ReflectionHelper.getCurrentMethod(this));
		}
		return JSONJAXBContext.getInstance().marshallAnyElement(response);
	}

	@POST
	@Path("/addTaskASync")
	public String addTaskASync(@Auth DWUser user, Map<String, Object> jsonObject) throws Exception {

		GJaxbAddTaskASyncResponse response = null;
		try {
			String taskString = (String) jsonObject.get("task");
			GJaxbAddTaskASync request = new GJaxbAddTaskASync();
			request.setTask((GJaxbTask) JSONJAXBContext.getInstance().unmarshall(taskString, GJaxbTask.class));
			response = client.addTaskASync(request);

		} catch (Exception e) {
			throw new GindWebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR, ReflectionHelper.getCurrentMethod(this));
		}
		return JSONJAXBContext.getInstance().marshallAnyElement(response);

	}

}
