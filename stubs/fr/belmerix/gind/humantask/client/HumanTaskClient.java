// Stand-in for the platform's human task service (not served anywhere), in memory: tasks by id, each meant for the
// user of an email.
package fr.belmerix.gind.humantask.client;

import fr.belmerix.gind.humantask.GJaxbAddTaskASync;
import fr.belmerix.gind.humantask.GJaxbAddTaskASyncResponse;
import fr.belmerix.gind.humantask.GJaxbGetTask;
import fr.belmerix.gind.humantask.GJaxbGetTaskResponse;
import fr.belmerix.gind.humantask.GJaxbGetTodoList;
import fr.belmerix.gind.humantask.GJaxbGetTodoListResponse;
import fr.belmerix.gind.humantask.GJaxbTask;
import fr.belmerix.gind.humantask.GJaxbUpdateTask;
import fr.belmerix.gind.humantask.GJaxbUpdateTaskResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class HumanTaskClient {
	private final Map<String, GJaxbTask> tasks = new LinkedHashMap<String, GJaxbTask>();

	public HumanTaskClient(String address) {
	}

	private GJaxbTask find(String id) {
		GJaxbTask task = tasks.get(id);
		if (task == null) {
			throw new IllegalArgumentException("Unknown task: " + id);
		}
		return task;
	}

	public synchronized GJaxbAddTaskASyncResponse addTaskASync(GJaxbAddTaskASync request) {
		GJaxbTask task = request.getTask();
		task.setId(UUID.randomUUID().toString());
		tasks.put(task.getId(), task);
		GJaxbAddTaskASyncResponse response = new GJaxbAddTaskASyncResponse();
		response.setId(task.getId());
		return response;
	}

	public synchronized GJaxbGetTaskResponse getTask(GJaxbGetTask request) {
		GJaxbGetTaskResponse response = new GJaxbGetTaskResponse();
		response.setTask(find(request.getId()));
		return response;
	}

	public synchronized GJaxbUpdateTaskResponse updateTask(GJaxbUpdateTask request) {
		find(request.getId());
		request.getTask().setId(request.getId());
		tasks.put(request.getId(), request.getTask());
		return new GJaxbUpdateTaskResponse();
	}

	public synchronized GJaxbGetTodoListResponse getTodoList(GJaxbGetTodoList request) {
		GJaxbGetTodoListResponse response = new GJaxbGetTodoListResponse();
		for (GJaxbTask task : tasks.values()) {
			if (request.getUserEmail().equals(task.getUserEmail())) {
				response.getTask().add(task);
			}
		}
		return response;
	}
}
