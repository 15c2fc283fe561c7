// Stand-in for the platform's storage service model (not served anywhere).
package fr.belmerix.gind.storage;

public class GJaxbQuery {
	protected String collection;
	protected String query;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
