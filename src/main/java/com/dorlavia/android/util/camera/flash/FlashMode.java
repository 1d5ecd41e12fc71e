package com.dorlavia.android.util.camera.flash;

/**
 * The flash setting, stored by its id.
 */
public enum FlashMode {
	DISABLED(0), FLASH(1), TORCHE(2), NOT_AUTHORIZED(3), NOT_SUPPORTED(4);

	public final int id;

	FlashMode(int id) {
		this.id = id;
	}

	/**
	 * @return the mode of the id, or DISABLED for an unknown id.
	 */
	public static FlashMode fromId(int id) {
		for (FlashMode mode : values()) {
			if (mode.id == id) {
				return mode;
			}
		}
		return DISABLED;
	}
}
