CLS
PRINT "Icerace"
PRINT "press a key"
K$ = INPUT$(1)
