/**
 * Same growing name list as DimList but stored as given, so lookups are case-sensitive on both
 * sides.
 */
class DimListB {

	String[] dims = new String[0];

	public DimListB() {

	}

	public void add(String s) {
		String[] dim2 = new String[dims.length+1];
		for (int i = 0; i < dims.length; i++) {
			dim2[i] = dims[i];
		}
		dim2[dims.length] = s;
		dims = dim2;
	}

	public boolean contained(String s) {
		for (int i = 0; i < dims.length; i++) {
			if (s.equals(dims[i]))
				return true;
		}
		return false;
	}

	
}
