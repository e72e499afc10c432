/**
 * Stores temporary numbers and strings in two separately growing arrays, and add or adds hands
 * back the slot index for later reads with get, getType or gets. Slots start at 1, so index 0 is
 * never handed out. Each array grows by 100 when full, copying the old contents.
 */
class TmpTable
{
double values[]=new double[100];
int max=1;
int curlimit=100;

String valuess[]=new String[100];
int tmptype[]=new int[100];	//0=int	1=double

int maxs=1;
int curlimits=100;

public double get(int i)
{ if (tmptype[i]==0)
return (int)values[i];
  else return values[i];
}

public double getType(int i)
{ return tmptype[i];
}
/**
 * Leaves the slot's type at 0, so get returns this value truncated: add(3.7) reads back as 3.
 */
public int add(double i)
{  if (max<curlimit)
   {values[max]=i;
  max++;
  }
   else
  {curlimit+=100;
  double newvalues[]=new double[curlimit];
  int newtmptype[]=new int[curlimit];
   for (int a=0;a<curlimit-100;a++) { newvalues[a]=values[a]; newtmptype[a]=tmptype[a]; }
   values=newvalues;
   tmptype=newtmptype;
   values[max]=i;
   max++;
  }
return max-1;
}

public int add(double i,int it)
{  if (max<curlimit)
  {values[max]=i;
  tmptype[max]=it;
  max++;
  }
   else
  {curlimit+=100;
  double newvalues[]=new double[curlimit];
  int newtmptype[]=new int[curlimit];
   for (int a=0;a<curlimit-100;a++) { newvalues[a]=values[a]; newtmptype[a]=tmptype[a]; }
   values=newvalues;
   tmptype=newtmptype;
   values[max]=i;
   tmptype[max]=it;
   max++;
  }
return max-1;
}

public String gets(int i)
{ return valuess[i];
}

public int adds(String s)
{  if (maxs<curlimits)
    {valuess[maxs]=s;
  maxs++;
  }
   else
  {curlimits+=100;
  String newvaluess[]=new String[curlimits];
   for (int a=0;a<curlimits-100;a++) { newvaluess[a]=valuess[a]; }
   valuess=newvaluess;
   valuess[maxs]=s;
   maxs++;
  }
 return maxs-1;
}

}
