CLS
PRINT "Xarrow"
PRINT "press a key"
K$ = INPUT$(1)
