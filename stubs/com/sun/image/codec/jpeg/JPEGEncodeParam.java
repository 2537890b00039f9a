// Small replacement for an outside JPEG codec class that no package registry serves.
// Only the members this project calls; built on the javax.imageio JPEG writer.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	private float quality = 0.75f;

	JPEGEncodeParam() {
	}

	/**
	 * Sets the JPEG quality, clamped to 0..1. forceBaseline is ignored.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		if (quality < 0f) {
			quality = 0f;
		} else if (quality > 1f) {
			quality = 1f;
		}
		this.quality = quality;
	}

	float getQuality() {
		return quality;
	}
}
