CLS
PRINT "X-Race"
PRINT "press a key"
K$ = INPUT$(1)
