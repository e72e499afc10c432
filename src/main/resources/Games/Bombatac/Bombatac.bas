CLS
PRINT "Bombatac"
PRINT "press a key"
K$ = INPUT$(1)
