/*
 * A segment between two Vektor endpoints with a colour; every move or turn is applied to both
 * endpoints.
 */
import java.awt.Color;

class Line {
	Vektor a;
	Vektor b;
	Color c;
	
	public Line(Vektor a,Vektor b,Color c){
		this.a = a;
		this.b = b;
		this.c = c;
	}
	
	public void transform(double x,double y,double z){
		a.transform(x,y,z);
		b.transform(x,y,z);
	}
	
	public void rotright(double alpha){
		a.rotright(alpha);
		b.rotright(alpha);
	}
	
	public void rotup(double alpha){
		a.rotup(alpha);
		b.rotup(alpha);
	}
	
}
