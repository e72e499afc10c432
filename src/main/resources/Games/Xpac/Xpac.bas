CLS
PRINT "Xpac"
PRINT "press a key"
K$ = INPUT$(1)
