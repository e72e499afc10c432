CLS
PRINT "Kmoon"
PRINT "press a key"
K$ = INPUT$(1)
