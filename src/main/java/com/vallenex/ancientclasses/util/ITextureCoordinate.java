package com.vallenex.ancientclasses.util;

/**
 * A region of a texture sheet: top-left corner and size, in pixels of a 256×256 sheet.
 */
public interface ITextureCoordinate {

	int x1();

	int y1();

	int width();

	int height();

	/**
	 * Regions of textures/gui/custom_icons.png. The first row (soul icons) is read directly by
	 * SoulBarGui; below it come one row of hearts and, two rows further down, the cast bar, which
	 * has the size of the attack indicator it stands in for.
	 */
	public enum CustomTexture implements ITextureCoordinate {
		/**
		 * The hearts sit side by side, 9 pixels apart: x 0, 9, 18, 27.
		 */
		HEART_FULL(0, 9, 9, 9),
		HEART_FIRE(9, 9, 9, 9),
		HEART_BLAST(18, 9, 9, 9),
		HEART_PROJECTILE(27, 9, 9, 9),
		/**
		 * y 27 = 3 × 9, two 9-pixel rows below the hearts; FULL_CAST sits directly to its right,
		 * at x 16.
		 */
		EMPTY_CAST(0, 27, 16, 4),
		FULL_CAST(16, 27, 16, 4);

		private final int x1;
		private final int y1;
		private final int width;
		private final int height;

		private CustomTexture(int x1, int y1, int width, int height) {
			this.x1 = x1;
			this.y1 = y1;
			this.width = width;
			this.height = height;
		}

		@Override
		public int x1() {
			return x1;
		}

		@Override
		public int y1() {
			return y1;
		}

		@Override
		public int width() {
			return width;
		}

		@Override
		public int height() {
			return height;
		}
	}
}
