// Stand-in for the platform's storage service (not served anywhere), in memory: JSON documents by collection, each
// with an "_id"; a query is a JSON object of dotted-path equalities, the empty query selects all the documents.
package fr.belmerix.gind.storage.client;

import fr.belmerix.gind.storage.GJaxbGet;
import fr.belmerix.gind.storage.GJaxbGetResponse;
import fr.belmerix.gind.storage.GJaxbPut;
import fr.belmerix.gind.storage.GJaxbPutResponse;
import fr.belmerix.gind.storage.GJaxbQuery;
import fr.belmerix.gind.storage.GJaxbQueryResponse;
import fr.belmerix.gind.storage.GJaxbRemove;
import fr.belmerix.gind.storage.GJaxbRemoveResponse;
import fr.belmerix.gind.storage.GJaxbUpdate;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.w3c.dom.Element;

public class StorageClient {
	private final Map<String, Map<String, Document>> collections = new LinkedHashMap<String, Map<String, Document>>();

	public StorageClient(String address) {
	}

	private Map<String, Document> collection(String name) {
		return collections.computeIfAbsent(name, n -> new LinkedHashMap<String, Document>());
	}

	/** the document as the service answers it: an element whose text is its JSON */
	private static Element element(Document doc) throws Exception {
		if (doc == null) {
			return null;
		}
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("json");
		element.setTextContent(doc.toJson());
		return element;
	}

	public synchronized GJaxbPutResponse put(GJaxbPut put) {
		Document doc = Document.parse(((Element) put.getAny()).getTextContent());
		String id = new ObjectId().toHexString();
		doc.put("_id", id);
		collection(put.getCollection()).put(id, doc);
		GJaxbPutResponse response = new GJaxbPutResponse();
		response.setId(id);
		return response;
	}

	public synchronized GJaxbGetResponse get(GJaxbGet get) throws Exception {
		GJaxbGetResponse response = new GJaxbGetResponse();
		response.setAny(element(collection(get.getCollection()).get(get.getId())));
		return response;
	}

	public synchronized void update(GJaxbUpdate update) {
		Map<String, Document> docs = collection(update.getCollection());
		if (!docs.containsKey(update.getId())) {
			throw new IllegalArgumentException("No document '" + update.getId() + "' in " + update.getCollection());
		}
		Document doc = Document.parse(((Element) update.getAny()).getTextContent());
		doc.put("_id", update.getId());
		docs.put(update.getId(), doc);
	}

	public synchronized GJaxbRemoveResponse remove(GJaxbRemove remove) throws Exception {
		GJaxbRemoveResponse response = new GJaxbRemoveResponse();
		response.setAny(element(collection(remove.getCollection()).remove(remove.getId())));
		return response;
	}

	public synchronized GJaxbQueryResponse query(GJaxbQuery query) throws Exception {
		Document filter = query.getQuery() == null || query.getQuery().isBlank() ? new Document() : Document.parse(query.getQuery());
		GJaxbQueryResponse response = new GJaxbQueryResponse();
		for (Document doc : collection(query.getCollection()).values()) {
			if (filter.entrySet().stream().allMatch(e -> e.getValue().equals(doc.getEmbedded(Arrays.asList(e.getKey().split("\\.")), Object.class)))) {
				response.getAny().add(element(doc));
			}
		}
		return response;
	}
}
