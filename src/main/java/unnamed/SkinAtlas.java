package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The sprites of a skin: one drawable, and a properties file that gives its pixel size
 * ("width", "height") and each sprite's pixel rectangle ("name=left,top,right,bottom").
 */
public final class SkinAtlas {

	/**
	 * A sprite, in texture units from 0 to 1, so that it fits a scaled-down texture too.
	 */
	public static final class Entry {
		public final FloatRect sprite = new FloatRect();
	}

	public final int resId;
	public final int width;
	public final int height;
	public final int widthFactor = 1;
	public final int heightFactor = 1;
	private final Properties properties = new Properties();

	public SkinAtlas(int resId, String path) {
		this.resId = resId;
		try (InputStream in = SkinAtlas.class.getResourceAsStream(path)) {
			properties.load(in);
		} catch (IOException | NullPointerException e) {
			throw new IllegalArgumentException(path + " not found", e);
		}
		width = Integer.parseInt(properties.getProperty("width").trim());
		height = Integer.parseInt(properties.getProperty("height").trim());
	}

	public final Entry find(String name) {
		String value = properties.getProperty(name);
		if (value == null) {
			throw new IllegalArgumentException("no sprite " + name);
		}
		String[] parts = value.split(",");
		Entry entry = new Entry();
		entry.sprite.set(Float.parseFloat(parts[0].trim()) / width, Float.parseFloat(parts[1].trim()) / height,
				Float.parseFloat(parts[2].trim()) / width, Float.parseFloat(parts[3].trim()) / height);
		return entry;
	}
}
