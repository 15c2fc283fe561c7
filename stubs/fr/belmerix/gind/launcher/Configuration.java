// Stand-in for the platform's launcher (not served anywhere): the launcher's properties, read from a file.
package fr.belmerix.gind.launcher;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class Configuration {
	private final Properties properties = new Properties();

	public Configuration(String file) throws Exception {
		try (Reader reader = new FileReader(file)) {
			properties.load(reader);
		}
	}

	public Properties getProperties() {
		return properties;
	}
}
