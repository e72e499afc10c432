/*
 * Named off-screen image of w×height pixels, taken from an ImfL3D, with a Graphics h for drawing
 * into it.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class BitBlock {
	BufferedImage img;
	int w;
	int height;
	String name;
	ImfL3D imf;
	Graphics h;
	public BitBlock(int _w, int _h, String _name) {
		w = _w;
		height = _h;
		name = _name;
		imf = new ImfL3D(w, height);
		img = imf.img;
		h = img.getGraphics();
	}
}
