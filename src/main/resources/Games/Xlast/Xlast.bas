CLS
PRINT "Xlast"
PRINT "press a key"
K$ = INPUT$(1)
