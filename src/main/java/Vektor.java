/**
 * Three-dimensional vector that can be moved, measured and turned in place. Both rotations convert
 * x and y to a heading measured from +y towards +x, then rebuild the coordinates from angles:
 * rotright turns only the heading, and rotup turns the elevation while keeping the length. The
 * change flag is shared between rotup calls; it is flipped when the elevation passes ±π/2 or the
 * vector lies on the z axis, and it negates later rotup angles.
 */
class Vektor
{
double x,y,z;
boolean change=false;
public Vektor(double xx,double yy,double zz)
{x=xx;y=yy;z=zz;}

public void print()
{System.out.println(""+x+" "+y+" "+z);}

public double length()
{
 return Math.sqrt(x*x+y*y+z*z); }

public void transform(double xt,double yt,double zt)
{x=x+xt;y=y+yt;z=z+zt;}

public void rotup(double angle)
{if (change) angle=-angle;
double x2,y2,z2;

double slen=Math.sqrt(x*x+y*y+z*z);
double dlen=Math.sqrt(x*x+y*y);	//dlen=dreharm

// The heading runs from 0 to 2π, measured from +y towards +x: (1,0) gives π/2 and (0,-1) gives π.
double xy=0;
if (dlen!=0)
{if (x==0)
    {if (y<0) xy=Math.PI;}
    else
{
 if (x>0 && y>=0) xy=Math.acos(y/dlen);
 if (x>0 && y<=0) xy=Math.asin(-y/dlen)+Math.PI/2;

 if (x<0 && y<=0) xy=Math.asin(-x/dlen)+Math.PI;
 if (x<0 && y>=0) xy=Math.acos(-x/dlen)+3*Math.PI/2;
}
}

double xz=0;
// With no horizontal part, the elevation is ±π/2, the heading falls back to 0 and change is
// flipped.
if (dlen!=0) xz=Math.atan(z/dlen);
else {if (z>=0) xz=Math.PI/2;
      else	xz=-Math.PI/2;
      if (change) {change=false;} else {change=true; }
     }



xz=xz+angle;

// Going past the pole folds the elevation back and turns the heading by π: an elevation of π/3
// plus π/3 gives 2π/3, which folds to π/3 on the opposite side.
if (xz>Math.PI/2)
{xz=Math.PI/2-(xz-Math.PI/2);
if (xy<=Math.PI) xy=xy+Math.PI;
else		    xy=xy-Math.PI;
if (change) {change=false;} else {change=true; }
}

if (xz<-Math.PI/2)
{xz=-Math.PI/2-(xz+Math.PI/2);
if (xy<=Math.PI) xy=xy+Math.PI;
else		    xy=xy-Math.PI;

if (change) {change=false;} else { change=true; }
}

if (xy>2*Math.PI) xy=xy-2*Math.PI;
if (xy<0) xy+=2*Math.PI;

// Sine for x and cosine for y match the heading measured from +y; the horizontal length follows the
// new elevation, so the length is kept.
x2=slen*Math.cos(xz)*Math.sin(xy);
y2=slen*Math.cos(xz)*Math.cos(xy);
z2=slen*Math.sin(xz);

x=x2;y=y2;z=z2;
}

public void rotright(double angle)
{

double x2,y2;
double dlen=Math.sqrt(x*x+y*y);	//dlen=dreharm

double xy=0;
if (dlen!=0)
{
if (x==0)
    {if (y<0) xy=Math.PI;}
    else
{
 if (x>0 && y>=0) xy=Math.acos(y/dlen);    //winkel im bogenmass (0-2pi)
 if (x>0 && y<=0) xy=Math.asin(-y/dlen)+Math.PI/2;

 if (x<0 && y<=0) xy=Math.asin(-x/dlen)+Math.PI;
 if (x<0 && y>=0) xy=Math.acos(-x/dlen)+3*Math.PI/2;
}
}

//nur x und y wird gedreht


xy=xy+angle;
if (xy<0) xy+=2*Math.PI;
if (xy>2*Math.PI) xy-=2*Math.PI;


// z and the horizontal length are untouched; turning (0,1,z) by π/2 gives (1,0,z).
x2=dlen*Math.sin(xy);
y2=dlen*Math.cos(xy);

x=x2;y=y2;

}



}
