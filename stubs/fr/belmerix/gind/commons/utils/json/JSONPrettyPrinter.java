// Stand-in for the platform's commons module (not served anywhere): indents a JSON object.
package fr.belmerix.gind.commons.utils.json;

import org.json.JSONObject;

public class JSONPrettyPrinter {

	public static String createPrettyJSON(String json) {
		return new JSONObject(json).toString(4);
	}
}
