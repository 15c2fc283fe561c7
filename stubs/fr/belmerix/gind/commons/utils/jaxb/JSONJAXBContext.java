// Stand-in for the platform's commons module (not served anywhere): JAXB objects to JSON whose single key is the
// root element name ({"user": {...}}), with Jackson and its JAXB annotations module.
package fr.belmerix.gind.commons.utils.jaxb;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlRootElement;

public class JSONJAXBContext {
	private static final JSONJAXBContext INSTANCE = new JSONJAXBContext();

	private final ObjectMapper mapper = new ObjectMapper().registerModule(new JaxbAnnotationModule()).setSerializationInclusion(JsonInclude.Include.NON_NULL)
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS).disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
	/** classes by root element name, from the registered object factories */
	private final Map<String, Class<?>> rootClasses = new ConcurrentHashMap<String, Class<?>>();

	public static JSONJAXBContext getInstance() {
		return INSTANCE;
	}

	public void addOtherObjectFactory(Class<?>... objectFactories) throws SOAException {
		for (Class<?> objectFactory : objectFactories) {
			for (Method method : objectFactory.getMethods()) {
				XmlRootElement root = method.getReturnType().getAnnotation(XmlRootElement.class);
				if (root != null) {
					rootClasses.put(root.name(), method.getReturnType());
				}
			}
		}
	}

	public String marshallAnyElement(Object element) throws SOAException {
		try {
			return mapper.writer(SerializationFeature.WRAP_ROOT_VALUE).writeValueAsString(element);
		} catch (Exception e) {
			throw new SOAException(e.getMessage(), e);
		}
	}

	public Object unmarshall(String json, Class<?> clazz) throws SOAException {
		try {
			return mapper.readerFor(clazz).with(DeserializationFeature.UNWRAP_ROOT_VALUE).readValue(json);
		} catch (Exception e) {
			throw new SOAException(e.getMessage(), e);
		}
	}

	/** the class is found by the root name, among the registered object factories */
	public Object unmarshall(String json) throws SOAException {
		try {
			String root = mapper.readTree(json).fieldNames().next();
			Class<?> clazz = rootClasses.get(root);
			if (clazz == null) {
				throw new SOAException("No class registered for the root element '" + root + "'", null);
			}
			return unmarshall(json, clazz);
		} catch (SOAException e) {
			throw e;
		} catch (Exception e) {
			throw new SOAException(e.getMessage(), e);
		}
	}
}
