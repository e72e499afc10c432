CLS
PRINT "Xlines"
PRINT "press a key"
K$ = INPUT$(1)
