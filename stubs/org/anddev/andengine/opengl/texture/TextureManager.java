/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

/** Keeps the textures handed to the engine. */
public class TextureManager {
	private final ArrayList<Texture> mTextures = new ArrayList<Texture>();

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures)
			if (!mTextures.contains(texture))
				mTextures.add(texture);
	}
}
