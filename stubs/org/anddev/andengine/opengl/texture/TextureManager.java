/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

/** Keeps the textures handed to the engine. */
public class TextureManager {
	private final ArrayList<Texture> mTextures = new ArrayList<Texture>();

	public void loadTexture(final Texture pTexture) {
		if (!mTextures.contains(pTexture))
			mTextures.add(pTexture);
		pTexture.setLoadedToHardware(true);
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures)
			loadTexture(texture);
	}

	public boolean isTextureLoaded(final Texture pTexture) {
		return mTextures.contains(pTexture);
	}
}
