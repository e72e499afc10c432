CLS
PRINT "Turbor"
PRINT "press a key"
K$ = INPUT$(1)
