/* Stand-in for the AndEngine game engine (not served by any registry): only the members this project calls. It draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** A rectangle of a texture. */
public class TextureRegion {
	protected final Texture mTexture;
	protected final int mTexturePositionX, mTexturePositionY, mWidth, mHeight;

	public TextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth,
			final int pHeight) {
		if (pTexturePositionX + pWidth > pTexture.getWidth() || pTexturePositionY + pHeight > pTexture.getHeight())
			throw new IllegalArgumentException(pWidth + "x" + pHeight + " at " + pTexturePositionX + "," + pTexturePositionY
					+ " does not fit a " + pTexture.getWidth() + "x" + pTexture.getHeight() + " texture");
		mTexture = pTexture;
		mTexturePositionX = pTexturePositionX;
		mTexturePositionY = pTexturePositionY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
}
