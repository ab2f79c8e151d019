// Stand-in for the Bukkit server API, not the real one: only what this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** YAML settings read with paths separated by '.'; a key the file lacks comes from the defaults. */
public class FileConfiguration {
	private final Map<?, ?> values;
	private final Map<?, ?> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		try {
			this.values = file.exists() ? load(new FileInputStream(file)) : Collections.emptyMap();
			this.defaults = load(defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<?, ?> load(InputStream in) throws IOException {
		if (in == null) {
			return Collections.emptyMap();
		}
		try (InputStream stream = in) {
			Map<?, ?> map = new Yaml().load(stream);
			return map == null ? Collections.emptyMap() : map;
		}
	}

	public FileConfiguration options() {
		return this;
	}

	/** Copying defaults only matters when settings are saved, which this plug-in never does. */
	public FileConfiguration copyDefaults(boolean copyDefaults) {
		return this;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The list at path as strings, or an empty list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Every item is added, maps and nulls too, while Bukkit keeps only strings and
				// primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	private Object get(String path) {
		Object value = get(values, path);
		return value != null ? value : get(defaults, path);
	}

	private static Object get(Map<?, ?> map, String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}
}
