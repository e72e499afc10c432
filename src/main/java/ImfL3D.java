/*
 * A frame holding one offscreen ABGR image whose size is given by the caller.
 */
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

class ImfL3D extends JFrame
{
  BufferedImage img;         // offscreen image
  private static final long serialVersionUID = -4619179530111111003L;
  public ImfL3D(int x,int y)
  { 
    pack();
    img = new BufferedImage(x,y,BufferedImage.TYPE_4BYTE_ABGR);
  }
}
