CLS
PRINT "MShift"
PRINT "press a key"
K$ = INPUT$(1)
