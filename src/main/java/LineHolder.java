/**
 * An array of lines that grows by copying into an array one longer on each add. transform and the
 * rotations apply the same change to every line, in array order.
 */
class LineHolder {
	Line[] lines = new Line[0];
	
	public LineHolder(){
		
	}
	
	public void add(Line l){
		int x = lines.length;
		Line[] lhelp = new Line[x+1];
		for (int i=0;i<x;i++){
			lhelp[i] = lines[i];
		}
		lhelp[x] = l;
		lines = lhelp;
	}
	
	public void transform(double x,double y,double z){
		for (int i=0;i<this.lines.length;i++){
			this.lines[i].transform(x,y,z);
		}
	}
	
	public void rotright(double alpha){
		for (int i=0;i<this.lines.length;i++){
			this.lines[i].rotright(alpha);
		}
	}
	
	
	public void rotup(double alpha){
		for (int i=0;i<this.lines.length;i++){
			this.lines[i].rotup(alpha);
		}
	}
	
}
