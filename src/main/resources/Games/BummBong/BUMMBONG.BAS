CLS
PRINT "BummBong"
PRINT "press a key"
K$ = INPUT$(1)
