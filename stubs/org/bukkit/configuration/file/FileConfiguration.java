/*
 * Bukkit's FileConfiguration is abstract and takes its defaults as a Configuration. Here the
 * constructor reads both the file and a defaults stream with SnakeYAML, and a null stream gives
 * empty defaults.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's FileConfiguration: a YAML file, read and written with SnakeYAML,
 * and the defaults, read where the file lacks a path and copied in by options().copyDefaults(true).
 */
public class FileConfiguration extends ConfigurationSection
{

	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		super(file.exists() ? read(file) : new LinkedHashMap<String, Object>());
		this.defaults = read(defaults);
	}

	private static Map<String, Object> read(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return read(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> values = in == null ? null : new Yaml().load(in);
		return values == null ? new LinkedHashMap<String, Object>() : values;
	}

	/** A path the file lacks is read from the defaults. */
	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : new ConfigurationSection(defaults).get(path);
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		if (copy) copy(defaults, values);
		return this;
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object value = to.get(entry.getKey());
			if (value instanceof Map && entry.getValue() instanceof Map) {
				copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			} else if (!to.containsKey(entry.getKey())) {
				to.put(entry.getKey(), entry.getValue());
			}
		}
	}

	public void save(File file) {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
