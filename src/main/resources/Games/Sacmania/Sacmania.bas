CLS
PRINT "Sacmania"
PRINT "press a key"
K$ = INPUT$(1)
