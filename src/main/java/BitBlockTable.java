/*
 * Name-keyed store of BitBlocks in an array that grows by one copy per add. add does not check
 * names, so duplicates can exist: lookups return the first match, while setValue and setImg change
 * every match.
 */
import java.awt.image.BufferedImage;

class BitBlockTable {
	BitBlock[] blocks = new BitBlock[0];
	
	public BitBlockTable() {
	}
	
	public void add(BitBlock bb2) {
		BitBlock[] bb3 = new BitBlock[blocks.length+1];
		for (int i = 0; i < blocks.length; i++) {
			bb3[i] = blocks[i];
		}
		bb3[blocks.length] = bb2;
		blocks = bb3;
	}
	
	public BitBlock getBitBlock(String name) {
		for (int i = 0; i < blocks.length; i++) {
			if (name.equals(blocks[i].name))
				return blocks[i];
		}
		// null when no block has the name, which is why DisplayCanvasAppl checks contained first.
		return null;
	}
	
	public boolean contained(String name) {
		for (int i = 0; i < blocks.length; i++) {
			if (name.equals(blocks[i].name))
				return true;
		}
		return false;
	}
	
	public void setValue(String name, int w, int h, int[] pix, int scanw) {
		for (int i = 0; i < blocks.length; i++) {
			if (name.equals(blocks[i].name)) {
				// Writes w×h pixels from pix into the block's top-left corner, reading rows scanw
				// entries apart.
				blocks[i].img.setRGB(0, 0, w, h, pix, 0, scanw);
				blocks[i].img.flush();
			}
		}
	}
	public void setImg(String name, BufferedImage img) {
		for (int i = 0; i < blocks.length; i++) {
			if (name.equals(blocks[i].name)) {
				blocks[i].img = img;
			}
		}
	}
}
