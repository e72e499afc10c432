CLS
PRINT "Xfight"
PRINT "press a key"
K$ = INPUT$(1)
