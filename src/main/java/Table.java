/*
 * Holds named program variables in parallel arrays kept sorted by upper-cased name, so lookups can
 * use a binary search through findIndex and compare. Each add overload rebuilds all five arrays
 * one longer and takes the entry's type from the name. getValue, getString, getType, set and
 * contained locate an entry with findIndex and then check that the name matches. RND, TIMER and
 * INKEY$ get special handling in the getters. When b is true, findIndex skips the search and
 * always points past the end, so entries are appended in the order they are added.
 */
import javax.swing.JTextArea;

class Table
{
String names[]=new String[0];
double values[]=new double[0];
int valtypes[]=new int[0];
String strings[]=new String[0];

/**
 * Per-entry number passed to the tmpnr overloads of add; it is 0 for entries added without one.
 */
int tmpnrs[]=new int[0];

double rvalue=0;
/**
 * When true, findIndex returns names.length for every name, so add appends and the name-matching
 * lookups never find an entry; only getTmp still finds names, through its linear scan.
 */
boolean b=false;	//kein laufzeit table

public Table()
{add("pi",Math.PI);
add("PI",Math.PI);
 add("INSTAT",1);
 add ("INKEY$","");
 add ("TIMER",0);
}

public Table(boolean i)
{
b=i;
}

public void clear()
{names=new String[0];
values=new double[0];
valtypes=new int[0];
strings=new String[0];
tmpnrs=new int[0];
rvalue=0;
b=false;

add("pi",Math.PI);
add("PI",Math.PI);
 add("INSTAT",1);
 add ("INKEY$","");
 add ("TIMER",0);
}

/**
 * Prints each entry according to its type: type 0 is truncated, type 1 is shown as a double and
 * type 2 as text; any other type prints nothing.
 */
public void print (JTextArea ta)
{
ta.append("result variables: \n");
int t=0;
for (int a=0;a<names.length;a++)
	{t=getType(names[a]);
	 if (t==0)
	ta.append(names[a] + ": "+ (int)getValue(names[a]) +"\n");
	else
         if (t==1)
	ta.append(names[a] + ": "+ getValue(names[a]) +"\n");

	else
         if (t==2)
	ta.append(names[a] + ": "+ getString(names[a]) +"\n");
	}
	// Five entries means only the built-in names that the constructor and clear() add are present.
	if (names.length==5) ta.append("no variables in main program\n");
}

/**
 * Dumps every entry's raw value and text to standard output, whatever its type.
 */
public void print ()
{
System.out.print("result variables: \n");
for (int a=0;a<names.length;a++)
	{
	 System.out.print(names[a] + ": "+ values[a] + " " + strings[a] +"\n");
	}
	if (names.length==5) System.out.print("no variables in main program\n");
}


/**
 * Linear, case-insensitive search that works whatever the ordering; it returns names.length when
 * the name is absent.
 */
public int findIndexb(String s)
{
 String s2 = s.toUpperCase();

 int h=names.length;

for (int a=0;a<h;a++)
      if (s2.equals(names[a].toUpperCase())) return a;
return h;
}

/**
 * Returns true when zk1 sorts before or equals zk2, comparing the signed bytes of the platform
 * encoding; a string that is a prefix of the other counts as smaller.
 */
public boolean compare(String zk1,String zk2)	//wenn gleich alphabetisch vorner
	{
	int a=0;
	byte b1[]=zk1.getBytes();
	byte b2[]=zk2.getBytes();
	while (a<b1.length && a<b2.length && b1[a]==b2[a]) a++;
	if (a<b1.length && a<b2.length)
		{
		if (b1[a] >b2[a]) return false;
		else	     return true;
		}
	else
	if (b1.length>b2.length) return false;
	else	
	return true;
	}

/**
 * Returns the index of the name if present, otherwise the index where it would be inserted. For
 * names A, C, E and the name D, the midpoints are 1, 2, 1, 1, so the loop stops at 1 and, because
 * D comes after C, returns 2. For C it stops at 0 and returns 1.
 */
public int findIndex(String s)
{
if (b) return names.length;
 /*binaere suche nach der einfuegeposition in der sortierten namensliste*/

 String s2 = s.toUpperCase();

 int suchstart,suchende;
 suchstart=0;
 suchende=names.length;

 // An empty list would make names[tmpl] fail below.
 if (names.length==0) return 0;

 int tmpl=suchstart,tmpl2=-1;

 boolean loo=true;
 while (loo)
 {
  tmpl=(suchstart+suchende)/2;
  if (tmpl==tmpl2) loo=false; //einElement mehr in der liste
  tmpl2=tmpl;
  if (compare(s2,names[tmpl]))
  suchende=tmpl;
  else
  suchstart=tmpl;

 }
// If the entry where the search stopped sorts before the name, the insertion point is one further
// on.
if (!compare(s2,names[tmpl])) tmpl++;


return tmpl;
}

/**
 * Inserts three names that share a prefix, which exercises the sorted insertion; nothing is
 * printed.
 */
public static void main(String arg[])
{
Table t =new Table();
t.add("abcc","");
t.add("abcd","");
t.add("abc","");

}

public boolean contained(String s)
{String s2=s.toUpperCase();

// RND is never stored but is always reported as present, because getValue generates it.
if (s2.equals("RND")) return true;

if (names.length==0) return false;

int i=findIndex(s2);

if (i==names.length) return false;

// An exact match is needed because findIndex also returns insertion points for absent names.
if (names[i].equals(s2)) return true;
else	   return false;
}


public double getValue(String s)
{String s2=s.toUpperCase();

// RND yields a new random number on every read, and TIMER the current time in whole seconds since
// the epoch, whatever entries are stored.
if (s2.equals("RND")) return Math.random();
if (s2.equals("TIMER")) return (int)(System.currentTimeMillis()/1000);

if (names.length==0) return 0;

 int i=findIndex(s2);

if (i==names.length) return 0;

if (s2.equals(names[i]))

{double i2=values[i];
// Integer-typed entries are returned truncated.
if (valtypes[i]==0)
	 {return (int)i2;
	 }
	 else return i2;}

else return 0;
}

public String getString (String s)
{String s2=s.toUpperCase();

if (names.length==0) return "";

int i=findIndex(s2);

if (i==names.length) return "";

if (s2.equals(names[i]))
{if ("INKEY$".equals(s2))
	{String tmp=strings[i];
	strings[i]="";
	set("INSTAT",1);
	return tmp;
	}
 else return strings[i];}

else return "";
}

public int getType (String na)
{String s2=na.toUpperCase();

// RND is reported as type 1 although it has no entry; unknown names give 0.
if ((s2.toUpperCase()).equals("RND")) return 1;

if (names.length==0) return 0;

int i=findIndex(s2);

if (i==names.length) return 0;

if (s2.equals(names[i]))
return valtypes[i];
else return 0;
}


/**
 * Inserts a numeric entry at the sorted position by copying each old entry into arrays one longer,
 * leaving index i free. A name that is already present gets a second entry beside it. A name
 * containing $ gives type 2 with the number stored as text; ! or PI gives type 1; anything else
 * gives type 0 with the value truncated, so add("N", 2.7) stores 2.
 */
public void add(String na,double v)
{
String s=na.toUpperCase();
int i=findIndex(s);
 String	newnames[]=new String[names.length+1];
 double newvalues[]=new double[names.length+1];
 int newvaltypes[]=new int[names.length+1];	//0=int,1=double,2=string
 String newstrings[]=new String[names.length+1];

 int newitmpnrs[]=new int[names.length+1];	//0=kein temproker

 int oi=0;
 for (int a=0;a<names.length+1;a++)
	{if (a!=i)
	{newnames[a]=names[oi];newvalues[a]=values[oi];newvaltypes[a]=valtypes[oi];newstrings[a]=strings[oi];newitmpnrs[a]=tmpnrs[oi];oi++;
	}
	else {newnames[a]=s;newvalues[a]=v;newstrings[a]="";newitmpnrs[a]=0;
	if (s.indexOf("$")>=0)
				{newvaltypes[a]=2;newstrings[a]=""+v;}
	else if (s.indexOf("!")>=0 || s.equals("pi") || s.equals("PI"))
				{newvaltypes[a]=1;}
	     else
				{newvaltypes[a]=0;newvalues[a]=(int)newvalues[a];}

	}
	}

 names=newnames;
 values=newvalues;
 valtypes=newvaltypes;
 strings=newstrings;
 tmpnrs=newitmpnrs;
}


/**
 * Same as the two-argument add, but it records tmpnr for the new entry, and only ! gives type 1,
 * so PI here would be type 0.
 */
public void add(String na,double v,int tmpnr)
{
String s=na.toUpperCase();
int i=findIndex(s);
 String	newnames[]=new String[names.length+1];
 double newvalues[]=new double[names.length+1];
 int newvaltypes[]=new int[names.length+1];	//0=int,1=double,2=string
 String newstrings[]=new String[names.length+1];

 int newitmpnrs[]=new int[names.length+1];	//0=kein temproker

 int oi=0;
 for (int a=0;a<names.length+1;a++)
	{if (a!=i)
	{newnames[a]=names[oi];newvalues[a]=values[oi];newvaltypes[a]=valtypes[oi];newstrings[a]=strings[oi];newitmpnrs[a]=tmpnrs[oi];oi++;
	}
	else {newnames[a]=s;newvalues[a]=v;newstrings[a]="";newitmpnrs[a]=tmpnr;

	if (s.indexOf("$")>=0)
				{newvaltypes[a]=2;newstrings[a]=""+v;}
	else if (s.indexOf("!")>=0)
				{newvaltypes[a]=1;}
	     else
				{newvaltypes[a]=0;newvalues[a]=(int)newvalues[a];}

	}
	}

 names=newnames;
 values=newvalues;
 valtypes=newvaltypes;
 strings=newstrings;

 tmpnrs=newitmpnrs;
}



/**
 * Adds a string entry with value 0. ! is checked before $, so a name holding both becomes type 1,
 * and a name with neither becomes type 0 while still keeping the text.
 */
public void add(String na,String vals)
{
String s=na.toUpperCase();
int i=findIndex(s);
 String	newnames[]=new String[names.length+1];
 double newvalues[]=new double[names.length+1];
 int newvaltypes[]=new int[names.length+1];
 String newstrings[]=new String[names.length+1];

 int newitmpnrs[]=new int[names.length+1];

 int oi=0;
 for (int a=0;a<names.length+1;a++)
	{if (a!=i)
	{newnames[a]=names[oi];newvalues[a]=values[oi];newvaltypes[a]=valtypes[oi];newstrings[a]=strings[oi];newitmpnrs[a]=tmpnrs[oi];oi++;
	}
	else {newnames[a]=s;newvalues[a]=0;newstrings[a]=vals;

	newitmpnrs[a]=0;
	if (s.indexOf("!")>=0)
				{newvaltypes[a]=1;}
	else if (s.indexOf("$")>=0)
				{newvaltypes[a]=2;}

	    else
				{newvaltypes[a]=0;}

	}
	}

 names=newnames;
 values=newvalues;
 valtypes=newvaltypes;
 strings=newstrings;

 tmpnrs=newitmpnrs;
}


/**
 * Same as the string add above, with tmpnr recorded for the new entry.
 */
public void add(String na,String vals,int tmpnr)
{
String s=na.toUpperCase();
int i=findIndex(s);
 String	newnames[]=new String[names.length+1];
 double newvalues[]=new double[names.length+1];
 int newvaltypes[]=new int[names.length+1];
 String newstrings[]=new String[names.length+1];

 int newitmpnrs[]=new int[names.length+1];

 int oi=0;
 for (int a=0;a<names.length+1;a++)
	{if (a!=i)
	{newnames[a]=names[oi];newvalues[a]=values[oi];newvaltypes[a]=valtypes[oi];newstrings[a]=strings[oi];newitmpnrs[a]=tmpnrs[oi];oi++;
	}
	else {newnames[a]=s;newvalues[a]=0;newstrings[a]=vals;

	newitmpnrs[a]=tmpnr;
	if (s.indexOf("!")>=0)
				{newvaltypes[a]=1;}
	else if (s.indexOf("$")>=0)
				{newvaltypes[a]=2;}

	    else
				{newvaltypes[a]=0;}

	}
	}

 names=newnames;
 values=newvalues;
 valtypes=newvaltypes;
 strings=newstrings;

 tmpnrs=newitmpnrs;
}


/**
 * Tries the sorted lookup first, then falls back to a linear scan, which is what finds names when
 * findIndex is not searching; absent names give 0.
 */
public int getTmp(String s)
{String s2 = s.toUpperCase();

if (names.length==0) return 0;

 int i=findIndex(s2);

 if (i<names.length && s2.equals(names[i]))
 return tmpnrs[i];

int h=names.length;

for (int a=0;a<h;a++)
      if (s2.equals(names[a])) return tmpnrs[a];

return 0;
}


/**
 * Only changes an existing entry; unknown names and empty tables are ignored.
 */
public void set(String s,double i)
{String s2 = s.toUpperCase();

if (names.length==0) return;

int j=findIndex(s2);

 if (j<names.length && s2.equals(names[j]))
 {values[j]=i;
 // Keeps the entry consistent with its type: integers are truncated, and string entries also get
 // the number as text, so 3.0 becomes "3.0".
 if (valtypes[j]==0) values[j]=(int)values[j];
 if (valtypes[j]==2) strings[j]=""+i;

 }

}



/**
 * Replaces only the text; the value and type are left unchanged.
 */
public void set(String s,String s3)
{String s2 = s.toUpperCase();

if (names.length==0) return;

 int j=findIndex(s2);

 if (j<names.length && s2.equals( names[j]))

 strings[j]=s3;
}


}
