/*
 * A frame that holds two 1280 by 960 ABGR offscreen images; LCanvasAppl draws its scene into img.
 */
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

class ImageFrameL3D extends JFrame
{
  BufferedImage img;         // offscreen image
  BufferedImage img2;    
  
  private static final long serialVersionUID = -8187151352199385404L;
  
  public ImageFrameL3D()
  { 
    pack();
    img = new BufferedImage(1280,960,BufferedImage.TYPE_4BYTE_ABGR);
    img2 = new BufferedImage(1280,960,BufferedImage.TYPE_4BYTE_ABGR);
  }
}
