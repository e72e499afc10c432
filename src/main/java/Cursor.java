/*
 * Turtle-style pen: base is the position and direction the heading. move passes direction times
 * distance to base.transform and records the segment between the old and new base as a Line in lh,
 * in the current colour. right and up only turn the heading.
 */
import java.awt.Color;

class Cursor {
	LineHolder lh;
	Vektor base;
	Vektor direction;
	Color c = Color.black;
	
	
	public Cursor() {
		lh = new LineHolder();
		base = new Vektor(0, 0, 0);
		direction = new Vektor(0, 1, 0);
	}

	public void move(double distance) {
		Vektor v1, v2;
		Line l1;
		// Copy of the start point, taken before base is changed in place.
		v1 = new Vektor(base.x, base.y, base.z);
		base.transform(direction.x * distance, direction.y * distance, direction.z * distance);
		
		v2 = new Vektor(base.x, base.y, base.z);
		l1 = new Line(v1, v2, c);
		lh.add(l1);		
	}
	public void right(double rot) {
		direction.rotright(rot);
	}
	public void up(double rot) {
		direction.rotup(rot);
	}
	public void setColor(Color c2) {
		c = c2;
	}
}
