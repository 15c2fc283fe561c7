// Stand-in for the platform's storage service model (not served anywhere).
package fr.belmerix.gind.storage;

import java.util.ArrayList;
import java.util.List;

public class GJaxbQueryResponse {
	protected List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
