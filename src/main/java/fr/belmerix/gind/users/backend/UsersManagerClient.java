/*
 * Keeps users as JSON documents in one collection of the storage service. putUser and updateUser
 * marshal the user to JSON, wrap it in CDATA inside a jgind:json XML element, and send that
 * element. Reads parse the JSON text of each returned element, take its 'user' subdocument and
 * unmarshal it back into GJaxbUser, setting the id separately. Queries return stored documents
 * whose '_id' is used to fetch each user again through getUser.
 */
package fr.belmerix.gind.users.backend;

import fr.belmerix.gind.commons.utils.jaxb.JSONJAXBContext;
import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.commons.utils.xml.DOMUtil;
import fr.belmerix.gind.storage.GJaxbGet;
import fr.belmerix.gind.storage.GJaxbGetResponse;
import fr.belmerix.gind.storage.GJaxbPut;
import fr.belmerix.gind.storage.GJaxbPutResponse;
import fr.belmerix.gind.storage.GJaxbQuery;
import fr.belmerix.gind.storage.GJaxbQueryResponse;
import fr.belmerix.gind.storage.GJaxbRemove;
import fr.belmerix.gind.storage.GJaxbRemoveResponse;
import fr.belmerix.gind.storage.GJaxbUpdate;
import fr.belmerix.gind.storage.client.StorageClient;
import fr.belmerix.gind.users.model.GJaxbUser;
import fr.belmerix.gind.users.model.ObjectFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stores and retrieves users in a collection of the storage service
 */
public class UsersManagerClient {

	public StorageClient client = null;
	public String collection = null;

	static {
		try {
			// Registers the users model factory before any marshalling in this class, whichever
			// class happens to load first.
			JSONJAXBContext.getInstance().addOtherObjectFactory(ObjectFactory.class);
		} catch (SOAException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public UsersManagerClient(String collection, String storageAddress) throws Exception {
		client = new StorageClient(storageAddress);
		this.collection = collection;
	}

	public GJaxbUser putUser(GJaxbUser user) throws Exception {
		String json = JSONJAXBContext.getInstance().marshallAnyElement(user);
		// The CDATA section keeps the JSON text from being parsed as XML markup; the parsed root
		// element is what the put request carries.
		String document = "<jgind:json xmlns:jgind=\"http://www.emac.gind.fr/json\"><![CDATA[" + json + "]]></jgind:json>";
		Document doc = DOMUtil.getInstance().parse(new ByteArrayInputStream(document.getBytes("UTF-8")));
		GJaxbPut put = new GJaxbPut();
		put.setCollection(collection);
		put.setAny(doc.getDocumentElement());
		GJaxbPutResponse putResponse = client.put(put);
		// The id assigned by the storage is written into the passed user, and that same object is
		// returned.
		user.setId(putResponse.getId());
		return user;
	}

	public GJaxbUser getUser(String id) throws Exception {
		org.bson.Document doc;
		GJaxbGet get = new GJaxbGet();
		get.setId(id);
		get.setCollection(collection);

		GJaxbGetResponse getResponse = client.get(get);
		Element result = (Element) getResponse.getAny();
		doc = org.bson.Document.parse(result.getTextContent());
		// The stored document holds the user under 'user'. Rewrapping it as {"user": ...} gives
		// the shape that is unmarshalled into GJaxbUser, and the id is then taken from the
		// argument.
		GJaxbUser user = (GJaxbUser) JSONJAXBContext.getInstance().unmarshall("{ \"user\" : " + ((org.bson.Document) doc.get("user")).toJson() + " }", GJaxbUser.class);
		user.setId(id);

		return user;
	}

	public List<GJaxbUser> getUserByEmail(String email) throws Exception {
		List<GJaxbUser> users = new ArrayList<GJaxbUser>();
		org.bson.Document doc;
		GJaxbQuery query = new GJaxbQuery();
		query.setCollection(collection);
		// the email is quoted and escaped so that it cannot alter the query
		String queryMsg ="{\n"
				+ "   \"user.email\" : " + JSONObject.quote(email) + " \n"
				+"}";
		query.setQuery(queryMsg);
		GJaxbQueryResponse response = client.query(query);
		// No matching document gives an empty list. Each match costs one more storage request
		// through getUser; for example, two users with the email mean two get calls and a list of
		// two.
		for (Object obj : response.getAny()) {
			Element result = (Element) obj;
			doc = org.bson.Document.parse(result.getTextContent());
			String id = doc.get("_id").toString();
			users.add(this.getUser(id));
		}
		return users;
	}

	public GJaxbUser updateUser(GJaxbUser user) throws Exception {
		String json = JSONJAXBContext.getInstance().marshallAnyElement(user);
		String document = "<jgind:json xmlns:jgind=\"http://www.emac.gind.fr/json\"><![CDATA[" + json + "]]></jgind:json>";
		Document doc = DOMUtil.getInstance().parse(new ByteArrayInputStream(document.getBytes("UTF-8")));
		
		GJaxbUpdate update = new GJaxbUpdate();
		update.setCollection(collection);
		update.setAny(doc.getDocumentElement());
		// The storage id must already be set on the user. The update response is not read, and the
		// input user is returned.
		update.setId(user.getId());

		client.update(update);
		return user;
	}

	public GJaxbUser removeUser(String id) throws Exception {
		org.bson.Document doc;
		GJaxbRemove remove = new GJaxbRemove();
		remove.setCollection(collection);
		remove.setId(id);

		GJaxbRemoveResponse response = client.remove(remove);
		Element result = (Element) response.getAny();
		// When the remove response carries an element, the removed document is unmarshalled from
		// its 'user' part; otherwise the result is null.
		if (result != null) {
			doc = org.bson.Document.parse(result.getTextContent());
			return (GJaxbUser) JSONJAXBContext.getInstance().unmarshall("{ \"user\" : " + ((org.bson.Document) doc.get("user")).toJson() + " }");
		}
		return null;
	}

	public List<GJaxbUser> getUsers() throws Exception {
		List<GJaxbUser> users = new ArrayList<GJaxbUser>();
		org.bson.Document doc;
		GJaxbQuery query = new GJaxbQuery();
		query.setCollection(collection);
		// An empty query string is sent, and each element of the response is re-read by its '_id',
		// as in getUserByEmail.
		query.setQuery("");
		client.query(query);
		GJaxbQueryResponse response = client.query(query);
		for (Object obj : response.getAny()) {
			Element result = (Element) obj;
			doc = org.bson.Document.parse(result.getTextContent());
			String id = doc.get("_id").toString();
			users.add(this.getUser(id));
		}
		return users;
	}

}
