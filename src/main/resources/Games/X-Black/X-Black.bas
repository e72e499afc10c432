CLS
PRINT "X-Black"
PRINT "press a key"
K$ = INPUT$(1)
