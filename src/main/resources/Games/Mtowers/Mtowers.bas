CLS
PRINT "Mtowers"
PRINT "press a key"
K$ = INPUT$(1)
